/* Stand-in for the host (Minecraft): a recipe. */
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.level.Level;

public interface Recipe<I> {
    boolean matches(I input, Level level);

    ItemStack assemble(I input);

    RecipeSerializer<?> getSerializer();

    /**
     * Abstract here, while Minecraft gives this a default of false.
     */
    boolean isSpecial();

    boolean showNotification();

    PlacementInfo placementInfo();

    List<RecipeDisplay> display();
}
