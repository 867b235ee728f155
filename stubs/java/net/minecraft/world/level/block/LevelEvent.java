/* Stand-in for the host (Minecraft): level event codes. */
package net.minecraft.world.level.block;

public final class LevelEvent {
    public static final int PARTICLES_DESTROY_BLOCK = 2001;

    private LevelEvent() {}
}
