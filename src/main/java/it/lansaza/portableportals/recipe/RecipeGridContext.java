/*
 * Holds the crafting grid width and height per thread, so recipe methods without a size parameter
 * can read them. Callers enter before matching and exit afterwards. A thread that never entered
 * reads 0 by 0.
 */
package it.lansaza.portableportals.recipe;

public final class RecipeGridContext {
    private static final ThreadLocal<int[]> GRID_SIZE = ThreadLocal.withInitial(() -> new int[] {0, 0});

    private RecipeGridContext() {}

    public static void enter(int width, int height) {
        GRID_SIZE.set(new int[] {width, height});
    }

    public static void exit() {
        GRID_SIZE.remove();
    }

    public static int width() {
        return GRID_SIZE.get()[0];
    }

    public static int height() {
        return GRID_SIZE.get()[1];
    }
}
