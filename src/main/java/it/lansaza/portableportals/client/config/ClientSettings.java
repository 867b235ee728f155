/*
 * Keeps the client settings in a pretty-printed JSON file in the Fabric config folder. The static
 * data is shared by every caller. Load falls back to defaults when reading fails. Load, save and
 * reset all clamp values into their allowed ranges and then push the item glow setting to the
 * visual state. Save writes to a temporary file and then moves it into place, so the settings file
 * is replaced in one step.
 */
package it.lansaza.portableportals.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import it.lansaza.portableportals.item.PortablePortalVisualState;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.fabricmc.loader.api.FabricLoader;

public final class ClientSettings {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("portableportals-client.json");
	private static Data data = new Data();

	private ClientSettings() {}

	public static Data data() {
		return data;
	}

	public static void load() {
		// If there is no file, the defaults stay in place. They are still clamped and applied
		// below.
		if (Files.isRegularFile(FILE)) {
			try (Reader reader = Files.newBufferedReader(FILE)) {
				Data loaded = GSON.fromJson(reader, Data.class);
				// Gson returns null for an empty file. In that case the current data is kept.
				if (loaded != null) {
					data = loaded;
				}
			} catch (IOException | RuntimeException ignored) {
				data = new Data();
			}
		}
		data.normalize();
		applyVisualState();
	}

	public static void save() {
		data.normalize();
		applyVisualState();
		try {
			Files.createDirectories(FILE.getParent());
			// The temporary file sits next to the target and is named
			// "portableportals-client.json.tmp".
			Path temporary = FILE.resolveSibling(FILE.getFileName() + ".tmp");
			try (Writer writer = Files.newBufferedWriter(temporary)) {
				GSON.toJson(data, writer);
			}
			try {
				// An atomic move means the settings file is never seen half written. If the file
				// system can't do that, a plain replacing move is used instead.
				Files.move(temporary, FILE, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
			} catch (IOException atomicMoveUnsupported) {
				Files.move(temporary, FILE, StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException ignored) {}
	}

	/**
	 * Resets the settings to defaults and writes them to the file at once.
	 */
	public static void reset() {
		data = new Data();
		save();
	}

	private static void applyVisualState() {
		PortablePortalVisualState.setPreLitGlow(data.preLitItemGlow);
	}

	public static final class Data {
		public boolean previewEnabled = true;
		public double previewOpacity = 0.28D;
		public int validPreviewColor = 0xFFFFFF;
		public int invalidPreviewColor = 0xFF0000;
		public int previewDistance = 12;
		public boolean previewAnimation = true;
		public int previewQuality = 1;
		public boolean rotationEnabled = true;
		public boolean preferredRotated = false;
		public boolean resetRotationOnSwitch = true;
		public boolean quickRecovery = true;
		public boolean quickRecoveryFeedback = true;
		public boolean placementAnimation = true;
		public int placementAnimationTicks = 6;
		public boolean recoveryAnimation = true;
		public int recoveryParticleDensity = 1;
		public boolean preLitParticles = true;
		public boolean preLitItemGlow = true;
		public boolean reducedEffects = false;
		public int particleQuality = 1;

		/**
		 * Clamps each ranged field. For example, an opacity of 1.0 becomes 0.75 and a distance of
		 * 2 becomes 4. The masks drop the alpha byte, so 0xFF00FF00 becomes 0x0000FF00.
		 */
		public void normalize() {
			previewOpacity = Math.clamp(previewOpacity, 0.08D, 0.75D);
			previewDistance = Math.clamp(previewDistance, 4, 32);
			previewQuality = Math.clamp(previewQuality, 0, 2);
			placementAnimationTicks = Math.clamp(placementAnimationTicks, 4, 8);
			recoveryParticleDensity = Math.clamp(recoveryParticleDensity, 0, 2);
			particleQuality = Math.clamp(particleQuality, 0, 2);
			validPreviewColor &= 0x00FFFFFF;
			invalidPreviewColor &= 0x00FFFFFF;
		}
	}
}
