package com.example.voicemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 18: "die effect" removes every effect from the mob on the crosshair, and only from it. */
class DieEffectTest {
    @TempDir
    Path gameDir;

    @Test
    void dieEffectClearsTheLookedAtMob() throws Exception {
        Game game = new Game(gameDir);
        int zombie = game.spawn("zombie", 0, 64, 6);
        int cow = game.spawn("cow", 4, 64, 6);
        int me = game.launcher.serverPlayer().getId();
        game.run("effect " + zombie + " weakness 30 1", "effect " + zombie + " movement_slowdown 30",
                "effect " + cow + " weakness 30", "effect " + me + " night_vision 30");

        assertTrue(game.say("die effect").contains("[action bar] Die Effect Applied"));
        assertEquals(0, game.<LivingEntity>entity(zombie).getActiveEffects().size());
        assertTrue(game.<LivingEntity>entity(cow).hasEffect(MobEffects.WEAKNESS));
        assertTrue(game.launcher.serverPlayer().hasEffect(MobEffects.NIGHT_VISION));
    }
}
