/*
 * Starts watching a mob through /voicemod_target and checks the spectator camera spot. It then
 * ends the watch once by saying "die" and once by tapping Shift twice. Each ending is expected to
 * restore survival mode, the previous position and the loss of night vision.
 */
package com.example.voicemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 14: /voicemod_target watches a mob in spectator; "die" or a double Shift brings you back. */
class SenseTeleportTest {
    @TempDir
    Path gameDir;

    @Test
    void senseTeleportWatchesTheMobAndReturnsAfterDieOrDoubleShift() throws Exception {
        Game game = new Game(gameDir);
        ServerPlayer me = game.launcher.serverPlayer();
        int zombie = game.spawn("zombie", 10, 64, 0);
        int cow = game.spawn("cow", 0, 64, -10);
        assertTrue(game.run("chat /voicemod_target 999").contains("[chat] Target not found."));

        assertTrue(game.run("chat /voicemod_target " + zombie)
                .contains("[chat] Watching Zombie (look only)  •  say \"die\" to kill  •  Double Shift to leave"));
        // The tp is undone on the next tick, so the camera stays pinned by the mob: 2.1 blocks
        // short of the zombie at x 10, 2.7 above its feet at 64, with yaw -90 facing along +x
        // toward it.
        game.run("tp 0 64 0", "tick");
        assertEquals("spectator", me.gameMode.getGameModeForPlayer().getName());
        assertEquals(7.9, me.getX(), 0.01);
        assertEquals(66.7, me.getY(), 0.01);
        assertEquals(-90, me.getYRot(), 0.01);
        assertTrue(me.hasEffect(MobEffects.NIGHT_VISION));

        assertTrue(game.say("die").contains("[action bar] Returning in 2 seconds..."));
        assertFalse(game.<LivingEntity>entity(zombie).isAlive());
        assertEquals("spectator", me.gameMode.getGameModeForPlayer().getName());
        // Two seconds are the 40 ticks run here; the player stays in spectator until they pass.
        assertTrue(game.run("tick 40").contains("[chat] Returned to your previous position."));
        assertEquals("survival", me.gameMode.getGameModeForPlayer().getName());
        assertEquals(0, me.getX(), 0.01);
        assertFalse(me.hasEffect(MobEffects.NIGHT_VISION));

        game.run("chat /voicemod_target " + cow, "tick");
        // Each tap is a hold and a release with a tick after each, and two taps make the double
        // Shift.
        assertTrue(game.run("hold shift", "tick", "release shift", "tick", "hold shift", "tick", "release shift", "tick")
                .contains("[chat] Returned to your previous position."));
        assertEquals("survival", me.gameMode.getGameModeForPlayer().getName());
        assertEquals(64, me.getY(), 0.01);
    }
}
