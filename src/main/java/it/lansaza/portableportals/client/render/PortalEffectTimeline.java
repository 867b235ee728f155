/*
 * Computes effect durations in ticks and which slice of a position list each tick of an effect
 * covers, sweeping the list evenly from start to end.
 */
package it.lansaza.portableportals.client.render;

public final class PortalEffectTimeline {
   private PortalEffectTimeline() {
   }

   public static int placementDuration(boolean enabled, int configuredTicks, boolean preLitParticles) {
      if (enabled) {
         return Math.clamp(configuredTicks, 4, 10);
      }
      return preLitParticles ? 2 : 0;
   }

   public static int recoveryDuration(boolean enabled, boolean partial) {
      if (!enabled) {
         return 0;
      }
      return partial ? 5 : 6;
   }

   /**
    * For 10 positions over 6 ticks, age 0 covers [0,1), age 1 covers [1,3) and age 5 covers
    * [8,10); a zero duration or count returns an empty range.
    */
   public static int startIndex(int age, int duration, int positionCount) {
      if (duration <= 0 || positionCount <= 0) {
         return positionCount;
      }
      return Math.min(positionCount, (age * positionCount) / duration);
   }

   public static int endIndex(int age, int duration, int positionCount) {
      if (duration <= 0 || positionCount <= 0) {
         return positionCount;
      }
      // The end is at least start + 1, so every tick covers at least one position even when the
      // duration is longer than the list.
      return Math.min(positionCount, Math.max(startIndex(age, duration, positionCount) + 1, ((age + 1) * positionCount) / duration));
   }
}
