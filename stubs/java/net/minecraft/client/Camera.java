/* Stand-in for the host (Minecraft): the camera, at the player's eyes. */
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public record Camera(Vec3 position) {}
