/* Stand-in for the host (Minecraft): data fixer types; the stand-in fixes no data. */
package net.minecraft.util.datafix;

public enum DataFixTypes { LEVEL }
