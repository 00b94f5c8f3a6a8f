/*
 * Turns on reflex, Danger Sense and Death Mark and starts watching a zombie, then logs out and
 * back in and checks that each state was undone. Glow teams, night vision, the widened FOV,
 * spectator mode and the pull back to the watched mob are all expected to be gone after login.
 */
package com.example.voicemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 23: logout and login reset reflex, Danger Sense, the Death Mark preview and a sense teleport. */
class LoginTest {
    @TempDir
    Path gameDir;

    @Test
    void logoutAndLoginResetReflexDangerSensePreviewsAndSenseTeleport() throws Exception {
        Game game = new Game(gameDir);
        ServerPlayer me = game.launcher.serverPlayer();
        int watched = game.spawn("zombie", 10, 64, 0);
        int cow = game.spawn("cow", 3, 64, 3);
        int attacker = game.spawn("zombie", 0, 64, 2);
        game.say("reflex");
        game.say("danger sense");
        game.say("death mark");
        game.run("tick 10", "frame", "chat /voicemod_target " + watched, "tick");
        assertNotNull(game.entity(watched).getTeam());
        assertNotNull(game.entity(cow).getTeam());
        assertTrue(me.hasEffect(MobEffects.NIGHT_VISION));

        game.run("logout");
        assertNull(game.entity(watched).getTeam());
        assertFalse(game.<LivingEntity>entity(watched).hasEffect(MobEffects.GLOWING));
        assertNull(game.entity(cow).getTeam());
        assertFalse(me.hasEffect(MobEffects.NIGHT_VISION));

        // 70.00 is the plain FOV; with reflex on, the reflex test expects 71.68.
        assertTrue(game.run("login", "frame").contains("[frame] fov 70.00"));
        assertEquals("survival", me.gameMode.getGameModeForPlayer().getName());
        assertEquals(64, me.getY(), 0.01);
        // Health dropping to 17 shows that reflex no longer blocks hits after login.
        assertTrue(game.run("target " + attacker, "hit " + attacker)
                .contains("[world] #" + attacker + " hits you: hurt, health 17.0"));
        // In the sense-teleport test, a tick after this tp moves the player back beside the
        // watched mob, so staying at x 0 shows that the watch ended.
        game.run("tp 0 64 0", "tick");
        assertEquals(0, me.getX(), 0.01);
    }
}
