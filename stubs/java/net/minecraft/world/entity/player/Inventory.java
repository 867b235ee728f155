/* Stand-in for the host (Minecraft): a player's 36 slots, the first 9 the hotbar, and the off hand. */
package net.minecraft.world.entity.player;

import java.util.StringJoiner;

import net.minecraft.world.item.ItemStack;

public final class Inventory {
    public final ItemStack[] items = new ItemStack[36];
    public ItemStack offhand = ItemStack.EMPTY;
    public int selected;

    public Inventory() {
        java.util.Arrays.fill(items, ItemStack.EMPTY);
    }

    public ItemStack getSelected() {
        return items[selected];
    }

    /** Merges into stacks of the same undamaged item first, then fills empty slots. */
    public void add(ItemStack stack) {
        // Minecraft's add tries the selected slot and off hand before the others and returns
        // whether the whole stack fitted; this one scans slots in index order, returns nothing,
        // and leaves any remainder in the passed stack.
        for (int i = 0; i < items.length && !stack.isEmpty(); i++) {
            ItemStack slot = items[i];
            if (!slot.isEmpty() && slot.getItem() == stack.getItem() && slot.getDamageValue() == 0 && stack.getDamageValue() == 0) {
                int moved = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
                slot.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int i = 0; i < items.length && !stack.isEmpty(); i++) {
            if (items[i].isEmpty()) {
                int moved = Math.min(stack.getCount(), stack.getMaxStackSize());
                items[i] = stack.copyWithCount(moved);
                stack.shrink(moved);
            }
        }
    }

    @Override
    public String toString() {
        StringJoiner joiner = new StringJoiner(", ", "[", "]");
        for (int i = 0; i < items.length; i++) {
            if (!items[i].isEmpty()) joiner.add(i + (i == selected ? "*" : "") + ": " + items[i]);
        }
        if (!offhand.isEmpty()) joiner.add("offhand: " + offhand);
        return joiner.toString();
    }
}
