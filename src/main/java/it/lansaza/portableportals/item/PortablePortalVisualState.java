/*
 * Holds one process-wide flag, on by default, that PortablePortalItem.isFoil reads; volatile makes
 * a write from one thread visible to readers on other threads.
 */
package it.lansaza.portableportals.item;

/*
 * Holds the visual setting that decides whether pre-lit portable portals render with the foil glow.
 */
public final class PortablePortalVisualState {
    private static volatile boolean preLitGlow = true;

    private PortablePortalVisualState() {
    }

    public static boolean preLitGlow() {
        return preLitGlow;
    }

    public static void setPreLitGlow(boolean enabled) {
        preLitGlow = enabled;
    }
}
