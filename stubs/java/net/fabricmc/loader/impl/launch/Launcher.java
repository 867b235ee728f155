/* Stand-in for the host: Fabric Loader's launcher. Boots Mixin with the mod's configs, then runs
 * net.fabricmc.loader.impl.game.Play through a class loader that applies the mixins. */
package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Launcher {
    /** fabric.mod.json as read once at launch; Play takes the entrypoints from it. */
    public static JsonObject mod;

    private Launcher() {}

    public static void main(String[] args) throws Throwable {
        System.setProperty("mixin.service", LaunchMixinService.class.getName());
        TransformingClassLoader loader = new TransformingClassLoader(Launcher.class.getClassLoader());
        MixinBootstrap.init();
        try (InputStream in = loader.getResourceAsStream("fabric.mod.json")) {
            if (in == null) throw new IllegalStateException("fabric.mod.json not on the class path");
            mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonElement mixins = mod.get("mixins");
            if (mixins != null) {
                for (JsonElement e : mixins.getAsJsonArray()) {
                    // An entry is a config name or an object {"config": name, "environment": ...}.
                    Mixins.addConfiguration(e.isJsonObject() ? e.getAsJsonObject().get("config").getAsString() : e.getAsString());
                }
            }
        }
        // MixinEnvironment.gotoPhase is package-private; the host reaches it by reflection.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        Thread.currentThread().setContextClassLoader(loader);
        Method play = loader.loadClass("net.fabricmc.loader.impl.game.Play").getMethod("main", String[].class);
        try {
            play.invoke(null, (Object) args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
