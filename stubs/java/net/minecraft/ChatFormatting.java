/* Stand-in for the host (Minecraft): text colours. */
package net.minecraft;

public enum ChatFormatting { GRAY, LIGHT_PURPLE }
