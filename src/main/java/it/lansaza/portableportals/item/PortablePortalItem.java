/*
 * Lets a player place a portable portal by clicking a block face. The placement itself is handed
 * to PortablePortalService.tryPlace on the server, together with the item's preLit flag. The same
 * flag picks the tooltip's text key and colour. Combined with the global PortablePortalVisualState
 * setting, it also decides whether the item glows.
 */
package it.lansaza.portableportals.item;

import it.lansaza.portableportals.portal.PortablePortalService;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;

public final class PortablePortalItem extends Item {
    private final boolean preLit;

    public PortablePortalItem(Properties properties, boolean preLit) {
        super(properties);
        this.preLit = preLit;
    }

    public boolean isPreLit() {
        return preLit;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // Clicking the underside of a block never places a portal, and PASS leaves the click to
        // other handlers.
        if (context.getClickedFace() == Direction.DOWN) {
            return InteractionResult.PASS;
        }
        // The client reports success without doing any work; whether a portal is placed is decided
        // only on the server.
        if (context.getLevel().isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        // A missing player (null) or one that is not a ServerPlayer falls through as PASS.
        if (!(context.getPlayer() instanceof ServerPlayer player)) {
            return InteractionResult.PASS;
        }
        return PortablePortalService.tryPlace(player, context, preLit)
                ? InteractionResult.SUCCESS_SERVER
                : InteractionResult.PASS;
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        // Since && binds tighter than ||, the glow shows when the item is pre-lit and the setting
        // is on, or whenever the base Item would glow anyway.
        return preLit && PortablePortalVisualState.preLitGlow() || super.isFoil(stack);
    }

    @Override
    public void appendHoverText(
            ItemStack stack,
            TooltipContext context,
            TooltipDisplay display,
            Consumer<Component> builder,
            TooltipFlag flag) {
        builder.accept(Component.translatable(preLit
                ? "tooltip.portableportals.pre_lit"
                : "tooltip.portableportals.unlit").withStyle(preLit
                ? ChatFormatting.LIGHT_PURPLE
                : ChatFormatting.GRAY));
    }
}
