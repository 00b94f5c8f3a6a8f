/*
 * Drives the /help deathability screen by clicking drawn text: opening an ability row shows its
 * description, CONFIGS is opened and scrolled, two numbers are typed, a toggle is flipped and Move
 * HUD Position is opened. The config file is read right after the last click with no separate save
 * step, so each edit is expected to be saved as it is made.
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

/** Job 20: /help deathability: expandable rows, configs with clamped numbers, toggles and Move HUD Position. */
class HelpScreenTest {
    @TempDir
    Path gameDir;

    private Game game;

    /** Clicks the text that starts with the label in the last frame, then draws a frame. */
    private List<String> click(String label) {
        // Fails the test if no drawn text starts with the label; clicking 2 pixels right of and
        // below the text's origin puts the cursor on the text.
        GuiGraphics.Text t = game.launcher.lastFrame().texts().stream()
                .filter(x -> x.text().startsWith(label)).findFirst().orElseThrow();
        return game.run("mouse " + (t.x() + 2) + " " + (t.y() + 2), "down left", "up left", "frame");
    }

    @Test
    void helpScreenExpandsRowsAndEditsConfigs() throws Exception {
        game = new Game(gameDir);
        assertTrue(game.run("chat /help deathability", "frame").contains("[gui] DIE EVERYONE"));
        List<String> out = click("DIE EVERYONE");
        assertTrue(out.contains("[gui] Kills every mob within your kill radius at once."), out.toString());
        click("CONFIGS");
        game.run("scroll -20", "frame");

        click("Sense Near Distance");
        out = game.run("type 5", "frame");
        assertTrue(out.contains("[gui] 5_"), out.toString());
        game.run("press enter", "frame");
        click("TTS Aim Delay");
        game.run("type 99999", "press enter", "frame");
        click("Enable Death Effects");
        List<String> saved = Files.readAllLines(gameDir.resolve("config/voicemod.properties"));
        // The typed 5 is expected to be saved as 20 and 99999 as 3000, so each number is held to
        // its bounds; the flipped toggle reads false.
        assertTrue(saved.containsAll(List.of("senseNearDistance=20", "textAbilityAimDelayMs=3000", "enableDeathEffects=false")), saved.toString());

        assertTrue(click("Move HUD Position").contains("[screen] opened Move HUD"));
    }
}
