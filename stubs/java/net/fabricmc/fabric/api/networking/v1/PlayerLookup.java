/* Stand-in for the host (Fabric API): finds the players of a level. */
package net.fabricmc.fabric.api.networking.v1;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public final class PlayerLookup {
    private PlayerLookup() {}

    public static List<ServerPlayer> level(ServerLevel level) {
        return level.players();
    }

    public static List<ServerPlayer> around(ServerLevel level, BlockPos pos, double radius) {
        // Compares block positions; Fabric measures exact distance to the block centre.
        return level.players().stream().filter(player -> player.blockPosition().distSqr(pos) <= radius * radius).toList();
    }
}
