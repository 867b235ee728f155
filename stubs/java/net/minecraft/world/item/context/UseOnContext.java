/* Stand-in for the host (Minecraft): a use of the held item on a block face. */
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public record UseOnContext(Player getPlayer, InteractionHand hand, BlockHitResult hit) {
    public Level getLevel() {
        return getPlayer.level();
    }

    public BlockPos getClickedPos() {
        return hit.getBlockPos();
    }

    public Direction getClickedFace() {
        return hit.getDirection();
    }

    public ItemStack getItemInHand() {
        return hand == InteractionHand.MAIN_HAND ? getPlayer.getMainHandItem() : getPlayer.getOffhandItem();
    }
}
