/* Stand-in for the host (Minecraft): a recipe as the recipe book shows it. */
package net.minecraft.world.item.crafting.display;

public interface RecipeDisplay {}
