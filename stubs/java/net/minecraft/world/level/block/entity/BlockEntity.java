/* Stand-in for the host (Minecraft): block entities; the stand-in world has none. */
package net.minecraft.world.level.block.entity;

public class BlockEntity {}
