/*
 * Checks that plain scrolling goes to the hotbar, that Shift+scroll changes the selected radius up
 * to its max and saves it, and that tapping Ctrl while Shift is held moves to the next radius.
 * shows runs the actions, draws one frame and looks for the Adjusting line in either output.
 */
package com.example.voicemod;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 19: Shift+scroll steps the selected radius within its bounds, Ctrl+Shift cycles the radius. */
class RadiusTest {
    @TempDir
    Path gameDir;

    private Game game;

    private boolean shows(String indicator, String... actions) {
        List<String> out = game.run(actions);
        out.addAll(game.run("frame"));
        return out.contains("[gui] Adjusting " + indicator);
    }

    @Test
    void shiftScrollStepsAndCtrlShiftCyclesTheRadius() throws Exception {
        game = new Game(gameDir);
        assertTrue(game.run("scroll 1").contains("[hotbar] scrolled 1.0"));
        VoiceConfig.killRadiusMax = 27;
        game.run("hold shift");
        assertTrue(shows("Kill Radius:  25m", "scroll 1"));
        // The second step up is cut off at the raised max of 27.
        assertTrue(shows("Kill Radius:  27m", "scroll 1"));
        assertTrue(shows("Kill Radius:  20m", "scroll -1", "scroll -1"));
        game.run("release shift");
        game.say("sense");
        assertTrue(shows("Sense Radius:  80m"));

        game.run("hold shift");
        assertFalse(game.run("scroll 1").contains("[hotbar] scrolled 1.0"));
        assertTrue(shows("Sense Radius:  96m"));
        assertTrue(Files.readAllLines(gameDir.resolve("config/voicemod.properties")).contains("senseRadiusCurrent=96"));

        game.run("release shift");
        game.say("death mark");
        game.run("hold shift");
        String ctrl = "hold ctrl,tick,release ctrl,tick";
        // Each Ctrl tap is a press and a release with a tick after each, and the expected order is
        // kill, sense, Death Mark.
        assertTrue(shows("Kill Radius:  20m", ctrl.split(",")));
        assertTrue(shows("Sense Radius:  96m", ctrl.split(",")));
        assertTrue(shows("Death Mark Radius:  64m", ctrl.split(",")));
    }
}
