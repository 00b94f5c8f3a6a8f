/*
 * Turns reflex on with four mobs placed around the player and checks each defence, then turns it
 * off and checks that a hit hurts again.
 */
package com.example.voicemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.world.entity.LivingEntity;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 17: "reflex" kills a mob that hits you, stops arrows and creeper blasts, and widens the FOV. */
class ReflexTest {
    @TempDir
    Path gameDir;

    @Test
    void reflexKillsAttackersStopsArrowsAndBlastsAndWidensTheFov() throws Exception {
        Game game = new Game(gameDir);
        int zombie = game.spawn("zombie", 0, 64, 2);
        int skeleton = game.spawn("skeleton", 0, 64, 10);
        int creeper = game.spawn("creeper", 2, 64, 2);
        int second = game.spawn("zombie", -2, 64, 0);
        assertTrue(game.say("reflex").contains("[action bar] Reflex Enabled"));
        // The reflex FOV is 71.68, against the plain 70.00 that the login test expects.
        assertTrue(game.run("frame").contains("[frame] fov 71.68"));

        assertTrue(game.run("target " + zombie, "hit " + zombie).contains("[world] #" + zombie + " hits you: no damage"));
        assertFalse(game.<LivingEntity>entity(zombie).isAlive());
        assertTrue(game.run("shoot " + skeleton).contains("[world] the arrow from #" + skeleton + " did not hit; it vanished"));
        // The creeper at (2, 64, 2) is expected to hurt the second zombie at (-2, 64, 0) down to 5
        // health, while the player keeps a full 20.
        assertTrue(game.run("explode " + creeper).contains("[world] the blast hurts #" + second + ", health 5.0"));
        assertEquals(20, game.launcher.serverPlayer().getHealth());

        assertTrue(game.say("reflex").contains("[action bar] Reflex Disabled"));
        // Without reflex, the same kind of hit takes the player from 20 to 17.
        assertTrue(game.run("target " + second, "hit " + second).contains("[world] #" + second + " hits you: hurt, health 17.0"));
    }
}
