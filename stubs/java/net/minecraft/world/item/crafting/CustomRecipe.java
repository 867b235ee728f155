/* Stand-in for the host (Minecraft): a crafting recipe written in code. */
package net.minecraft.world.item.crafting;

public abstract class CustomRecipe implements CraftingRecipe {}
