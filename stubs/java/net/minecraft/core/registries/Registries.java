/* Stand-in for the host (Minecraft): registry keys. */
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public final class Registries {
    public static final ResourceKey<Registry<Item>> ITEM = ResourceKey.createRegistryKey("item");
    public static final ResourceKey<Registry<Level>> DIMENSION = ResourceKey.createRegistryKey("dimension");
    public static final ResourceKey<Registry<CreativeModeTab>> CREATIVE_MODE_TAB = ResourceKey.createRegistryKey("creative_mode_tab");

    private Registries() {}
}
