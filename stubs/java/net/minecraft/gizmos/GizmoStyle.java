/* Stand-in for the host (Minecraft): how a gizmo is drawn. */
package net.minecraft.gizmos;

public record GizmoStyle(int stroke, float strokeWidth, Integer fill) {
    public static GizmoStyle stroke(int color, float width) {
        return new GizmoStyle(color, width, null);
    }

    public static GizmoStyle strokeAndFill(int color, float width, int fill) {
        return new GizmoStyle(color, width, fill);
    }

    @Override
    public String toString() {
        return String.format("stroke #%08X width %.2f", stroke, strokeWidth) + (fill == null ? "" : String.format(" fill #%08X", fill));
    }
}
