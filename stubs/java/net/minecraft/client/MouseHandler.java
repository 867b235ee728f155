/* Stand-in for the host (Minecraft): the mouse is grabbed by the game while no screen is open. */
package net.minecraft.client;

public final class MouseHandler {
    private final Minecraft client;

    MouseHandler(Minecraft client) {
        this.client = client;
    }

    public boolean isMouseGrabbed() {
        return client.screen == null;
    }
}
