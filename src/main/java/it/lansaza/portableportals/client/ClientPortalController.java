/*
 * Handles portal input on the client each tick. It reads a rotate key and a settings key. The
 * rotate key flips a shared rotation flag while a portable portal is held, and every change is
 * sent to the server with a rotate payload. The preview uses the same flag, through
 * widthDirection, to lay out the portal's width. A shift attack with a recovery tool on a synced
 * frame position sends a quick-recovery payload. Edge detection depends on tick running on every
 * client tick, because it compares each tick with the one before.
 */
package it.lansaza.portableportals.client;

import com.mojang.blaze3d.platform.InputConstants;

import it.lansaza.portableportals.PortablePortals;
import it.lansaza.portableportals.client.config.ClientSettings;
import it.lansaza.portableportals.client.gui.PortablePortalsSettingsScreen;
import it.lansaza.portableportals.item.PortablePortalItem;
import it.lansaza.portableportals.network.PortalNetworking;
import it.lansaza.portableportals.portal.PortablePortalService;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class ClientPortalController {
	private static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(PortablePortals.id("controls"));
	private static final KeyMapping ROTATE = KeyMappingHelper.registerKeyMapping(new KeyMapping(
			"key.portableportals.rotate", InputConstants.KEY_R, CATEGORY));
	private static final KeyMapping SETTINGS = KeyMappingHelper.registerKeyMapping(new KeyMapping(
			"key.portableportals.settings", InputConstants.UNKNOWN.getValue(), CATEGORY));

	/**
	 * This is the current rotation choice. Each time it changes, sendRotation mirrors it to the
	 * server so both sides agree.
	 */
	private static boolean rotated;
	/**
	 * Whether a portal was held on the previous tick, which lets the code see when the player
	 * picks one up or puts it away.
	 */
	private static boolean wasHolding;
	/**
	 * Whether the key was down on the previous tick, so one physical press toggles rotation only
	 * once.
	 */
	private static boolean rotateWasDown;

	private ClientPortalController() {}

	public static void initialize() {
		rotated = ClientSettings.data().preferredRotated;
	}

	public static void tick(Minecraft client) {
		// While a screen has the mouse, queued clicks are thrown away so they can't fire after the
		// screen closes. The current key state is still recorded, so a key held down while the
		// screen closes doesn't count as a new press.
		if (!client.mouseHandler.isMouseGrabbed()) {
			while (ROTATE.consumeClick()) {}
			rotateWasDown = ROTATE.isDown();
			while (SETTINGS.consumeClick()) {}
			return;
		}

		// Each queued click opens the settings screen with no parent screen.
		while (SETTINGS.consumeClick()) {
			client.setScreenAndShow(new PortablePortalsSettingsScreen(null));
		}

		LocalPlayer player = client.player;
		boolean holding = player != null && isPortalHeld(player);
		// Picking up a portal always starts from the preferred rotation. Putting it down resets
		// the rotation only when resetRotationOnSwitch is on.
		if (holding && !wasHolding) {
			rotated = ClientSettings.data().preferredRotated;
			sendRotation();
		} else if (!holding && wasHolding && ClientSettings.data().resetRotationOnSwitch) {
			rotated = ClientSettings.data().preferredRotated;
			sendRotation();
		}
		wasHolding = holding;

		// A press counts only on the tick the key goes from up to down. For example, holding the
		// key for three ticks toggles once, not three times. The click queue is drained because
		// isDown is used here instead.
		boolean rotatePressed = ROTATE.isDown() && !rotateWasDown;
		rotateWasDown = ROTATE.isDown();
		while (ROTATE.consumeClick()) {}
		if (rotatePressed && holding && ClientSettings.data().rotationEnabled) {
			rotated = !rotated;
			sendRotation();
		}
	}

	/**
	 * This acts only on the client, only for the main hand, and only when the target is a frame
	 * position the server synced. SUCCESS uses up the attack once the payload is sent. PASS lets
	 * the normal block attack go ahead.
	 */
	public static InteractionResult attackBlock(Player player, Level level, InteractionHand hand,
			BlockPos pos, Direction direction) {
		if (level.isClientSide()
				&& hand == InteractionHand.MAIN_HAND
				&& ClientSettings.data().quickRecovery
				&& player.isShiftKeyDown()
				&& PortablePortalService.isRecoveryTool(player.getMainHandItem())
				&& ClientPortalState.isFrame(pos.asLong())) {
			// If the server hasn't registered the channel, the payload can't be sent, so the
			// normal attack goes ahead.
			if (ClientPlayNetworking.canSend(PortalNetworking.QuickRecoveryPayload.TYPE)) {
				ClientPlayNetworking.send(new PortalNetworking.QuickRecoveryPayload(pos));
				return InteractionResult.SUCCESS;
			}
			return InteractionResult.PASS;
		}
		return InteractionResult.PASS;
	}

	/**
	 * When not rotated, the width runs clockwise from the player's facing; for example, facing
	 * north gives east. When rotated, the width runs along the facing itself.
	 */
	public static Direction widthDirection(LocalPlayer player) {
		return rotated ? player.getDirection() : player.getDirection().getClockWise();
	}

	/**
	 * A portal counts as held in either hand.
	 */
	private static boolean isPortalHeld(LocalPlayer player) {
		return player.getMainHandItem().getItem() instanceof PortablePortalItem
				|| player.getOffhandItem().getItem() instanceof PortablePortalItem;
	}

	private static void sendRotation() {
		// Without a connection, for example before joining a world, nothing is sent. The local
		// flag keeps its value.
		if (Minecraft.getInstance().getConnection() != null
				&& ClientPlayNetworking.canSend(PortalNetworking.RotatePayload.TYPE)) {
			ClientPlayNetworking.send(new PortalNetworking.RotatePayload(rotated));
		}
	}
}
