/* Stand-in for the host (Minecraft): equipment slots. */
package net.minecraft.world.entity;

public enum EquipmentSlot { MAINHAND, OFFHAND }
