/* Stand-in for the host (Minecraft): the 3x3 crafting table. Each grid change goes through the static
 * slotChangedCraftingGrid, which looks up the recipe and fills the result slot. */
package net.minecraft.world.inventory;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;

public final class CraftingMenu extends AbstractContainerMenu {
    public final CraftingContainer craftSlots = new CraftingContainer(3, 3);
    public final ResultContainer resultSlots = new ResultContainer();
    public final ResultSlot resultSlot = new ResultSlot(craftSlots, resultSlots);
    private final ServerPlayer player;

    public CraftingMenu(ServerPlayer player) {
        this.player = player;
    }

    public void slotsChanged() {
        slotChangedCraftingGrid(this, player.level(), player, craftSlots, resultSlots, null);
    }

    protected static void slotChangedCraftingGrid(AbstractContainerMenu menu, ServerLevel level, Player player,
            CraftingContainer container, ResultContainer resultSlots, RecipeHolder<CraftingRecipe> recipeHint) {
        CraftingInput input = container.asCraftInput();
        ItemStack result = ItemStack.EMPTY;
        RecipeHolder<CraftingRecipe> used = level.getServer().getRecipeManager().getRecipeFor(input, level).orElse(null);
        if (used != null) result = used.value().assemble(input);
        resultSlots.setItem(0, result);
        resultSlots.setRecipeUsed(result.isEmpty() ? null : used);
    }

    /** Moves the result into the player's inventory and takes the ingredients through the slot. */
    public ItemStack take() {
        ItemStack taken = resultSlot.container.getItem(0);
        if (taken.isEmpty()) return taken;
        player.getInventory().add(taken.copyWithCount(taken.getCount()));
        resultSlot.onTake(player, taken);
        slotsChanged();
        return taken;
    }
}
