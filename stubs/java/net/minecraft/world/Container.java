/* Stand-in for the host (Minecraft): slots holding item stacks. */
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    int getContainerSize();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    default ItemStack removeItem(int slot, int count) {
        return getItem(slot).split(count);
    }
}
