/*
 * Sets up the mod on the server side. It registers the items, the server network handlers and the
 * recipe serializer, and it puts both portal items into the tools and utilities creative tab. It
 * then hooks the portal service into two events: the check that runs before a player breaks a
 * block, and the end of each level's tick.
 */
package it.lansaza.portableportals;

import it.lansaza.portableportals.item.PortablePortalItems;
import it.lansaza.portableportals.network.PortalNetworking;
import it.lansaza.portableportals.portal.PortablePortalService;
import it.lansaza.portableportals.recipe.PortablePortalRecipe;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTabs;

public final class PortablePortals implements ModInitializer {
	public static final String MOD_ID = "portableportals";

	@Override
	public void onInitialize() {
		PortablePortalItems.register();
		PortalNetworking.registerServer();
		// The recipe serializer is registered under the mod's namespace with the path
		// "portable_portal", so recipe JSON must name that type.
		Registry.register(BuiltInRegistries.RECIPE_SERIALIZER, id("portable_portal"), PortablePortalRecipe.SERIALIZER);

		CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.TOOLS_AND_UTILITIES)
				.register(entries -> {
					entries.accept(PortablePortalItems.PORTABLE_PORTAL);
					entries.accept(PortablePortalItems.PRE_LIT_PORTABLE_PORTAL);
				});

		// In Fabric, a BEFORE callback that returns false cancels the break, so the service can
		// keep players from breaking portal blocks.
		PlayerBlockBreakEvents.BEFORE.register(PortablePortalService::beforeBlockBreak);
		// This runs once for each server level at the end of its tick, so the service gets the
		// level it should update.
		ServerTickEvents.END_LEVEL_TICK.register(PortablePortalService::tick);
	}

	/**
	 * All of the mod's identifiers go through here, so each of them uses the "portableportals"
	 * namespace.
	 */
	public static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath(MOD_ID, path);
	}
}
