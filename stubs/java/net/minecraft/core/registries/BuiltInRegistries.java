/* Stand-in for the host (Minecraft): the built-in registries the mod uses. */
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>();
    public static final Registry<Block> BLOCK = new Registry<>();
    public static final Registry<RecipeSerializer<?>> RECIPE_SERIALIZER = new Registry<>();

    private BuiltInRegistries() {}
}
