/* Stand-in for the host (Minecraft): input key codes. */
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final Key UNKNOWN = new Key(-1);
    public static final int KEY_R = 82;

    private InputConstants() {}

    public record Key(int getValue) {}
}
