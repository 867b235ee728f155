/* Stand-in for the host (Fabric API): level change events. */
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Only the player event here. Fabric API also has one for other entities.
 */
public final class ServerEntityLevelChangeEvents {
    public static final Event<AfterPlayerChange> AFTER_PLAYER_CHANGE_LEVEL = Event.of(AfterPlayerChange.class);

    private ServerEntityLevelChangeEvents() {}

    public interface AfterPlayerChange {
        void afterChangeLevel(ServerPlayer player, ServerLevel origin, ServerLevel destination);
    }
}
