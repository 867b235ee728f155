/* Stand-in for the host (Fabric API): block break events. */
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Only BEFORE here. Fabric API also has AFTER and CANCELED.
 */
public final class PlayerBlockBreakEvents {
    public static final Event<Before> BEFORE = Event.of(Before.class);

    private PlayerBlockBreakEvents() {}

    public interface Before {
        boolean beforeBlockBreak(Level level, Player player, BlockPos pos, BlockState state, BlockEntity blockEntity);
    }
}
