/* Stand-in for the host (Minecraft): a crafting grid. */
package net.minecraft.world.inventory;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;

public final class CraftingContainer implements Container {
    private final int width;
    private final int height;
    private final ItemStack[] items;

    public CraftingContainer(int width, int height) {
        this.width = width;
        this.height = height;
        items = new ItemStack[width * height];
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public int getContainerSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int slot) {
        return items[slot];
    }

    /**
     * Does not tell the menu of the change, unlike Minecraft's grid, so here callers must run
     * CraftingMenu.slotsChanged themselves.
     */
    @Override
    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    public CraftingInput asCraftInput() {
        return new CraftingInput(List.of(items));
    }

    @Override
    public String toString() {
        return Arrays.toString(items);
    }
}
