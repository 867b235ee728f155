/* Stand-in for the host (Minecraft): debug shapes; the stand-in prints each one instead of drawing it. */
package net.minecraft.gizmos;

import net.minecraft.core.BlockPos;

public final class Gizmos {
    private Gizmos() {}

    public static void cuboid(BlockPos pos, GizmoStyle style) {
        System.out.println("gizmo cuboid " + pos + " 1x1x1 " + style);
    }
}
