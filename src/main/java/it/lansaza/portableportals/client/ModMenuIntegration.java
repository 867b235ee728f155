/*
 * Gives Mod Menu a factory for the settings screen. The factory passes the current screen to the
 * constructor as the parent.
 */
package it.lansaza.portableportals.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import it.lansaza.portableportals.client.gui.PortablePortalsSettingsScreen;

public final class ModMenuIntegration implements ModMenuApi {
	@Override
	public ConfigScreenFactory<?> getModConfigScreenFactory() {
		return PortablePortalsSettingsScreen::new;
	}
}
