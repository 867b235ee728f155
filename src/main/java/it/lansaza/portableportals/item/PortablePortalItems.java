/*
 * Creates the plain and pre-lit portal items and registers them into the item registry as static
 * fields, so they exist as soon as this class is initialized. Both stack to 16, resist fire and
 * carry their own registry key.
 */
package it.lansaza.portableportals.item;

import it.lansaza.portableportals.PortablePortals;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;

public final class PortablePortalItems {
    public static final PortablePortalItem PORTABLE_PORTAL = register("portable_portal", false);
    public static final PortablePortalItem PRE_LIT_PORTABLE_PORTAL = register("pre_lit_portable_portal", true);

    private PortablePortalItems() {
    }

    /**
     * Has no body: calling it only forces class loading, which runs the two static registrations
     * above.
     */
    public static void register() {
    }

    private static PortablePortalItem register(String path, boolean preLit) {
        Identifier id = PortablePortals.id(path);
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, id);
        // setId must use the same key passed to Registry.register below, so the item's properties
        // and its registry entry agree.
        Item.Properties properties = new Item.Properties().stacksTo(16).fireResistant().setId(key);
        return Registry.register(BuiltInRegistries.ITEM, key, new PortablePortalItem(properties, preLit));
    }
}
