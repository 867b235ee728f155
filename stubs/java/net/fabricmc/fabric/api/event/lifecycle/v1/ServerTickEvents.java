/* Stand-in for the host (Fabric API): server tick events. */
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerLevel;

public final class ServerTickEvents {
    public static final Event<EndLevelTick> END_LEVEL_TICK = Event.of(EndLevelTick.class);

    private ServerTickEvents() {}

    public interface EndLevelTick {
        void onEndTick(ServerLevel level);
    }
}
