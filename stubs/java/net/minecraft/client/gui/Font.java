/* Stand-in for the host (Minecraft): the text font. */
package net.minecraft.client.gui;

public final class Font {}
