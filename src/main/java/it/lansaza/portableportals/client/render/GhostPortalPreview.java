/*
 * Draws a wireframe preview of where a held portable portal would place its frame, each time the
 * level is extracted for rendering. extract sets up a PortalPlacementPlan from the block face
 * under the crosshair and the player's facing, then checks it against client-side blocks and
 * ClientPortalState to choose the valid or invalid colour. style turns the colour, opacity and
 * quality settings into a GizmoStyle, and each frame position is drawn as a cuboid.
 */
package it.lansaza.portableportals.client.render;

import it.lansaza.portableportals.client.ClientPortalController;
import it.lansaza.portableportals.client.ClientPortalState;
import it.lansaza.portableportals.client.config.ClientSettings;
import it.lansaza.portableportals.item.PortablePortalItem;
import it.lansaza.portableportals.portal.PortalPlacementPlan;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelExtractionContext;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gizmos.GizmoStyle;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class GhostPortalPreview {
   /**
    * Holds the last plan that was debug-logged, so logging happens only when the targeted plan
    * changes and not on every frame.
    */
   private static PortalPlacementPlan lastDiagnosticPlan;

   private GhostPortalPreview() {
   }

   public static void extract(LevelExtractionContext context) {
      ClientSettings.Data settings = ClientSettings.data();
      if (!settings.previewEnabled) {
         return;
      }

      Minecraft client = Minecraft.getInstance();
      LocalPlayer player = client.player;
      ClientLevel level = context.level();
      if (player == null || level.dimension() == Level.END) {
         return;
      }
      // Needs a block hit, and looking at the underside of a block shows no preview.
      if (!(client.hitResult instanceof BlockHitResult hit) || hit.getType() != HitResult.Type.BLOCK
            || hit.getDirection() == Direction.DOWN) {
         return;
      }

      // The main hand wins when it holds a portal item; otherwise the off hand is checked, and if
      // neither holds one the next check returns.
      ItemStack stack = portalStack(player);
      if (!(stack.getItem() instanceof PortablePortalItem item)) {
         return;
      }

      Direction widthDirection = ClientPortalController.widthDirection(player);
      PortalPlacementPlan plan = PortalPlacementPlan.create(hit.getBlockPos(), hit.getDirection(), widthDirection, item.isPreLit()).orElse(null);
      if (plan == null) {
         return;
      }
      // Squared distances avoid a square root; with a 16-block setting the limit is 256.
      double distance = context.camera().position().distanceToSqr(Vec3.atCenterOf(plan.anchor()));
      if (distance > settings.previewDistance * settings.previewDistance) {
         return;
      }
      if (!plan.equals(lastDiagnosticPlan)) {
         plan.debug("client");
         lastDiagnosticPlan = plan;
      }

      boolean valid = isPredictivelyValid(level, plan);
      int rgb = valid ? settings.validPreviewColor : settings.invalidPreviewColor;
      double opacity = settings.previewOpacity;
      if (settings.previewAnimation) {
         // The phase covers a full sine period every 80 game ticks, so opacity pulses between 0.88
         // and 1.0 times the setting; at tick 60 of the cycle it is 0.88.
         double phase = (level.getGameTime() % 80L) * Math.PI / 40.0D;
         opacity *= 0.94D + 0.06D * Math.sin(phase);
      }
      GizmoStyle style = style(rgb, opacity, settings.previewQuality);
      for (BlockPos framePos : plan.framePositions()) {
         Gizmos.cuboid(framePos, style);
      }
   }

   /**
    * Predicts client-side what placement will allow. Pre-lit plans pass only in the Overworld and
    * Nether, and the target block must be loaded, in bounds and not air. Frame spots must be air,
    * or obsidian where ClientPortalState already marks a frame. Interior spots must be air and
    * marked neither frame nor interior.
    */
   private static boolean isPredictivelyValid(ClientLevel level, PortalPlacementPlan plan) {
      if (plan.preLit() && level.dimension() != Level.OVERWORLD && level.dimension() != Level.NETHER) {
         return false;
      }
      if (worldPositionValid(level, plan.target()) && !level.getBlockState(plan.target()).isAir()) {
         for (BlockPos position : plan.framePositions()) {
            if (!worldPositionValid(level, position) || ClientPortalState.isInterior(position.asLong())) {
               return false;
            }
            if (ClientPortalState.isFrame(position.asLong())) {
               if (!level.getBlockState(position).is(Blocks.OBSIDIAN)) {
                  return false;
               }
            } else if (!level.getBlockState(position).isAir()) {
               return false;
            }
         }
         for (BlockPos position : plan.interiorPositions()) {
            if (!worldPositionValid(level, position)
                  || ClientPortalState.isFrame(position.asLong())
                  || ClientPortalState.isInterior(position.asLong())
                  || !level.getBlockState(position).isAir()) {
               return false;
            }
         }
         return true;
      }
      return false;
   }

   /**
    * A position counts only if it is inside build height, in a loaded chunk and inside the world
    * border.
    */
   private static boolean worldPositionValid(ClientLevel level, BlockPos position) {
      return level.isInsideBuildHeight(position)
            && level.isLoaded(position)
            && level.getWorldBorder().isWithinBounds(position);
   }

   private static ItemStack portalStack(LocalPlayer player) {
      if (player.getMainHandItem().getItem() instanceof PortablePortalItem) {
         return player.getMainHandItem();
      }
      return player.getOffhandItem();
   }

   private static GizmoStyle style(int rgb, double opacity, int quality) {
      // Fill alpha is kept between 12 and 210, and the stroke is 90 alpha steps more opaque;
      // opacity 0.41 gives a fill alpha of 105 and a stroke alpha of 195.
      int fillAlpha = Math.clamp(Math.round(opacity * 255.0D), 12, 210);
      // Masking to the low 24 bits drops any alpha already in the stored colour before the
      // computed alpha is added.
      int fill = fillAlpha << 24 | rgb & 0x00FFFFFF;
      int stroke = Math.min(255, fillAlpha + 90) << 24 | rgb & 0x00FFFFFF;
      // Quality 0 draws outlines only, 2 uses a thicker stroke with a fill, and any other value
      // uses a medium stroke with a fill.
      return switch (quality) {
         case 0 -> GizmoStyle.stroke(stroke, 1.0F);
         case 2 -> GizmoStyle.strokeAndFill(stroke, 2.0F, fill);
         default -> GizmoStyle.strokeAndFill(stroke, 1.25F, fill);
      };
   }
}
