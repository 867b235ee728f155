/* Stand-in for the host (Fabric API): player respawn events. */
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerPlayer;

/**
 * Only AFTER_RESPAWN here. Fabric API has more, such as COPY_FROM.
 */
public final class ServerPlayerEvents {
    public static final Event<AfterRespawn> AFTER_RESPAWN = Event.of(AfterRespawn.class);

    private ServerPlayerEvents() {}

    public interface AfterRespawn {
        void afterRespawn(ServerPlayer oldPlayer, ServerPlayer newPlayer, boolean alive);
    }
}
