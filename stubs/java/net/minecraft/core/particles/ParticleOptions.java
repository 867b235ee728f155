/* Stand-in for the host (Minecraft): a particle type. */
package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

public record ParticleOptions(Identifier id) {}
