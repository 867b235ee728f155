/*
 * Keeps a per-player rotate toggle in a concurrent map keyed by UUID and turns it into the width
 * direction for new portals. Unrotated, the frame runs clockwise of the player's facing, so a
 * player facing north gets EAST; rotated, it runs along the facing. Entries stay until clear is
 * called.
 */
package it.lansaza.portableportals.portal;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;

public final class PortalPlayerPreferences {
    private static final Map<UUID, Boolean> ROTATED = new ConcurrentHashMap<>();

    private PortalPlayerPreferences() {
    }

    public static void setRotated(ServerPlayer player, boolean rotated) {
        ROTATED.put(player.getUUID(), rotated);
    }

    public static Direction widthDirection(ServerPlayer player) {
        return ROTATED.getOrDefault(player.getUUID(), false)
                ? player.getDirection()
                : player.getDirection().getClockWise();
    }

    public static void clear(ServerPlayer player) {
        ROTATED.remove(player.getUUID());
    }
}
