/* Stand-in for the host (Minecraft): the crafting result slot and the recipe that made it. */
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

public final class ResultContainer implements Container {
    private ItemStack result = ItemStack.EMPTY;
    private RecipeHolder<?> recipeUsed;

    @Override
    public int getContainerSize() {
        return 1;
    }

    @Override
    public ItemStack getItem(int slot) {
        return result;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        result = stack;
    }

    public RecipeHolder<?> getRecipeUsed() {
        return recipeUsed;
    }

    public void setRecipeUsed(RecipeHolder<?> recipe) {
        recipeUsed = recipe;
    }
}
