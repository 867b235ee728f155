/* Stand-in for the host (Minecraft): the items the mod and the stand-in world use. */
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Items {
    public static final Item AIR = register("air", new Item.Properties());
    public static final Item STONE = register("stone", new Item.Properties());
    public static final Item DIRT = register("dirt", new Item.Properties());
    public static final Item OBSIDIAN = register("obsidian", new Item.Properties());
    public static final Item FLINT_AND_STEEL = register("flint_and_steel", new Item.Properties().durability(64));
    public static final Item FIRE_CHARGE = register("fire_charge", new Item.Properties());
    public static final Item CRAFTING_TABLE = register("crafting_table", new Item.Properties());
    public static final Item IRON_PICKAXE = register("iron_pickaxe", new Item.Properties().durability(250));
    public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe", new Item.Properties().durability(1561));
    public static final Item NETHERITE_PICKAXE = register("netherite_pickaxe", new Item.Properties().durability(2031).fireResistant());

    private Items() {}

    private static Item register(String name, Item.Properties properties) {
        // Every item is a plain Item here, so tools and block items keep the default useOn that
        // passes, unlike Minecraft's item subclasses.
        return Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace(name), new Item(properties));
    }
}
