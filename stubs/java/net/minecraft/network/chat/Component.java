/* Stand-in for the host (Minecraft): text shown to the player. */
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static MutableComponent translatable(String key) {
        return new MutableComponent(key, null);
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(null, text);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
