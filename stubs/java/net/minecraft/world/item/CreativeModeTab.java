/* Stand-in for the host (Minecraft): a creative tab, built by collecting its output. */
package net.minecraft.world.item;

public final class CreativeModeTab {
    private CreativeModeTab() {}

    public interface Output {
        void accept(Item item);
    }
}
