/* Stand-in for the host (Mod Menu): the "modmenu" entrypoint. */
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    default ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> null;
    }
}
