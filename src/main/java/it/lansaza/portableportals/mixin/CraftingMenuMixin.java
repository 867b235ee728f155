/*
 * Wraps the static CraftingMenu.slotChangedCraftingGrid with two injections. At its start the
 * grid's width and height go into RecipeGridContext, and at its return the context is exited. Any
 * recipe matching done while the result slot is recomputed therefore runs between enter and exit
 * and can read the grid size. The handlers are static because the target method is static. Their
 * parameters mirror the target's signature, which Mixin needs in order to apply them.
 */
package it.lansaza.portableportals.mixin;

import it.lansaza.portableportals.recipe.RecipeGridContext;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CraftingMenu.class)
public abstract class CraftingMenuMixin {
    /*
     * Records the crafting grid size while the result slot is being recomputed, so recipe matching
     * can see the dimensions of the grid it runs in.
     */
    @Inject(method = "slotChangedCraftingGrid", at = @At("HEAD"))
    private static void portableportals$enterGridContext(
            AbstractContainerMenu menu,
            ServerLevel level,
            Player player,
            CraftingContainer container,
            ResultContainer resultSlots,
            RecipeHolder<CraftingRecipe> recipeHint,
            CallbackInfo ci) {
        // For a crafting table the container reports 3 by 3.
        RecipeGridContext.enter(container.getWidth(), container.getHeight());
    }

    @Inject(method = "slotChangedCraftingGrid", at = @At("RETURN"))
    private static void portableportals$exitGridContext(
            AbstractContainerMenu menu,
            ServerLevel level,
            Player player,
            CraftingContainer container,
            ResultContainer resultSlots,
            RecipeHolder<CraftingRecipe> recipeHint,
            CallbackInfo ci) {
        // Runs at each return of the target and closes the context opened at HEAD, so it does not
        // stay in effect for recipe checks outside this recomputation.
        RecipeGridContext.exit();
    }
}
