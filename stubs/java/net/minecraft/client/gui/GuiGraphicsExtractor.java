/* Stand-in for the host (Minecraft): collects what a screen draws; the stand-in prints texts and widgets. */
package net.minecraft.client.gui;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public final class GuiGraphicsExtractor {
    public void fill(int x1, int y1, int x2, int y2, int color) {}

    public void centeredText(Font font, Component text, int x, int y, int color) {
        System.out.printf("text \"%s\" centred at %d %d colour #%06X%n", text.getString(), x, y, color & 0xFFFFFF);
    }

    public void widget(AbstractWidget widget) {
        System.out.println(widget);
    }
}
