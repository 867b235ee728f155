/*
 * Sets up the client side. It loads the settings, sets the starting rotation, registers the
 * frame-state and effect receivers, clears portal state on disconnect, and runs the controller and
 * then the effects every tick. It also hooks block attacks to quick recovery and adds the ghost
 * preview at the end of render extraction.
 */
package it.lansaza.portableportals.client;

import it.lansaza.portableportals.client.config.ClientSettings;
import it.lansaza.portableportals.client.render.GhostPortalPreview;
import it.lansaza.portableportals.client.render.PortalClientEffects;
import it.lansaza.portableportals.network.PortalNetworking;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;

public final class PortablePortalsClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		// The settings must load first, because initialize reads preferredRotated from them.
		ClientSettings.load();
		ClientPortalController.initialize();

		// Receivers run off the main thread, so execute moves the state update onto the client
		// thread.
		ClientPlayNetworking.registerGlobalReceiver(PortalNetworking.FrameStatePayload.TYPE,
				(payload, context) -> context.client().execute(() ->
						ClientPortalState.replace(payload.framePositions(), payload.interiorPositions())));
		ClientPlayNetworking.registerGlobalReceiver(PortalNetworking.PortalEffectPayload.TYPE,
				(payload, context) -> context.client().execute(() -> PortalClientEffects.enqueue(payload)));
		// This keeps frame positions from the last server from triggering quick recovery somewhere
		// else.
		ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> ClientPortalState.clear());
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			ClientPortalController.tick(client);
			PortalClientEffects.tick(client);
		});
		AttackBlockCallback.EVENT.register(ClientPortalController::attackBlock);
		LevelRenderEvents.END_EXTRACTION.register(GhostPortalPreview::extract);
	}
}
