/*
 * Decides, without any game types, whether a list of slot kinds and counts forms a portable portal
 * craft. It also decides how much each slot consumes. analyze accepts exactly ten obsidian with at
 * most one igniter, or one unlit portal with exactly one igniter. applyConsumption then subtracts
 * the returned per-slot plan from the same slots. The plan is index-aligned, so it only applies to
 * a list of the same size.
 */
package it.lansaza.portableportals.recipe;

import java.util.ArrayList;
import java.util.List;

public final class PortablePortalRecipeLogic {
    public enum IngredientKind { OBSIDIAN, FLINT_AND_STEEL, FIRE_CHARGE, UNLIT_PORTAL, PRE_LIT_PORTAL, OTHER }

    public record IngredientStack(IngredientKind kind, int count) {
        public IngredientStack {
            if (count < 0) throw new IllegalArgumentException("count must be non-negative");
        }
    }

    public record Match(
            boolean valid,
            boolean preLit,
            boolean upgrade,
            IngredientKind ignition,
            List<Integer> consumption) {
        /**
         * Invalid results still carry a zero plan sized to the input, so consumption is never
         * null.
         */
        private static Match invalid(int size) {
            return new Match(false, false, false, null, zeroes(size));
        }
    }

    private PortablePortalRecipeLogic() {}

    public static Match analyze(List<IngredientStack> slots, int gridWidth, int gridHeight) {
        // Grids narrower or shorter than 3 are rejected outright; this includes the 0 by 0 size
        // read when no grid was entered.
        if (gridWidth < 3 || gridHeight < 3) return Match.invalid(slots.size());
        int obsidian = 0;
        int ignitionCount = 0;
        int unlitPortals = 0;
        IngredientKind ignition = null;
        List<Integer> consumption = zeroes(slots.size());
        for (int slot = 0; slot < slots.size(); slot++) {
            IngredientStack stack = slots.get(slot);
            if (stack.count() == 0) continue;
            switch (stack.kind()) {
                case OBSIDIAN -> {
                    obsidian += stack.count();
                    consumption.set(slot, stack.count());
                }
                case FLINT_AND_STEEL, FIRE_CHARGE -> {
                    // Mixing flint and steel with a fire charge fails at once. The later count
                    // check catches two of the same igniter.
                    if (ignition != null && ignition != stack.kind()) return Match.invalid(slots.size());
                    ignition = stack.kind();
                    ignitionCount += stack.count();
                    consumption.set(slot, stack.count());
                }
                case UNLIT_PORTAL -> {
                    unlitPortals += stack.count();
                    consumption.set(slot, stack.count());
                }
                default -> {
                    return Match.invalid(slots.size());
                }
            }
        }
        // Counts are summed per stack, so a single slot holding 2 fire charges gives ignitionCount
        // 2 and is rejected.
        if (ignitionCount > 1) return Match.invalid(slots.size());
        if (obsidian == 10 && unlitPortals == 0) {
            // Each counted slot is consumed whole; 10 obsidian spread over slots with no igniter
            // gives preLit false and ignition null.
            return new Match(true, ignitionCount == 1, false, ignition, List.copyOf(consumption));
        }
        // Upgrade path: exactly one unlit portal and one igniter, with no obsidian.
        if (obsidian == 0 && unlitPortals == 1 && ignitionCount == 1) {
            return new Match(true, true, true, ignition, List.copyOf(consumption));
        }
        return Match.invalid(slots.size());
    }

    public static List<IngredientStack> applyConsumption(List<IngredientStack> slots, Match match) {
        // Requires a valid match whose plan has one entry per slot.
        if (!match.valid() || match.consumption().size() != slots.size()) {
            throw new IllegalArgumentException("A valid matching consumption plan is required");
        }
        List<IngredientStack> remaining = new ArrayList<>(slots.size());
        for (int slot = 0; slot < slots.size(); slot++) {
            IngredientStack stack = slots.get(slot);
            int count = stack.count() - match.consumption().get(slot);
            // Rejects a plan larger than a slot's current count, for example when the slots
            // changed after analysis.
            if (count < 0) throw new IllegalArgumentException("Consumption exceeds input count");
            remaining.add(new IngredientStack(stack.kind(), count));
        }
        return List.copyOf(remaining);
    }

    /**
     * Returns a mutable list, because analyze fills entries in by slot index.
     */
    private static List<Integer> zeroes(int size) {
        List<Integer> values = new ArrayList<>(size);
        for (int index = 0; index < size; index++) values.add(0);
        return values;
    }
}
