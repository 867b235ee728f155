/* Stand-in for the host (Minecraft): the particles the mod spawns. */
package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

public final class ParticleTypes {
    public static final ParticleOptions SMOKE = new ParticleOptions(Identifier.withDefaultNamespace("smoke"));
    public static final ParticleOptions PORTAL = new ParticleOptions(Identifier.withDefaultNamespace("portal"));
    public static final ParticleOptions REVERSE_PORTAL = new ParticleOptions(Identifier.withDefaultNamespace("reverse_portal"));

    private ParticleTypes() {}
}
