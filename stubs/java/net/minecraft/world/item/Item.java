/* Stand-in for the host (Minecraft): an item type with the properties the mod sets. */
package net.minecraft.world.item;

import java.util.function.Consumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;

public class Item {
    public final Properties properties;

    public Item(Properties properties) {
        this.properties = properties;
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    /**
     * Always false here, while Minecraft's default glints when the stack is enchanted.
     */
    public boolean isFoil(ItemStack stack) {
        return false;
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
            Consumer<Component> builder, TooltipFlag flag) {}

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
    }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {};
    }

    public static class Properties {
        public int maxStackSize = 64;
        public int maxDamage;
        public boolean fireResistant;
        public ResourceKey<Item> id;

        public Properties stacksTo(int size) {
            maxStackSize = size;
            return this;
        }

        public Properties durability(int damage) {
            maxDamage = damage;
            maxStackSize = 1;
            return this;
        }

        public Properties fireResistant() {
            fireResistant = true;
            return this;
        }

        public Properties setId(ResourceKey<Item> key) {
            id = key;
            return this;
        }
    }
}
