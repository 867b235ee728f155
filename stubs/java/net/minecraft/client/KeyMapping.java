/* Stand-in for the host (Minecraft): a key mapping with its queued clicks and held state. */
package net.minecraft.client;

import net.minecraft.resources.Identifier;

public class KeyMapping {
    private final String name;
    private final int defaultKey;
    private final Category category;
    private int clickCount;
    private boolean down;

    public KeyMapping(String name, int defaultKey, Category category) {
        this.name = name;
        this.defaultKey = defaultKey;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    /** The key code (GLFW numbering: a letter is its upper-case character) bound on a fresh install. */
    public int getDefaultKey() {
        return defaultKey;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean isDown() {
        return down;
    }

    public void setDown(boolean value) {
        if (value && !down) clickCount++;
        down = value;
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}
