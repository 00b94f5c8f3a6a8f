package com.example.voicemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 7 and 8: "die" and "die everyone", with the death effects they play. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DieTest {
    @TempDir
    static Path gameDir;
    static Game game;

    @BeforeAll
    static void start() throws Exception {
        game = new Game(gameDir);
    }

    private static boolean alive(int id) {
        return game.<LivingEntity>entity(id).isAlive();
    }

    private static boolean effects(List<String> out) {
        return out.stream().anyMatch(l -> l.startsWith("[particles]") || l.startsWith("[sound]"));
    }

    /** Job 8: every non-player mob within the kill radius (a sphere, 20 blocks) dies; players are spared. */
    @Test
    @Order(1)
    void dieEveryoneKillsMobsWithinTheKillRadiusOnly() {
        int zombie = game.spawn("zombie", 0, 64, -5);
        int cow = game.spawn("cow", -15, 64, 0);
        int corner = game.spawn("zombie", -15, 64, -15);
        int alex = game.spawn("player", 3, 64, 0);

        List<String> out = game.say("die everyone");

        assertTrue(out.contains("[action bar] DIE EVERYONE"));
        assertFalse(alive(zombie));
        assertFalse(alive(cow));
        assertTrue(alive(corner), "inside the box but 21 blocks away");
        assertTrue(alive(alex));
        assertTrue(out.contains("[particles] 34 soul_fire_flame at -15.0 64.7 0.0"));
    }

    /** Job 7: the mob on the crosshair within the kill radius dies, with particles and sounds; one beyond it lives. */
    @Test
    @Order(2)
    void dieKillsTheMobOnTheCrosshairWithinTheKillRadius() {
        int far = game.spawn("zombie", 0, 64, 30);
        assertFalse(effects(game.say("die")));
        assertTrue(alive(far));

        int near = game.spawn("zombie", 6, 64, 8);
        List<String> out = game.run("look " + near);
        out.addAll(game.say("die"));

        assertFalse(alive(near));
        assertTrue(alive(far));
        assertEquals(List.of(
                "[particles] 2 explosion at 6.0 65.0 8.0",
                "[particles] 34 soul_fire_flame at 6.0 65.0 8.0",
                "[particles] 20 soul at 6.0 65.0 8.0",
                "[particles] 24 crit at 6.0 65.0 8.0",
                "[sound] entity.generic.explode at 6.0 65.0 8.0 volume 0.40 pitch 1.70",
                "[sound] particle.soul_escape at 6.0 65.0 8.0 volume 0.80 pitch 0.80"),
                out.stream().filter(l -> l.startsWith("[particles]") || l.startsWith("[sound]")).toList());
    }

    /** Death effects: a warden counts as a boss (the emitter burst); with effects off a kill sends nothing. */
    @Test
    @Order(3)
    void deathEffectsScaleForBossesAndCanBeTurnedOff() {
        int warden = game.spawn("warden", -8, 64, 8);
        List<String> out = game.run("look " + warden);
        out.addAll(game.say("die"));
        assertFalse(alive(warden));
        assertTrue(out.contains("[particles] 5 explosion at -8.0 65.5 8.0"));
        assertTrue(out.contains("[particles] 1 explosion_emitter at -8.0 65.5 8.0"));
        assertTrue(out.contains("[sound] entity.generic.explode at -8.0 65.5 8.0 volume 1.00 pitch 1.70"));

        VoiceConfig.enableDeathEffects = false;
        int cow = game.spawn("cow", 8, 64, -8);
        out = game.run("look " + cow);
        out.addAll(game.say("die"));
        VoiceConfig.enableDeathEffects = true;
        assertFalse(alive(cow));
        assertFalse(effects(out));
    }

    /** Job 7: a held target (/voicemod_target) dies on "die" even when the crosshair is off it. */
    @Test
    @Order(4)
    void dieKillsTheHeldTarget() {
        int cow = game.spawn("cow", 40, 64, 40);
        game.run("chat /voicemod_target " + cow, "look 0 -90");
        assertTrue(effects(game.say("die")));
        assertFalse(alive(cow));
    }
}
