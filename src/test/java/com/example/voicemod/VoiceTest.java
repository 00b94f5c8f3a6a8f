/*
 * Presses V with no speech model and checks the chat notice and HUD hints. It then feeds heard
 * text straight into VoiceListener.dispatch with a strictness value and watches which ability
 * fires.
 */
package com.example.voicemod;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 3 and 4: push-to-talk V without a model, and heard phrases matched as strictly as set. */
class VoiceTest {
    @TempDir
    Path gameDir;

    @Test
    void vWithoutAModelSaysSoAndHeardPhrasesFireByStrictness() throws Exception {
        Game game = new Game(gameDir);
        List<String> out = game.run("press v", "frame");
        assertTrue(out.contains("[chat] Voice model not loaded yet - wait a moment after joining a world"));
        assertTrue(out.contains("[gui] DEATH ABILITY  OFF") && out.contains("[gui] Press V to talk"));

        // No microphone or model here: heard text is handed to the listener's private dispatch.
        Method dispatch = VoiceListener.class.getDeclaredMethod("dispatch", String.class, int.class);
        // dispatch is private and static, so it is opened by reflection and invoked with a null
        // receiver.
        dispatch.setAccessible(true);
        int zombie = game.spawn("zombie", 0, 64, 5);
        dispatch.invoke(null, "die every one", 100);
        assertFalse(game.run("tick").stream().anyMatch(l -> l.startsWith("[action bar] DIE")));
        // At 70, the split "every one", mixed case and double space still match DIE EVERYONE,
        // while at 100 they did not; the longer phrase wins over plain DIE.
        dispatch.invoke(null, "Die  every one", 70);
        out = game.run("tick 3");
        assertTrue(out.contains("[action bar] DIE EVERYONE") && !out.contains("[action bar] DIE"));
        assertFalse(game.entity(zombie).isAlive());
        dispatch.invoke(null, "die everyone", 0);
        out = game.run("tick");
        assertTrue(out.contains("[action bar] DIE EVERYONE") && !out.contains("[action bar] DIE"));
    }
}
