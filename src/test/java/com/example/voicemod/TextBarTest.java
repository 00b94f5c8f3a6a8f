/*
 * Opens the text bar with B while W is held and types phrases. It checks when an ability fires,
 * what an unknown phrase does, how dragging the bar's grip saves its position, and that Escape
 * closes only the bar.
 */
package com.example.voicemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 6: the text bar fires a phrase after the aim delay, rejects unknown ones, closes on Escape, freezes movement, moves by its grip. */
class TextBarTest {
    @TempDir
    Path gameDir;

    @Test
    void textBarFiresRejectsClosesFreezesAndDrags() throws Exception {
        Game game = new Game(gameDir);
        int zombie = game.spawn("zombie", 0, 64, 5);
        // After 4 ticks nothing has fired and the player has not moved despite W; by 10 ticks the
        // ability has fired and walking has resumed.
        game.run("hold w", "press b", "type die", "press enter", "tick 4");
        assertTrue(game.entity(zombie).isAlive());
        assertEquals(0, game.launcher.serverPlayer().getZ());
        List<String> out = game.run("tick 6");
        assertTrue(out.contains("[action bar] Ability: \"die\""), out.toString());
        assertFalse(game.entity(zombie).isAlive());
        assertTrue(game.launcher.serverPlayer().getZ() > 0);

        game.run("release w");
        out = game.run("press b", "type dance", "press enter", "frame");
        assertTrue(out.contains("[chat] Unknown ability \u2014 try die, sense, danger sense..."));
        assertTrue(out.contains("[gui] Text-To-Speech"));

        // The grip is dragged 100 down, so the saved top of 128 means the bar started at 28; the
        // title is drawn 5 below the top, at 133.
        game.run("mouse 290 32", "down left", "mouse 390 132", "tick", "up left");
        assertTrue(Files.readAllLines(gameDir.resolve("config/voicemod.properties")).contains("textBarHudY=128"));
        game.run("frame");
        assertTrue(game.launcher.lastFrame().texts().contains(new GuiGraphics.Text("Text-To-Speech", 401, 133)));

        out = game.run("press escape", "frame");
        assertFalse(out.contains("[screen] opened Game Menu") || out.contains("[gui] Text-To-Speech"));
    }
}
