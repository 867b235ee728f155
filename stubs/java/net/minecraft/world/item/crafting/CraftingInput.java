/* Stand-in for the host (Minecraft): the grid's stacks handed to a recipe. */
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public record CraftingInput(List<ItemStack> items) {
    public int size() {
        return items.size();
    }

    public ItemStack getItem(int slot) {
        return items.get(slot);
    }
}
