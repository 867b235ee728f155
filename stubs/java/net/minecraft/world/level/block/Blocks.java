/* Stand-in for the host (Minecraft): the blocks the mod and the stand-in world use. */
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Only these six blocks exist here, unlike Minecraft's full vanilla set.
 */
public final class Blocks {
    public static final Block AIR = register("air");
    public static final Block STONE = register("stone");
    public static final Block DIRT = register("dirt");
    public static final Block OBSIDIAN = register("obsidian");
    public static final Block NETHER_PORTAL = register("nether_portal");
    public static final Block FIRE = register("fire");

    private Blocks() {}

    private static Block register(String name) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(name), new Block());
    }
}
