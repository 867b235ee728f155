/*
 * Chooses a recovery outcome from the remaining durability: creative, undamageable or 10-plus uses
 * give FULL, costing 10 uses except in creative, while lower durability gives PARTIAL,
 * REFUSED_SHARED or NONE.
 */
package it.lansaza.portableportals.portal;

public record RecoveryPlan(Kind kind, int durabilityUses) {
    public enum Kind { NONE, FULL, PARTIAL, REFUSED_SHARED }

    public static RecoveryPlan create(
            boolean creative, boolean damageable, int remainingDurability, boolean shared) {
        if (!creative && damageable && remainingDurability < 10) {
            // Checked before the shared flag, so a worn-out shared case yields NONE rather than
            // REFUSED_SHARED.
            if (remainingDurability <= 0) return new RecoveryPlan(Kind.NONE, 0);
            return shared
                    ? new RecoveryPlan(Kind.REFUSED_SHARED, 0)
                    : new RecoveryPlan(Kind.PARTIAL, Math.min(9, remainingDurability));
        }
        return new RecoveryPlan(Kind.FULL, creative ? 0 : 10);
    }
}
