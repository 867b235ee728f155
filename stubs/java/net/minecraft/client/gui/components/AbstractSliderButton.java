/* Stand-in for the host (Minecraft): a slider with a 0..1 value. */
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    /** Moves the slider as a drag to that position would. */
    public void setValue(double position) {
        double clamped = Math.clamp(position, 0.0D, 1.0D);
        if (clamped != value) {
            value = clamped;
            applyValue();
        }
        updateMessage();
    }

    /** A click without a drag leaves the value as it is. */
    @Override
    public void onClick() {}
}
