/*
 * Turns a clicked block face into the positions of a portal. The anchor is the block next to the
 * clicked face and the origin is one step back along the width direction, so the anchor becomes
 * the first bottom frame cell at width 1, height 0. Example: clicking the top of (10,63,5) with
 * width EAST gives anchor (10,64,5), origin (9,64,5) and bottom frame cells (10,64,5) and
 * (11,64,5). Positions come from a throwaway geometry; createPersistentGeometry makes the stored
 * one with a random id.
 */
package it.lansaza.portableportals.portal;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public record PortalPlacementPlan(
        BlockPos target,
        Direction targetFace,
        BlockPos anchor,
        BlockPos geometryOrigin,
        Direction widthDirection,
        boolean preLit,
        List<BlockPos> framePositions,
        List<BlockPos> interiorPositions
) {
    /**
     * Read once when the class loads, from the JVM system property portableportals.debugPlacement.
     */
    private static final boolean DEBUG = Boolean.getBoolean("portableportals.debugPlacement");

    /**
     * Copies positions and lists so the plan cannot change after it is built.
     */
    public PortalPlacementPlan {
        target = target.immutable();
        anchor = anchor.immutable();
        geometryOrigin = geometryOrigin.immutable();
        framePositions = List.copyOf(framePositions);
        interiorPositions = List.copyOf(interiorPositions);
    }

    public static Optional<PortalPlacementPlan> create(
            BlockPos target,
            Direction targetFace,
            Direction widthDirection,
            boolean preLit
    ) {
        // Clicking a bottom face or a vertical width direction yields no plan.
        if (targetFace == Direction.DOWN || widthDirection.getAxis().isVertical()) {
            return Optional.empty();
        }

        BlockPos anchor = target.relative(targetFace);
        BlockPos origin = anchor.relative(widthDirection.getOpposite());
        PortalGeometry geometry = new PortalGeometry("placement-plan", origin, widthDirection, preLit);
        return Optional.of(new PortalPlacementPlan(
                target,
                targetFace,
                anchor,
                origin,
                widthDirection,
                preLit,
                geometry.framePositions(),
                geometry.interiorPositions()
        ));
    }

    public PortalGeometry createPersistentGeometry() {
        return new PortalGeometry(geometryOrigin, widthDirection, preLit);
    }

    /**
     * The same cell as PortalGeometry's width 1, height 1 offset from this origin.
     */
    public BlockPos interiorBottomLeft() {
        return geometryOrigin.relative(widthDirection).above();
    }

    public Direction.Axis axis() {
        return widthDirection.getAxis();
    }

    public void debug(String side) {
        if (DEBUG) {
            System.out.printf(
                    "[Portable Portals/%s] target=%s face=%s anchor=%s axis=%s frame=%s interior=%s%n",
                    side,
                    target,
                    targetFace,
                    anchor,
                    axis(),
                    framePositions,
                    interiorPositions
            );
        }
    }
}
