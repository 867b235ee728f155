/* Stand-in for the host (Minecraft): the crafting result slot; taking from it uses one of each ingredient. */
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ResultSlot {
    public final Container container;
    private final CraftingContainer craftSlots;

    public ResultSlot(CraftingContainer craftSlots, Container container) {
        this.craftSlots = craftSlots;
        this.container = container;
    }

    /** The stand-in keeps no crafting statistics. */
    protected void checkTakeAchievements(ItemStack stack) {}

    public void onTake(Player player, ItemStack carried) {
        checkTakeAchievements(carried);
        for (int slot = 0; slot < craftSlots.getContainerSize(); slot++) {
            if (!craftSlots.getItem(slot).isEmpty()) craftSlots.removeItem(slot, 1);
        }
    }
}
