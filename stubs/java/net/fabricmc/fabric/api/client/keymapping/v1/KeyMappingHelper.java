/* Stand-in for the host (Fabric API): registers key mappings. */
package net.fabricmc.fabric.api.client.keymapping.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    public static final List<KeyMapping> MAPPINGS = new ArrayList<>();

    private KeyMappingHelper() {}

    public static KeyMapping registerKeyMapping(KeyMapping mapping) {
        MAPPINGS.add(mapping);
        return mapping;
    }
}
