/*
 * Stores the portable portals of one level as saved data and indexes them by block position.
 * Geometries are kept by id, and two reverse maps link each packed frame or interior position to
 * the ids of the portals using it, so several portals can share a frame cell. Only the geometry
 * list is saved, under "portals"; on load the position maps are rebuilt from it through index. add
 * and remove keep the three maps consistent and mark the data dirty so the level saves it.
 */
package it.lansaza.portableportals.portal;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.lansaza.portableportals.PortablePortals;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public final class PortablePortalState extends SavedData {
    /**
     * A save without a "portals" field decodes as an empty state.
     */
    private static final Codec<PortablePortalState> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            PortalGeometry.CODEC.listOf()
                    .optionalFieldOf("portals", List.of())
                    .forGetter(PortablePortalState::serializedPortals)
    ).apply(instance, PortablePortalState::new));

    private static final SavedDataType<PortablePortalState> TYPE = new SavedDataType<>(
            PortablePortals.id("portable_portals"),
            PortablePortalState::new,
            CODEC,
            DataFixTypes.LEVEL
    );

    /**
     * Insertion-ordered, so the saved list and portals() follow the order in which portals were
     * added.
     */
    private final Map<String, PortalGeometry> portalsById = new LinkedHashMap<>();
    /**
     * removeOwner drops a position once its set is empty, so a key here always has at least one
     * owner and packedFramePositions lists only claimed cells.
     */
    private final Map<Long, LinkedHashSet<String>> portalsByFramePosition = new LinkedHashMap<>();
    private final Map<Long, LinkedHashSet<String>> portalsByInteriorPosition = new LinkedHashMap<>();

    public PortablePortalState() {
    }

    /**
     * Used by the codec on load; rebuilding the indexes does not mark the data dirty.
     */
    private PortablePortalState(List<PortalGeometry> portals) {
        for (PortalGeometry portal : portals) {
            index(portal);
        }
    }

    public static PortablePortalState get(ServerLevel level) {
        // With nothing saved yet, a new empty state is created through the no-argument
        // constructor.
        return level.getDataStorage().computeIfAbsent(TYPE);
    }

    /**
     * Returns the earliest-added owner of the cell, or null when the cell is not part of any
     * frame.
     */
    public PortalGeometry findByFramePosition(long packedPosition) {
        Set<String> ids = portalsByFramePosition.get(packedPosition);
        if (ids == null || ids.isEmpty()) {
            return null;
        }
        return portalsById.get(ids.iterator().next());
    }

    public List<PortalGeometry> findAllByFramePosition(long packedPosition) {
        Set<String> ids = portalsByFramePosition.get(packedPosition);
        if (ids == null) {
            return List.of();
        }
        return ids.stream()
                .map(portalsById::get)
                .filter(java.util.Objects::nonNull)
                .toList();
    }

    public boolean hasFrameAt(long packedPosition) {
        Set<String> ids = portalsByFramePosition.get(packedPosition);
        return ids != null && !ids.isEmpty();
    }

    public boolean hasInteriorAt(long packedPosition) {
        Set<String> ids = portalsByInteriorPosition.get(packedPosition);
        return ids != null && !ids.isEmpty();
    }

    public boolean hasOtherFrameOwner(long packedPosition, String excludedId) {
        Set<String> ids = portalsByFramePosition.get(packedPosition);
        return ids != null && ids.stream().anyMatch(id -> !id.equals(excludedId));
    }

    public boolean hasOtherInteriorOwner(long packedPosition, String excludedId) {
        Set<String> ids = portalsByInteriorPosition.get(packedPosition);
        return ids != null && ids.stream().anyMatch(id -> !id.equals(excludedId));
    }

    /**
     * True when any of the portal's ten frame cells is also owned by a different id.
     */
    public boolean hasSharedFrame(PortalGeometry portal) {
        return portal.framePositions()
                .stream()
                .anyMatch(pos -> hasOtherFrameOwner(pos.asLong(), portal.id()));
    }

    public Set<String> frameOwners(long packedPosition) {
        Set<String> ids = portalsByFramePosition.get(packedPosition);
        // Returns a copy, so callers can keep iterating it while portals are removed.
        return ids == null ? Set.of() : Set.copyOf(ids);
    }

    public long[] packedFramePositions() {
        return portalsByFramePosition.keySet().stream().mapToLong(Long::longValue).toArray();
    }

    public long[] packedInteriorPositions() {
        return portalsByInteriorPosition.keySet().stream().mapToLong(Long::longValue).toArray();
    }

    public Collection<PortalGeometry> portals() {
        // A snapshot copy, so callers may add or remove portals while iterating it.
        return List.copyOf(portalsById.values());
    }

    public PortalGeometry findById(String id) {
        return portalsById.get(id);
    }

    public boolean add(PortalGeometry portal) {
        // A duplicate id changes nothing and returns false.
        if (portalsById.containsKey(portal.id())) {
            return false;
        }
        index(portal);
        setDirty();
        return true;
    }

    /**
     * An unknown id returns null and leaves the dirty flag untouched.
     */
    public PortalGeometry remove(String id) {
        PortalGeometry removed = portalsById.remove(id);
        if (removed != null) {
            for (BlockPos position : removed.framePositions()) {
                removeOwner(portalsByFramePosition, position.asLong(), id);
            }
            for (BlockPos position : removed.interiorPositions()) {
                removeOwner(portalsByInteriorPosition, position.asLong(), id);
            }
            setDirty();
        }
        return removed;
    }

    private List<PortalGeometry> serializedPortals() {
        return new ArrayList<>(portalsById.values());
    }

    private void index(PortalGeometry portal) {
        portalsById.put(portal.id(), portal);
        for (BlockPos position : portal.framePositions()) {
            portalsByFramePosition
                    .computeIfAbsent(position.asLong(), ignored -> new LinkedHashSet<>())
                    .add(portal.id());
        }
        for (BlockPos position : portal.interiorPositions()) {
            portalsByInteriorPosition
                    .computeIfAbsent(position.asLong(), ignored -> new LinkedHashSet<>())
                    .add(portal.id());
        }
    }

    private static void removeOwner(Map<Long, LinkedHashSet<String>> index, long position, String id) {
        LinkedHashSet<String> owners = index.get(position);
        if (owners != null) {
            owners.remove(id);
            if (owners.isEmpty()) {
                index.remove(position);
            }
        }
    }
}
