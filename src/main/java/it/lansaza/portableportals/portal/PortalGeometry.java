/*
 * Describes a 4-wide, 5-tall portal frame by an origin, a horizontal width direction and a pre-lit
 * flag, deriving all block positions on demand. Positions are (width, height) offsets from origin:
 * ten frame cells with the four corners left out, and a 2 by 3 interior. Example: origin (0,64,0)
 * with width EAST gives a frame of (1,64,0), (2,64,0), (0,65..67,0), (3,65..67,0), (1,68,0),
 * (2,68,0) and an interior of x 1..2, y 65..67. The codec saves all four components, so a loaded
 * portal keeps its id.
 */
package it.lansaza.portableportals.portal;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public record PortalGeometry(String id, BlockPos origin, Direction widthDirection, boolean preLit) {
    public static final Codec<PortalGeometry> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.fieldOf("id").forGetter(PortalGeometry::id),
            BlockPos.CODEC.fieldOf("origin").forGetter(PortalGeometry::origin),
            Direction.CODEC.fieldOf("width_direction").forGetter(PortalGeometry::widthDirection),
            Codec.BOOL.fieldOf("pre_lit").forGetter(PortalGeometry::preLit)
    ).apply(instance, PortalGeometry::new));

    /**
     * Assigns a random UUID id and stores an immutable copy of origin.
     */
    public PortalGeometry(BlockPos origin, Direction widthDirection, boolean preLit) {
        this(UUID.randomUUID().toString(), origin.immutable(), widthDirection, preLit);
    }

    public List<BlockPos> framePositions() {
        List<BlockPos> positions = new ArrayList<>(10);
        positions.add(at(1, 0));
        positions.add(at(2, 0));
        for (int y = 1; y <= 3; y++) {
            positions.add(at(0, y));
            positions.add(at(3, y));
        }
        positions.add(at(1, 4));
        positions.add(at(2, 4));
        return List.copyOf(positions);
    }

    public List<BlockPos> interiorPositions() {
        List<BlockPos> positions = new ArrayList<>(6);
        for (int y = 1; y <= 3; y++) {
            positions.add(at(1, y));
            positions.add(at(2, y));
        }
        return List.copyOf(positions);
    }

    public List<BlockPos> occupiedPositions() {
        List<BlockPos> positions = new ArrayList<>(16);
        positions.addAll(framePositions());
        positions.addAll(interiorPositions());
        return List.copyOf(positions);
    }

    public BlockPos interiorBottomLeft() {
        return at(1, 1);
    }

    /**
     * The cell at width 3, height 4, a corner that framePositions leaves out.
     */
    public BlockPos oppositeTopCorner() {
        return at(3, 4);
    }

    public Direction.Axis axis() {
        return widthDirection.getAxis();
    }

    private BlockPos at(int widthOffset, int heightOffset) {
        return origin.relative(widthDirection, widthOffset).above(heightOffset);
    }
}
