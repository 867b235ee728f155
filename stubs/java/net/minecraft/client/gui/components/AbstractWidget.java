/* Stand-in for the host (Minecraft): a widget with bounds and a label that takes clicks. */
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    /**
     * Bounds are final here; Minecraft's widgets can be moved and resized after construction.
     */
    protected final int x, y, width, height;
    private Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public abstract void onClick();

    @Override
    public String toString() {
        return getClass().getSuperclass().getSimpleName().replace("Abstract", "").replace("Widget", "Button")
                + " \"" + message.getString() + "\" at " + x + " " + y + " size " + width + "x" + height;
    }
}
