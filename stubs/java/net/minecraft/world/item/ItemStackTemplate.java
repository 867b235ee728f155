/* Stand-in for the host (Minecraft): an item and count shown in a recipe display. */
package net.minecraft.world.item;

public record ItemStackTemplate(Item item, int count) {}
