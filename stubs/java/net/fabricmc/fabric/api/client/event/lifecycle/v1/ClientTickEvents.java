/* Stand-in for the host (Fabric API): client tick events. */
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;

public final class ClientTickEvents {
    public static final Event<EndTick> END_CLIENT_TICK = Event.of(EndTick.class);

    private ClientTickEvents() {}

    public interface EndTick {
        void onEndTick(Minecraft client);
    }
}
