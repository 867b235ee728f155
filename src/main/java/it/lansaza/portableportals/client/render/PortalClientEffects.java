/*
 * Plays particle animations for portal placement and recovery from effect payloads received from
 * the network. enqueue turns a payload into an Effect with a duration from PortalEffectTimeline,
 * and tick, called once per client tick, advances each Effect in the shared EFFECTS list, spawns
 * that tick's particles and removes finished or stale entries. EFFECT_PLACEMENT is handled as
 * placement, and every other kind as recovery, with EFFECT_PARTIAL as the partial variant.
 * Settings are read again on each tick, so switching an animation off ends effects already
 * running.
 */
package it.lansaza.portableportals.client.render;

import it.lansaza.portableportals.client.config.ClientSettings;
import it.lansaza.portableportals.network.PortalNetworking;
import it.lansaza.portableportals.portal.PortalGeometry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;

public final class PortalClientEffects {
   /**
    * Shared between enqueue and tick; entries are added in enqueue and removed only while tick
    * iterates.
    */
   private static final List<Effect> EFFECTS = new ArrayList<>();

   private PortalClientEffects() {
   }

   public static void enqueue(PortalNetworking.PortalEffectPayload payload) {
      ClientSettings.Data settings = ClientSettings.data();
      ClientLevel level = Minecraft.getInstance().level;
      // Effects at positions in chunks the client has not loaded are ignored rather than queued.
      if (level == null || !level.isLoaded(payload.origin())) {
         return;
      }
      if (payload.quick() && !settings.quickRecoveryFeedback) {
         return;
      }

      boolean partial = payload.kind() == PortalNetworking.EFFECT_PARTIAL;
      int duration = payload.kind() == PortalNetworking.EFFECT_PLACEMENT
            ? PortalEffectTimeline.placementDuration(settings.placementAnimation, settings.placementAnimationTicks, payload.preLit() && settings.preLitParticles)
            : PortalEffectTimeline.recoveryDuration(settings.recoveryAnimation, partial);
      // A zero duration means every animation for this kind is off, so nothing is queued.
      if (duration > 0) {
         EFFECTS.add(new Effect(payload, level, duration));
      }
   }

   public static void tick(Minecraft client) {
      ClientLevel level = client.level;
      if (level == null) {
         // Leaving the world drops every pending effect, so none survives into the next session.
         EFFECTS.clear();
         return;
      }

      ClientSettings.Data settings = ClientSettings.data();
      Iterator<Effect> iterator = EFFECTS.iterator();
      while (iterator.hasNext()) {
         Effect effect = iterator.next();
         // An effect whose stored level differs from the current one, as after a dimension change,
         // or whose origin chunk has unloaded is discarded without playing.
         if (effect.level != level || !level.isLoaded(effect.payload.origin())) {
            iterator.remove();
            continue;
         }

         PortalGeometry geometry = new PortalGeometry("effect", effect.payload.origin(), effect.payload.widthDirection(), effect.payload.preLit());
         if (effect.payload.kind() == PortalNetworking.EFFECT_PLACEMENT) {
            if (settings.placementAnimation) {
               renderPlacementTick(level, geometry, effect.age, effect.duration, settings);
            }
            // The pre-lit burst fires on the last tick; with placement animation off the duration
            // is 2, so it plays on the second tick, at age 1.
            if (geometry.preLit() && settings.preLitParticles && effect.age == effect.duration - 1) {
               renderPreLitBurst(level, geometry, settings);
            }
         } else if (settings.recoveryAnimation) {
            renderRecoveryTick(level, geometry, effect.age, effect.duration, settings, effect.payload.kind() == PortalNetworking.EFFECT_PARTIAL);
         }

         // Age advances after rendering, so the first tick renders age 0 and the last renders
         // duration - 1.
         effect.age++;
         // Ends an effect early when the settings that would draw it were switched off after it
         // was queued.
         boolean placementDone = effect.payload.kind() == PortalNetworking.EFFECT_PLACEMENT && !settings.placementAnimation && !(geometry.preLit() && settings.preLitParticles);
         boolean recoveryDone = effect.payload.kind() != PortalNetworking.EFFECT_PLACEMENT && !settings.recoveryAnimation;
         if (effect.age >= effect.duration || placementDone || recoveryDone) {
            iterator.remove();
         }
      }
   }

   /**
    * Each tick covers the next slice of frame blocks from PortalEffectTimeline, so smoke and
    * portal particles sweep around the frame in list order across the duration.
    */
   private static void renderPlacementTick(ClientLevel level, PortalGeometry geometry, int age, int duration, ClientSettings.Data settings) {
      List<BlockPos> frame = geometry.framePositions();
      int start = PortalEffectTimeline.startIndex(age, duration, frame.size());
      int end = PortalEffectTimeline.endIndex(age, duration, frame.size());
      for (int index = start; index < end; index++) {
         spawnOnVisibleFaces(level, frame.get(index), geometry.widthDirection(), ParticleTypes.SMOKE, settings, 1, false);
         spawnOnVisibleFaces(level, frame.get(index), geometry.widthDirection(), ParticleTypes.PORTAL, settings, 2, false);
      }
      // On the first tick only, an extra reverse-portal puff marks the first frame block.
      if (age == 0) {
         spawnOnVisibleFaces(level, frame.getFirst(), geometry.widthDirection(), ParticleTypes.REVERSE_PORTAL, settings, 3, false);
      }
   }

   private static void renderRecoveryTick(ClientLevel level, PortalGeometry geometry, int age, int duration, ClientSettings.Data settings, boolean partial) {
      // Recovery sweeps the frame in reverse order, undoing the placement animation.
      List<BlockPos> frame = geometry.framePositions().reversed();
      int start = PortalEffectTimeline.startIndex(age, duration, frame.size());
      int end = PortalEffectTimeline.endIndex(age, duration, frame.size());
      // Density runs 1 to 3 from the recovery particle setting 0 to 2.
      int density = 1 + settings.recoveryParticleDensity;
      for (int index = start; index < end; index++) {
         BlockPos position = frame.get(index);
         spawnOnVisibleFaces(level, position, geometry.widthDirection(), ParticleTypes.REVERSE_PORTAL, settings, density, true);
         // A partial recovery puts smoke only on every other frame block, at even indices.
         if (!partial || (index & 1) == 0) {
            spawnOnVisibleFaces(level, position, geometry.widthDirection(), ParticleTypes.SMOKE, settings, 1, true);
         }
      }
   }

   private static void renderPreLitBurst(ClientLevel level, PortalGeometry geometry, ClientSettings.Data settings) {
      for (BlockPos position : geometry.interiorPositions()) {
         spawnOnVisibleFaces(level, position, geometry.widthDirection(), ParticleTypes.PORTAL, settings, 2, false);
      }
      spawnOnVisibleFaces(level, geometry.interiorBottomLeft().above(), geometry.widthDirection(), ParticleTypes.REVERSE_PORTAL, settings, 4, false);
   }

   /**
    * Spawns count particles on each of the two faces of the portal plane, so 2 * count in total.
    * count is requested plus the particle quality setting, halved with reduced effects but never
    * below 1; requested 2 at quality 2 gives 4, or 2 when reduced.
    */
   private static void spawnOnVisibleFaces(ClientLevel level, BlockPos position, Direction widthDirection, ParticleOptions particle,
         ClientSettings.Data settings, int requested, boolean collapse) {
      int count = requested + settings.particleQuality;
      if (settings.reducedEffects) {
         count = Math.max(1, count / 2);
      }
      // The clockwise turn of the width direction is the horizontal normal to the portal plane,
      // and side -1 or 1 selects which face.
      Direction normal = widthDirection.getClockWise();
      ThreadLocalRandom random = ThreadLocalRandom.current();
      for (int side : new int[]{-1, 1}) {
         for (int i = 0; i < count; i++) {
            double tangent = (random.nextDouble() - 0.5D) * 0.70D;
            // Particles start 0.54 from the block centre along the normal, just outside the 0.5
            // half-width of the block, and spread up to 0.35 either way along the width.
            double x = position.getX() + 0.5D + normal.getStepX() * side * 0.54D + widthDirection.getStepX() * tangent;
            double y = position.getY() + 0.15D + random.nextDouble() * 0.70D;
            double z = position.getZ() + 0.5D + normal.getStepZ() * side * 0.54D + widthDirection.getStepZ() * tangent;
            // Collapsing particles drift back toward the plane and slightly down; the others move
            // outward and rise at 0.035 to 0.06 per tick.
            double speed = collapse ? -0.055D : 0.035D;
            level.addParticle(particle, x, y, z,
                  normal.getStepX() * side * speed,
                  collapse ? -0.010D : 0.035D + random.nextDouble() * 0.025D,
                  normal.getStepZ() * side * speed);
         }
      }
   }

   /**
    * The payload and level stay fixed for the effect's life, while age counts the ticks already
    * rendered.
    */
   private static final class Effect {
      private final PortalNetworking.PortalEffectPayload payload;
      private final ClientLevel level;
      private final int duration;
      private int age;

      private Effect(PortalNetworking.PortalEffectPayload payload, ClientLevel level, int duration) {
         this.payload = payload;
         this.level = level;
         this.duration = duration;
      }
   }
}
