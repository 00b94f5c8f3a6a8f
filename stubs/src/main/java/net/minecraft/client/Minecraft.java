// Stand-in for Minecraft's client: the game's one instance, its player and level, screen, window and input.
package net.minecraft.client;

import java.io.File;

import com.mojang.blaze3d.platform.Window;
import host.Out;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static Minecraft instance;

    public final File gameDirectory;
    public final Font font = new Font();
    public final Options options = new Options();
    public final MouseHandler mouseHandler = new MouseHandler();
    private final Window window = new Window(1708, 960, 2);
    private final SoundManager soundManager = new SoundManager();
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    private MinecraftServer server;
    private ClientPacketListener connection;

    public Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public MinecraftServer getSingleplayerServer() {
        return server;
    }

    /** Joins (or, with nulls, leaves) the integrated server's world. */
    public void setWorld(MinecraftServer server, ClientLevel level, LocalPlayer player) {
        this.server = server;
        this.level = level;
        this.player = player;
        this.connection = player == null ? null : new ClientPacketListener();
    }

    /** The game's own thread runs the task; here that is the caller's. */
    public void execute(Runnable task) {
        task.run();
    }

    /** Posts ScreenEvent.Opening for a new screen, which may cancel it. */
    public void setScreen(Screen next) {
        // Only cancellation is checked here, whereas in the game an Opening listener can also swap
        // in a different screen.
        if (next != null && NeoForge.EVENT_BUS.post(new ScreenEvent.Opening(next)).isCanceled()) return;
        if (screen != null) Out.line("[screen] closed " + screen.getTitle().getString());
        // Setting null just clears the screen here, even with no level; the game would open its
        // title screen in that case.
        screen = next;
        if (next != null) {
            next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
            Out.line("[screen] opened " + next.getTitle().getString());
        }
    }
}
