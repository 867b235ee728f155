/* Stand-in for the host (Minecraft): the client's object for the local player. */
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public final class LocalPlayer extends Player {
    public final ClientLevel level;

    public LocalPlayer(ClientLevel level, Body body) {
        super(body);
        this.level = level;
    }

    @Override
    public ClientLevel level() {
        return level;
    }
}
