/*
 * Bridges the game's crafting types to the game-independent PortablePortalRecipeLogic by mapping
 * each slot's stack to an ingredient kind and count. The result is either an unlit or a pre-lit
 * portable portal item. matches and assemble take no grid size from the game, so they read it from
 * RecipeGridContext. That context must be entered on the same thread beforehand; otherwise width
 * and height read 0 and every analysis is invalid. The recipe has a single instance, serialized
 * through unit codecs that carry no data.
 */
package it.lansaza.portableportals.recipe;

import com.mojang.serialization.MapCodec;

import it.lansaza.portableportals.item.PortablePortalItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.PlacementInfo;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapelessCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.level.Level;

public final class PortablePortalRecipe extends CustomRecipe {
    /**
     * Stateless singleton; the unit codecs below write nothing and always decode back to this same
     * object.
     */
    public static final PortablePortalRecipe INSTANCE = new PortablePortalRecipe();
    public static final MapCodec<PortablePortalRecipe> MAP_CODEC = MapCodec.unit(INSTANCE);
    public static final StreamCodec<RegistryFriendlyByteBuf, PortablePortalRecipe> STREAM_CODEC =
            StreamCodec.unit(INSTANCE);
    public static final RecipeSerializer<PortablePortalRecipe> SERIALIZER =
            new RecipeSerializer<>(MAP_CODEC, STREAM_CODEC);

    @Override
    public boolean matches(CraftingInput input, Level level) {
        return analyze(input, RecipeGridContext.width(), RecipeGridContext.height()).valid();
    }

    @Override
    public ItemStack assemble(CraftingInput input) {
        PortablePortalRecipeLogic.Match match =
                analyze(input, RecipeGridContext.width(), RecipeGridContext.height());
        // A grid that fails analysis produces an empty stack, so the output slot stays blank.
        if (!match.valid()) return ItemStack.EMPTY;
        // For example, 10 obsidian plus one flint and steel sets preLit and yields the pre-lit
        // item, while 10 obsidian alone yields the plain one.
        return new ItemStack(
                match.preLit()
                        ? PortablePortalItems.PRE_LIT_PORTABLE_PORTAL
                        : PortablePortalItems.PORTABLE_PORTAL);
    }

    @Override
    public RecipeSerializer<? extends CustomRecipe> getSerializer() {
        return SERIALIZER;
    }

    @Override
    public boolean isSpecial() {
        return false;
    }

    @Override
    public boolean showNotification() {
        return true;
    }

    @Override
    public PlacementInfo placementInfo() {
        return PlacementInfo.create(Ingredient.of(Items.OBSIDIAN));
    }

    @Override
    public List<RecipeDisplay> display() {
        SlotDisplay.ItemStackSlotDisplay obsidian =
                new SlotDisplay.ItemStackSlotDisplay(new ItemStackTemplate(Items.OBSIDIAN, 10));
        SlotDisplay unlit =
                new SlotDisplay.ItemSlotDisplay(PortablePortalItems.PORTABLE_PORTAL);
        SlotDisplay prelit =
                new SlotDisplay.ItemSlotDisplay(PortablePortalItems.PRE_LIT_PORTABLE_PORTAL);
        SlotDisplay flint = new SlotDisplay.ItemSlotDisplay(Items.FLINT_AND_STEEL);
        SlotDisplay charge = new SlotDisplay.ItemSlotDisplay(Items.FIRE_CHARGE);
        // Passed as the third argument of each entry, so the crafting table appears as the
        // crafting station, not as an ingredient.
        SlotDisplay craftingStation = new SlotDisplay.ItemSlotDisplay(Items.CRAFTING_TABLE);
        // Five variants: plain from obsidian, pre-lit from obsidian with either igniter, and
        // lighting an existing unlit portal with either igniter.
        return List.of(
                new ShapelessCraftingRecipeDisplay(List.of(obsidian), unlit, craftingStation),
                new ShapelessCraftingRecipeDisplay(List.of(obsidian, flint), prelit, craftingStation),
                new ShapelessCraftingRecipeDisplay(List.of(obsidian, charge), prelit, craftingStation),
                new ShapelessCraftingRecipeDisplay(List.of(unlit, flint), prelit, craftingStation),
                new ShapelessCraftingRecipeDisplay(List.of(unlit, charge), prelit, craftingStation));
    }

    public static PortablePortalRecipeLogic.Match analyze(
            CraftingInput input, int gridWidth, int gridHeight) {
        // Every slot is converted, empties included, so the consumption plan stays index-aligned
        // with the input slots.
        List<PortablePortalRecipeLogic.IngredientStack> slots = new ArrayList<>(input.size());
        for (int slot = 0; slot < input.size(); slot++) {
            ItemStack stack = input.getItem(slot);
            slots.add(new PortablePortalRecipeLogic.IngredientStack(kindOf(stack), stack.getCount()));
        }
        return PortablePortalRecipeLogic.analyze(slots, gridWidth, gridHeight);
    }

    /**
     * The same conversion for a live container, so the consumption indices refer directly to the
     * container's own slots.
     */
    public static PortablePortalRecipeLogic.Match analyze(
            CraftingContainer input, int gridWidth, int gridHeight) {
        List<PortablePortalRecipeLogic.IngredientStack> slots =
                new ArrayList<>(input.getContainerSize());
        for (int slot = 0; slot < input.getContainerSize(); slot++) {
            ItemStack stack = input.getItem(slot);
            slots.add(new PortablePortalRecipeLogic.IngredientStack(kindOf(stack), stack.getCount()));
        }
        return PortablePortalRecipeLogic.analyze(slots, gridWidth, gridHeight);
    }

    private static PortablePortalRecipeLogic.IngredientKind kindOf(ItemStack stack) {
        // Empty stacks become OTHER with count 0, which the logic skips, so blank slots never
        // break a match.
        if (stack.isEmpty()) return PortablePortalRecipeLogic.IngredientKind.OTHER;
        if (stack.is(Items.OBSIDIAN)) return PortablePortalRecipeLogic.IngredientKind.OBSIDIAN;
        if (stack.is(Items.FLINT_AND_STEEL)) {
            return PortablePortalRecipeLogic.IngredientKind.FLINT_AND_STEEL;
        }
        if (stack.is(Items.FIRE_CHARGE)) return PortablePortalRecipeLogic.IngredientKind.FIRE_CHARGE;
        if (stack.is(PortablePortalItems.PORTABLE_PORTAL)) {
            return PortablePortalRecipeLogic.IngredientKind.UNLIT_PORTAL;
        }
        // A pre-lit portal gets its own kind, but the logic's default branch rejects it, so it
        // can't be an ingredient.
        if (stack.is(PortablePortalItems.PRE_LIT_PORTABLE_PORTAL)) {
            return PortablePortalRecipeLogic.IngredientKind.PRE_LIT_PORTAL;
        }
        // Any other non-empty item has a nonzero count and makes the whole grid invalid.
        return PortablePortalRecipeLogic.IngredientKind.OTHER;
    }
}
