/* Stand-in for the host (Minecraft): a shapeless recipe as the recipe book shows it. */
package net.minecraft.world.item.crafting.display;

import java.util.List;

public record ShapelessCraftingRecipeDisplay(List<SlotDisplay> ingredients, SlotDisplay result, SlotDisplay craftingStation)
        implements RecipeDisplay {}
