/* Stand-in for the host (Minecraft): what a recipe book slot shows. */
package net.minecraft.world.item.crafting.display;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStackTemplate;

public interface SlotDisplay {
    record ItemSlotDisplay(Item item) implements SlotDisplay {}

    record ItemStackSlotDisplay(ItemStackTemplate stack) implements SlotDisplay {}
}
