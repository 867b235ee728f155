/* Stand-in for the host (Fabric API): the left click on a block. */
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public interface AttackBlockCallback {
    Event<AttackBlockCallback> EVENT = Event.of(AttackBlockCallback.class);

    InteractionResult interact(Player player, Level level, InteractionHand hand, BlockPos pos, Direction direction);
}
