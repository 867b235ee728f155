/* Stand-in for the host (Minecraft): a player. The server's and the client's object for the one player
 * share one Body: inventory, position, facing, sneaking and game mode. */
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player {
    public final Body body;

    protected Player(Body body) {
        this.body = body;
    }

    public static final class Body {
        public final UUID uuid = UUID.randomUUID();
        public final Inventory inventory = new Inventory();
        public BlockPos position = new BlockPos(0, 64, 0);
        public Direction facing = Direction.NORTH;
        public boolean sneaking;
        public boolean creative;
    }

    public abstract Level level();

    public UUID getUUID() {
        return body.uuid;
    }

    public Inventory getInventory() {
        return body.inventory;
    }

    public ItemStack getMainHandItem() {
        return body.inventory.getSelected();
    }

    public ItemStack getOffhandItem() {
        return body.inventory.offhand;
    }

    public boolean isShiftKeyDown() {
        return body.sneaking;
    }

    public Direction getDirection() {
        return body.facing;
    }

    public BlockPos blockPosition() {
        return body.position;
    }

    public boolean hasInfiniteMaterials() {
        return body.creative;
    }

    /** No adventure mode or protection in the stand-in. */
    public boolean mayUseItemAt(BlockPos pos, Direction face, ItemStack stack) {
        return true;
    }
}
