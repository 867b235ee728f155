/* Stand-in for the host (Fabric API): what a level render extraction sees. */
package net.fabricmc.fabric.api.client.rendering.v1.level;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;

public record LevelExtractionContext(ClientLevel level, Camera camera) {}
