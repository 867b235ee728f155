/* Stand-in for the host (Minecraft): the outcome of an interaction. */
package net.minecraft.world;

public enum InteractionResult { SUCCESS, SUCCESS_SERVER, PASS, FAIL }
