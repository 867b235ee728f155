/*
 * Changes what happens when a crafted item is taken from the result slot, but only for the portal
 * recipe. The grid is checked again with PortablePortalRecipe.analyze. Instead of one item from
 * every slot, the per-slot amounts in the match's consumption list are removed. craftSlots and
 * checkTakeAchievements are shadowed from ResultSlot so the hook can read the grid and still
 * credit the craft.
 */
package it.lansaza.portableportals.mixin;

import it.lansaza.portableportals.recipe.PortablePortalRecipe;
import it.lansaza.portableportals.recipe.PortablePortalRecipeLogic;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ResultSlot.class)
public abstract class ResultSlotMixin {
    @Shadow
    @Final
    private CraftingContainer craftSlots;

    @Shadow
    protected abstract void checkTakeAchievements(ItemStack recipeResult);

    /*
     * When the portal recipe is taken from a 3x3 grid, only the matched ingredient counts are removed
     * from their slots and the vanilla take logic (including remainders) is skipped.
     */
    @Inject(method = "onTake", at = @At("HEAD"), cancellable = true)
    private void portableportals$consumeExactIngredients(
            Player player,
            ItemStack carried,
            CallbackInfo ci) {
        // The mixin class does not extend ResultSlot, so this is cast through Object to reach the
        // real slot.
        ResultSlot self = (ResultSlot) (Object) this;
        // Any grid other than 3x3, or any other recipe, or no recorded recipe, returns early and
        // the normal onTake runs unchanged.
        if (craftSlots.getWidth() != 3
                || craftSlots.getHeight() != 3
                || !(self.container instanceof ResultContainer resultContainer)
                || !(resultContainer.getRecipeUsed() != null
                && resultContainer.getRecipeUsed().value() instanceof PortablePortalRecipe)) {
            return;
        }
        // The current grid contents are analysed again; an invalid match falls back to the normal
        // take logic.
        PortablePortalRecipeLogic.Match match = PortablePortalRecipe.analyze(craftSlots, craftSlots.getWidth(),
                craftSlots.getHeight());
        if (!match.valid()) {
            return;
        }
        // Cancelling onTake skips the credit the normal code would give, so it is granted here
        // using the carried stack.
        checkTakeAchievements(carried);
        for (int slot = 0; slot < craftSlots.getContainerSize(); slot++) {
            ItemStack stack = craftSlots.getItem(slot);
            // consumption is indexed by slot, e.g. a count of 2 at slot 4 removes two items there,
            // while 0 leaves that slot untouched.
            int count = match.consumption().get(slot);
            if (!stack.isEmpty() && count > 0) {
                craftSlots.removeItem(slot, count);
            }
        }
        // Cancelling after removal stops the normal onTake from also taking one from each slot and
        // adding remainders.
        ci.cancel();
    }
}
