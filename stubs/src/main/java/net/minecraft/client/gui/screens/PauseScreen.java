// Stand-in for Minecraft's PauseScreen: the game menu that Escape opens in a world.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class PauseScreen extends Screen {
    /** The stand-in always shows the same empty menu, so the flag is not kept. */
    public PauseScreen(boolean showPauseMenu) {
        super(Component.literal("Game Menu"));
    }
}
