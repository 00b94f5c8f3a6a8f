package com.example.voicemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** Job 15: "danger sense" teams, HUD list, screen dim and bell; and the rule that picks the team. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DangerSenseTest {
    @TempDir
    static Path gameDir;
    static Game game;

    @BeforeAll
    static void start() throws Exception {
        game = new Game(gameDir);
    }

    static int dimAlpha() {
        game.run("frame");
        return game.launcher.lastFrame().getImage().getRGB(600, 300) >>> 24;
    }

    @Test
    @Order(1)
    void dangerSenseColoursHostilesListsThemDimsTheScreenAndRingsForANewTargeter() {
        int far = game.spawn("zombie", 0, 64, 40);
        int near = game.spawn("zombie", 0, 64, 10);
        int skeleton = game.spawn("skeleton", 5, 64, 5);
        int cow = game.spawn("cow", 3, 64, 3);
        assertTrue(game.say("danger sense").contains("[action bar] Danger Sense Enabled"));
        game.run("tick 10");
        assertEquals("voicemod_ds_far", game.team(far));
        assertEquals("voicemod_ds_near", game.team(near));
        assertEquals("voicemod_ds_near", game.team(skeleton));
        assertNull(game.team(cow));

        assertTrue(game.run("target " + skeleton, "tick 10").contains("[sound] block.bell.use (ui)"));
        assertEquals("voicemod_ds_target", game.team(skeleton));
        assertFalse(game.run("tick 10").contains("[sound] block.bell.use (ui)"));
        List<String> hud = game.run("frame");
        int title = hud.indexOf("[gui] DANGER SENSE  80m");
        assertEquals(List.of("[gui] Skeleton  7m !", "[gui] Zombie  10m", "[gui] Zombie  40m"),
                hud.subList(title + 1, title + 4));
        assertEquals(0x55, dimAlpha());

        assertTrue(game.say("danger sense").contains("[action bar] Danger Sense Disabled"));
        assertNull(game.team(near));
        assertFalse(game.<LivingEntity>entity(near).hasEffect(MobEffects.GLOWING));
        assertEquals(0, dimAlpha());
    }

    @Test
    @Order(2)
    void targetingBeatsNearBeatsFarAt32BlocksAndMarkedMobsAreLeftAlone() {
        int at32 = game.spawn("zombie", 0, 64, -32);
        int at33 = game.spawn("zombie", 0, 64, -33);
        int nearTargeting = game.spawn("zombie", -3, 64, 0);
        int farTargeting = game.spawn("zombie", -40, 64, 0);
        int marked = game.spawn("zombie", 0, 64, -3);
        game.say("death mark");
        game.run("look " + marked, "down right", "up right");
        game.say("death mark");
        game.run("target " + nearTargeting, "target " + farTargeting);

        game.say("danger sense");
        game.run("tick 10");
        assertEquals("voicemod_ds_near", game.team(at32));
        assertEquals("voicemod_ds_far", game.team(at33));
        assertEquals("voicemod_ds_target", game.team(nearTargeting));
        assertEquals("voicemod_ds_target", game.team(farTargeting));
        assertEquals("voicemod_dm_marked", game.team(marked));
    }
}
