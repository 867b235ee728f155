/* Stand-in for the host (Minecraft): a crafting table recipe. */
package net.minecraft.world.item.crafting;

public interface CraftingRecipe extends Recipe<CraftingInput> {}
