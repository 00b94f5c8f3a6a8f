package com.example.voicemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 10 and 11: "kill legs/arms/eyes/wings/voice" on the target, and "kill everyone <part>". */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class BodyPartTest {
    @TempDir
    static Path gameDir;
    static Game game;

    @BeforeAll
    static void start() throws Exception {
        game = new Game(gameDir);
    }

    /** Job 10 and the part table (1 LEGS .. 5 VOICE): each part disables only what it names. */
    @Test
    @Order(1)
    void eachPartDisablesItsPartOfTheTarget() {
        int id = game.spawn("skeleton", 0, 64, 8);
        Mob skeleton = game.entity(id);
        game.run("target " + id);

        assertTrue(game.say("kill legs").contains("[action bar] KILL LEGS"));
        assertTrue(skeleton.getActiveEffects().toString().contains("Slowness 5"));
        assertEquals(0.0, skeleton.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue());
        assertFalse(skeleton.getItemInHand(InteractionHand.MAIN_HAND).isEmpty());

        game.say("kill arms");
        assertTrue(skeleton.getActiveEffects().toString().contains("Weakness 11"));
        assertEquals(0.0, skeleton.getAttribute(Attributes.ATTACK_DAMAGE).getBaseValue());
        assertTrue(skeleton.getItemInHand(InteractionHand.MAIN_HAND).isEmpty(), "the bow is taken");
        assertTrue(skeleton.goalSelector.getAvailableGoals().isEmpty());
        assertFalse(skeleton.targetSelector.getAvailableGoals().isEmpty());

        game.say("kill eyes");
        assertNull(skeleton.getTarget());
        assertTrue(skeleton.targetSelector.getAvailableGoals().isEmpty());
        assertFalse(skeleton.isSilent());

        game.say("kill voice");
        assertTrue(skeleton.isSilent());
        assertFalse(skeleton.isNoAi());

        int batId = game.spawn("bat", -6, 64, 6);
        Mob bat = game.entity(batId);
        game.run("look " + batId);
        game.say("kill wings");
        assertTrue(bat.isNoAi());
        assertFalse(bat.isNoGravity());
        assertEquals(-0.5, bat.getDeltaMovement().y);
    }

    /** Job 11: the part on every mob within the kill radius; players and mobs beyond it keep theirs. */
    @Test
    @Order(2)
    void killEveryonePartHitsEveryMobWithinTheKillRadius() {
        int zombie = game.spawn("zombie", 5, 64, -5);
        int cow = game.spawn("cow", -10, 64, 10);
        int far = game.spawn("zombie", -15, 64, -15);
        int alex = game.spawn("player", 3, 64, 0);

        assertTrue(game.say("kill everyone voice").contains("[action bar] KILL EVERYONE VOICE"));
        assertTrue(game.<LivingEntity>entity(zombie).isSilent());
        assertTrue(game.<LivingEntity>entity(cow).isSilent());
        assertFalse(game.<LivingEntity>entity(far).isSilent());
        assertFalse(game.<LivingEntity>entity(alex).isSilent());
    }
}
