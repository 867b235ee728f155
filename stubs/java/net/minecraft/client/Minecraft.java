/* Stand-in for the host (Minecraft): the client, with its player, level, crosshair hit and screen. */
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.HitResult;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final MouseHandler mouseHandler = new MouseHandler(this);
    public LocalPlayer player;
    public ClientLevel level;
    public HitResult hitResult;
    public Screen screen;
    public ClientPacketListener connection;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    /** The stand-in runs server and client on one thread, so a task runs at once. */
    public void execute(Runnable task) {
        task.run();
    }

    /** Opens a screen at a 400 by 240 size, or closes the open one when given null. */
    public void setScreenAndShow(Screen next) {
        screen = next;
        if (next == null) {
            System.out.println("screen closed");
        } else {
            next.init(this, 400, 240);
            System.out.println("screen opened: " + next.getTitle().getString());
        }
    }
}
