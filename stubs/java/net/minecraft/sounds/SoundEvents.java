/* Stand-in for the host (Minecraft): the sounds the mod plays. */
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    /**
     * These sounds are built here without being registered, while Minecraft registers each sound.
     */
    public static final SoundEvent STONE_PLACE = new SoundEvent(Identifier.withDefaultNamespace("block.stone.place"));
    public static final SoundEvent STONE_BREAK = new SoundEvent(Identifier.withDefaultNamespace("block.stone.break"));
    public static final SoundEvent PORTAL_TRIGGER = new SoundEvent(Identifier.withDefaultNamespace("block.portal.trigger"));

    private SoundEvents() {}
}
