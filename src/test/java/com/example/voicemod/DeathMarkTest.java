package com.example.voicemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** Job 16: "death mark" previews, right-click marks, "die selected", "clear marks"; and the mark limit. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DeathMarkTest {
    @TempDir
    static Path gameDir;
    static Game game;

    @BeforeAll
    static void start() throws Exception {
        game = new Game(gameDir);
    }

    static List<String> mark(int id) {
        return game.run("look " + id, "down right", "up right");
    }

    static boolean alive(int id) {
        return game.<LivingEntity>entity(id).isAlive();
    }

    @Test
    @Order(1)
    void deathMarkPreviewsMarksKillsTheMarkedAndClears() {
        int zombie = game.spawn("zombie", 0, 64, 10);
        int cow = game.spawn("cow", 3, 64, 3);
        int skeleton = game.spawn("skeleton", -5, 64, 5);
        assertTrue(game.say("death mark").contains("[action bar] Death Mark Enabled"));
        game.run("tick 10");
        assertEquals("voicemod_dm_hostile", game.team(zombie));
        assertEquals("voicemod_dm_passive", game.team(cow));
        assertTrue(game.<LivingEntity>entity(cow).hasEffect(MobEffects.GLOWING));

        assertTrue(mark(zombie).contains("[action bar] Marked Zombie"));
        mark(skeleton);
        assertEquals("voicemod_dm_marked", game.team(zombie));
        assertTrue(game.run("frame").contains("[gui] DEATH MARK  2/10  64m"));
        game.say("die selected");
        assertFalse(alive(zombie));
        assertFalse(alive(skeleton));
        assertTrue(alive(cow));

        mark(cow);
        game.say("death mark");
        assertEquals("voicemod_dm_marked", game.team(cow));
        assertTrue(game.say("clear marks").contains("[action bar] Marks Cleared"));
        assertNull(game.team(cow));
        assertFalse(game.<LivingEntity>entity(cow).hasEffect(MobEffects.GLOWING));
        assertTrue(alive(cow));
    }

    @Test
    @Order(2)
    void aSensedMobMarkedLeavesItsSenseTeamAndReMarksDoNotCountTowardTheLimit() {
        VoiceConfig.maxDeathMarks = 1;
        int far = game.spawn("zombie", 0, 64, 70);
        int other = game.spawn("zombie", 10, 64, 0);
        game.say("sense");
        game.run("tick 10");
        assertEquals("voicemod_red", game.team(far));

        game.say("death mark");
        assertTrue(mark(far).contains("[action bar] Marked Zombie"));
        assertEquals("voicemod_dm_marked", game.team(far));
        assertTrue(mark(far).contains("[action bar] Marked Zombie"));
        assertTrue(mark(other).contains("[action bar] Death Mark limit reached (1)"));
        game.run("tick 20");
        assertEquals("voicemod_dm_marked", game.team(far));
        assertNotEquals("voicemod_dm_marked", game.team(other));
    }
}
