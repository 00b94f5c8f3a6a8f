/*
 * Freezes a zombie with the "kill movement" phrase, checks that it cannot move while frozen, that
 * a tiny step after the freeze is not counted as movement, and that a real step kills it.
 */
package com.example.voicemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 9: "kill movement" freezes the target for the configured seconds, then it dies when it moves. */
class KillMovementTest {
    @TempDir
    Path gameDir;

    @Test
    void theTargetIsPinnedWhileFrozenThenDiesWhenItMoves() throws Exception {
        Game game = new Game(gameDir);
        // Set after the Game is built, since building it loads the saved settings; one second is
        // the 20 ticks waited below.
        VoiceConfig.killMovementFreezeSeconds = 1;
        int id = game.spawn("zombie", 0, 64, 6);
        LivingEntity zombie = game.entity(id);

        assertTrue(game.say("kill movement").contains("[action bar] KILL MOVEMENT"));
        game.run("move " + id + " 0 0 2", "tick");
        assertEquals(6.0, zombie.getZ());
        assertTrue(zombie.isAlive());
        assertTrue(zombie.getTicksFrozen() > 0);

        game.run("tick 20", "move " + id + " 0 0 0.05", "tick");
        assertTrue(zombie.isAlive(), "a step under 0.06 blocks a tick is not movement");
        assertEquals(0, zombie.getTicksFrozen());

        List<String> out = game.run("move " + id + " 1 0 0", "tick");
        assertFalse(zombie.isAlive());
        // The particles sit where the zombie ended: x 1.0 after the step, z 6.05 printed as 6.1,
        // and y one above its feet at 64.
        assertTrue(out.contains("[particles] 34 soul_fire_flame at 1.0 65.0 6.1"));
    }
}
