/*
 * Places, recovers and validates portable obsidian portal frames on the server, keeping world
 * blocks in step with the level's PortablePortalState. tryPlace turns a clicked face into a
 * PortalPlacementPlan, checks every frame and interior cell with canPlace, then sets obsidian
 * (plus portal blocks when pre-lit), rolling back its own blocks on any failure before registering
 * the geometry. Breaking a tracked frame block (beforeBlockBreak) or sneaking at one
 * (quickRecover) leads to recover, which returns the whole item or, as RecoveryPlan decides,
 * dismantles only part of the frame. tick runs invalidateBrokenStructures periodically to forget
 * portals whose frame was changed. After changing the state, the code calls
 * PortalNetworking.syncFrameState so clients see the new frame set.
 */
package it.lansaza.portableportals.portal;

import it.lansaza.portableportals.item.PortablePortalItems;
import it.lansaza.portableportals.network.PortalNetworking;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LevelEvent;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.portal.PortalShape;

public final class PortablePortalService {
    /**
     * tick validates only when the game time is a multiple of this value, so once every 200 ticks.
     */
    private static final long VALIDATION_INTERVAL = 200L;

    private PortablePortalService() {
    }

    /**
     * Returns true only when the frame is built, stored and synced; only then is one item taken
     * from the hand, and not at all for players with infinite materials.
     */
    public static boolean tryPlace(ServerPlayer player, UseOnContext context, boolean preLit) {
        ServerLevel level = player.level();
        // The End always refuses; a pre-lit item is further limited to the Overworld and the
        // Nether, while an unlit one works in any other dimension.
        if (level.dimension() == Level.END
                || preLit && level.dimension() != Level.OVERWORLD && level.dimension() != Level.NETHER) {
            return false;
        }
        Direction widthDirection = PortalPlayerPreferences.widthDirection(player);
        PortalPlacementPlan plan = PortalPlacementPlan
                .create(context.getClickedPos(), context.getClickedFace(), widthDirection, preLit)
                .orElse(null);
        if (plan == null) {
            return false;
        }
        plan.debug("server");
        // Gets a fresh random id but the same origin and width direction as the plan, so its frame
        // and interior positions equal the plan's.
        PortalGeometry portal = plan.createPersistentGeometry();
        PortablePortalState state = PortablePortalState.get(level);
        if (!canPlace(level, player, context.getItemInHand(), plan, state)) {
            return false;
        }

        // Holds only blocks set by this call, so a rollback never removes obsidian that already
        // belongs to another portal's shared frame.
        List<BlockPos> newlyPlaced = new ArrayList<>(10);
        for (BlockPos position : plan.framePositions()) {
            // A cell already used as frame by a tracked portal is reused as it is; canPlace has
            // already required it to be obsidian.
            if (state.hasFrameAt(position.asLong())) {
                continue;
            }
            // A refused setBlock undoes everything placed so far, leaving the world as it was
            // before the click.
            if (!level.setBlock(position, Blocks.OBSIDIAN.defaultBlockState(), Block.UPDATE_ALL)) {
                rollback(level, newlyPlaced, portal.interiorPositions());
                return false;
            }
            newlyPlaced.add(position);
        }

        if (preLit) {
            // The vanilla shape search starts at the interior's bottom-left cell along the plan's
            // axis; with no valid empty frame found, the new obsidian is removed.
            java.util.Optional<PortalShape> shape = PortalShape.findEmptyPortalShape(
                    level,
                    plan.interiorBottomLeft(),
                    plan.axis()
            );
            if (shape.isEmpty()) {
                rollback(level, newlyPlaced, portal.interiorPositions());
                return false;
            }
            shape.get().createPortalBlocks(level);
            // The placement is kept only if each of the six planned interior cells now holds a
            // nether portal block; otherwise the portal blocks and new obsidian are cleared.
            if (plan.interiorPositions()
                    .stream()
                    .anyMatch(pos -> !level.getBlockState(pos).is(Blocks.NETHER_PORTAL))) {
                rollback(level, newlyPlaced, portal.interiorPositions());
                return false;
            }
        }

        // add refuses an id that is already stored, and the world is restored in that case.
        if (!state.add(portal)) {
            rollback(level, newlyPlaced, portal.interiorPositions());
            return false;
        }

        PortalNetworking.syncFrameState(level);
        PortalNetworking.sendEffect(level, portal, PortalNetworking.EFFECT_PLACEMENT, false);
        level.playSound(null, portal.origin(), SoundEvents.STONE_PLACE, SoundSource.BLOCKS, 0.8F, 0.75F);
        if (preLit) {
            level.playSound(null, portal.interiorBottomLeft(), SoundEvents.PORTAL_TRIGGER, SoundSource.BLOCKS, 0.55F,
                    1.15F);
        }
        if (!player.hasInfiniteMaterials()) {
            context.getItemInHand().shrink(1);
        }
        return true;
    }

    /**
     * Returns whether the vanilla break may go ahead: true on the client, for non-server players
     * and for cells that are not tracked frame blocks. For a tracked frame cell it hands off to
     * recover and returns false, so the block is only removed by recover's own logic or stays when
     * recovery is refused.
     */
    public static boolean beforeBlockBreak(
            Level level,
            Player player,
            BlockPos pos,
            BlockState blockState,
            BlockEntity blockEntity
    ) {
        if (!(level instanceof ServerLevel serverLevel) || !(player instanceof ServerPlayer serverPlayer)) {
            return true;
        }
        PortablePortalState state = PortablePortalState.get(serverLevel);
        if (state.findByFramePosition(pos.asLong()) == null) {
            return true;
        }
        recover(serverPlayer, pos, blockState, false);
        return false;
    }

    public static void quickRecover(ServerPlayer player, BlockPos pos) {
        // Sneaking is required and the distance is compared squared: a player 8 blocks away gives
        // 64 and passes, 9 blocks gives 81 and is ignored. Whether the obsidian is tracked is
        // checked inside recover.
        if (!player.isShiftKeyDown() || player.blockPosition().distSqr(pos) > 64.0D) {
            return;
        }
        BlockState state = player.level().getBlockState(pos);
        if (state.is(Blocks.OBSIDIAN)) {
            recover(player, pos, state, true);
        }
    }

    /**
     * Recovers the portal owning the frame cell at pos. The player must hold a diamond or
     * netherite pickaxe in the main hand and be allowed to act on all 16 frame and interior cells;
     * otherwise nothing changes.
     */
    private static void recover(ServerPlayer player, BlockPos pos, BlockState brokenState, boolean quick) {
        ServerLevel level = player.level();
        PortablePortalState state = PortablePortalState.get(level);
        PortalGeometry portal = state.findByFramePosition(pos.asLong());
        if (portal == null || !isRecoveryTool(player.getMainHandItem()) || !canModify(level, player, portal)) {
            return;
        }
        // If any frame cell is no longer obsidian, this portal is not returned; instead every
        // broken portal in the level is dropped from the state.
        boolean complete = portal.framePositions()
                .stream()
                .allMatch(framePos -> level.getBlockState(framePos).is(Blocks.OBSIDIAN));
        if (!complete) {
            invalidateBrokenStructures(level, state);
            return;
        }

        ItemStack tool = player.getMainHandItem();
        // A non-damageable tool counts as having unlimited durability. Example: a tool with 1561
        // max damage and 1500 damage taken has 61 left.
        int remainingDurability = tool.isDamageableItem()
                ? Math.max(0, tool.getMaxDamage() - tool.getDamageValue())
                : Integer.MAX_VALUE;
        // The plan's kind picks the path below: NONE and REFUSED_SHARED change nothing, PARTIAL
        // dismantles part of the frame, and any other kind recovers the whole portal;
        // durabilityUses is the damage charged to the tool.
        RecoveryPlan plan = RecoveryPlan.create(
                player.hasInfiniteMaterials(),
                tool.isDamageableItem(),
                remainingDurability,
                state.hasSharedFrame(portal)
        );
        if (plan.kind() == RecoveryPlan.Kind.NONE
                || plan.kind() == RecoveryPlan.Kind.REFUSED_SHARED) {
            return;
        }

        // The portal leaves the state first, so the hasFrameAt and hasInteriorAt checks that
        // follow report only cells still owned by other portals, and those cells are left
        // standing.
        state.remove(portal.id());
        removeUnownedInterior(level, state, portal);
        if (plan.kind() == RecoveryPlan.Kind.PARTIAL) {
            partialDismantle(level, player, state, portal, pos, plan.durabilityUses());
            PortalNetworking.syncFrameState(level);
            PortalNetworking.sendEffect(level, portal, PortalNetworking.EFFECT_PARTIAL, quick);
            level.playSound(null, pos, SoundEvents.STONE_BREAK, SoundSource.BLOCKS, 0.8F, 0.7F);
            return;
        }

        // A full recovery removes the portal's own obsidian without obsidian drops; the portable
        // portal item is returned instead.
        for (BlockPos framePos : portal.framePositions()) {
            if (!state.hasFrameAt(framePos.asLong()) && level.getBlockState(framePos).is(Blocks.OBSIDIAN)) {
                level.removeBlock(framePos, false);
            }
        }
        level.levelEvent(player, LevelEvent.PARTICLES_DESTROY_BLOCK, pos, Block.getId(brokenState));
        if (!player.hasInfiniteMaterials()) {
            tool.hurtAndBreak(plan.durabilityUses(), player, EquipmentSlot.MAINHAND);
            ItemStack recovered = new ItemStack(
                    portal.preLit() ? PortablePortalItems.PRE_LIT_PORTABLE_PORTAL : PortablePortalItems.PORTABLE_PORTAL
            );
            Block.popResource(level, pos, recovered);
        }
        PortalNetworking.syncFrameState(level);
        PortalNetworking.sendEffect(level, portal, PortalNetworking.EFFECT_RECOVERY, quick);
        level.playSound(null, pos, SoundEvents.STONE_BREAK, SoundSource.BLOCKS, 0.9F, 0.65F);
    }

    /**
     * Removes up to units frame cells, starting at the targeted one and then following the
     * geometry's frame order, dropping one obsidian per removed cell. units must be at most ten,
     * the number of frame cells, because each index is read from order.
     */
    private static void partialDismantle(
            ServerLevel level,
            ServerPlayer player,
            PortablePortalState state,
            PortalGeometry portal,
            BlockPos targeted,
            int units
    ) {
        List<BlockPos> order = new ArrayList<>(10);
        // The targeted cell goes first so the block the player hit is the first to come out.
        order.add(targeted.immutable());
        for (BlockPos framePos : portal.framePositions()) {
            if (!framePos.equals(targeted)) {
                order.add(framePos);
            }
        }
        for (int i = 0; i < units; i++) {
            BlockPos framePos = order.get(i);
            // Cells still owned by another portal, or no longer obsidian, are skipped but still
            // use up one of the units.
            if (!state.hasFrameAt(framePos.asLong()) && level.getBlockState(framePos).is(Blocks.OBSIDIAN)) {
                level.removeBlock(framePos, false);
                Block.popResource(level, framePos, new ItemStack(Items.OBSIDIAN));
                level.levelEvent(
                        player,
                        LevelEvent.PARTICLES_DESTROY_BLOCK,
                        framePos,
                        Block.getId(Blocks.OBSIDIAN.defaultBlockState())
                );
            }
        }
        // The tool is charged the full units even when some cells were skipped.
        player.getMainHandItem().hurtAndBreak(units, player, EquipmentSlot.MAINHAND);
    }

    public static void tick(ServerLevel level) {
        // Example: game time 400 runs the check, 401 returns at once.
        if (level.getGameTime() % VALIDATION_INTERVAL != 0L) {
            return;
        }
        invalidateBrokenStructures(level, PortablePortalState.get(level));
    }

    /**
     * Frame checks are skipped for portals with any unloaded frame cell, so unloaded chunks never
     * count as broken. For each non-obsidian frame cell, every owner of that cell is invalidated,
     * including other portals sharing it; the set removes duplicate ids.
     */
    private static void invalidateBrokenStructures(ServerLevel level, PortablePortalState state) {
        Set<String> invalidIds = new LinkedHashSet<>();
        for (PortalGeometry portal : state.portals()) {
            if (portal.framePositions().stream().anyMatch(pos -> !level.isLoaded(pos))) {
                continue;
            }
            for (BlockPos framePos : portal.framePositions()) {
                if (!level.getBlockState(framePos).is(Blocks.OBSIDIAN)) {
                    invalidIds.addAll(state.frameOwners(framePos.asLong()));
                }
            }
        }
        List<PortalGeometry> invalid = invalidIds.stream()
                .map(state::findById)
                .filter(java.util.Objects::nonNull)
                .toList();
        // All invalid portals leave the state before any interior is cleared, so overlapping
        // interiors of two invalid portals do not protect each other's portal blocks.
        for (PortalGeometry portal : invalid) {
            state.remove(portal.id());
        }
        for (PortalGeometry portal : invalid) {
            removeUnownedInterior(level, state, portal);
        }
        // Clients are synced only when something was actually removed.
        if (!invalid.isEmpty()) {
            PortalNetworking.syncFrameState(level);
        }
    }

    /**
     * The clicked block must be loaded, inside the world border, not air and usable by the player.
     * Each frame cell must be a valid position outside any portal's interior and either air or
     * obsidian already tracked as frame; each interior cell must be valid, unclaimed by any portal
     * and air.
     */
    private static boolean canPlace(
            ServerLevel level,
            ServerPlayer player,
            ItemStack item,
            PortalPlacementPlan plan,
            PortablePortalState state
    ) {
        if (!level.isLoaded(plan.target())
                || !level.getWorldBorder().isWithinBounds(plan.target())
                || level.getBlockState(plan.target()).isAir()
                || !level.mayInteract(player, plan.target())
                || !player.mayUseItemAt(plan.target(), plan.targetFace(), item)) {
            return false;
        }
        for (BlockPos position : plan.framePositions()) {
            if (!validWorldPosition(level, player, item, position) || state.hasInteriorAt(position.asLong())) {
                return false;
            }
            if (state.hasFrameAt(position.asLong())) {
                if (!level.getBlockState(position).is(Blocks.OBSIDIAN)) {
                    return false;
                }
            } else if (!level.getBlockState(position).isAir()) {
                return false;
            }
        }
        for (BlockPos position : plan.interiorPositions()) {
            if (!validWorldPosition(level, player, item, position)
                    || state.hasFrameAt(position.asLong())
                    || state.hasInteriorAt(position.asLong())
                    || !level.getBlockState(position).isAir()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The UP face is passed to mayUseItemAt for every cell, since these cells have no clicked face
     * of their own.
     */
    private static boolean validWorldPosition(ServerLevel level, ServerPlayer player, ItemStack item, BlockPos position) {
        return level.isInsideBuildHeight(position)
                && level.getWorldBorder().isWithinBounds(position)
                && level.isLoaded(position)
                && level.mayInteract(player, position)
                && player.mayUseItemAt(position, Direction.UP, item);
    }

    /**
     * Requires permission at all 16 frame and interior cells; a single unloaded or protected cell
     * refuses recovery.
     */
    private static boolean canModify(ServerLevel level, ServerPlayer player, PortalGeometry portal) {
        ItemStack tool = player.getMainHandItem();
        return portal.occupiedPositions()
                .stream()
                .allMatch(position -> level.isLoaded(position)
                        && level.mayInteract(player, position)
                        && player.mayUseItemAt(position, Direction.UP, tool));
    }

    public static boolean isRecoveryTool(ItemStack stack) {
        return stack.is(Items.DIAMOND_PICKAXE) || stack.is(Items.NETHERITE_PICKAXE);
    }

    /**
     * Clears portal blocks from the interior cells and obsidian from the given frame cells; cells
     * holding any other block are left alone.
     */
    private static void rollback(ServerLevel level, List<BlockPos> framePositions, List<BlockPos> interiorPositions) {
        for (BlockPos position : interiorPositions) {
            if (level.getBlockState(position).is(Blocks.NETHER_PORTAL)) {
                level.removeBlock(position, false);
            }
        }
        for (BlockPos position : framePositions) {
            if (level.getBlockState(position).is(Blocks.OBSIDIAN)) {
                level.removeBlock(position, false);
            }
        }
    }

    /**
     * Interior cells still claimed by another stored portal keep their portal blocks, so the given
     * portal must already be removed from the state.
     */
    private static void removeUnownedInterior(ServerLevel level, PortablePortalState state, PortalGeometry portal) {
        for (BlockPos position : portal.interiorPositions()) {
            if (!state.hasInteriorAt(position.asLong()) && level.getBlockState(position).is(Blocks.NETHER_PORTAL)) {
                level.removeBlock(position, false);
            }
        }
    }
}
