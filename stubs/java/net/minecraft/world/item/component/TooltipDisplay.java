/* Stand-in for the host (Minecraft): which tooltip parts are shown. */
package net.minecraft.world.item.component;

public enum TooltipDisplay { DEFAULT }
