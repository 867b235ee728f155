/* Stand-in for the host (Minecraft): an open container screen's server side. */
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {}
