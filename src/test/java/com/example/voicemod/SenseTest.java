/*
 * Spawns mobs of several kinds in and out of range and turns sense on. It checks glowing and team
 * colour for each kind, name tags on near mobs only, and the inspect panel for the skeleton being
 * looked at. It then sends the panel a made-up server answer and finally turns sense off. The
 * panel shows the latest SenseInspectResponsePacket, whether it came from the mod's own request or
 * from the test.
 */
package com.example.voicemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import com.example.voicemod.network.ModNetwork;
import com.example.voicemod.network.SenseInspectResponsePacket;
import net.minecraft.ChatFormatting;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 12: "sense" glows by kind, puts tags on near mobs and the inspect panel on a far one; off clears it. */
class SenseTest {
    @TempDir
    Path gameDir;

    @Test
    void senseGlowsTagsAndInspectsUntilTurnedOff() throws Exception {
        Game game = new Game(gameDir);
        int zombie = game.spawn("zombie", 3, 64, 5);
        int cow = game.spawn("cow", -5, 64, 5);
        int wither = game.spawn("wither", 0, 64, -10);
        int skeleton = game.spawn("skeleton", 0, 64, 40);
        // This cow is about 99 blocks away (70 on each axis), past the 80 m sense radius that the
        // radius test first shows, so it gets no glow and no team.
        int outside = game.spawn("cow", 70, 64, -70);
        int alex = game.spawn("player", 6, 64, -6);
        game.run("armor " + skeleton + " head Iron Helmet", "effect " + skeleton + " weakness 60 1", "look " + skeleton);

        assertTrue(game.say("sense").contains("[action bar] Sensing Enabled"));
        game.run("tick 10");
        int[] sensed = {zombie, cow, wither, skeleton, alex};
        // Expected team colours by kind: red for hostile mobs, green for the cow, dark purple for
        // the wither and aqua for the player.
        ChatFormatting[] colours = {ChatFormatting.RED, ChatFormatting.GREEN, ChatFormatting.DARK_PURPLE, ChatFormatting.RED,
                ChatFormatting.AQUA};
        for (int i = 0; i < sensed.length; i++) {
            LivingEntity e = game.entity(sensed[i]);
            assertTrue(e.hasEffect(MobEffects.GLOWING));
            assertEquals(colours[i], e.getTeam().getColor());
        }
        LivingEntity far = game.entity(outside);
        assertFalse(far.hasEffect(MobEffects.GLOWING));
        assertNull(far.getTeam());

        List<String> frame = game.run("frame");
        // One heart stands for 2 health: 20/20 shows ten hearts and 10/10 shows five.
        assertTrue(frame.contains("[name tag] Zombie  ♥♥♥♥♥♥♥♥♥♥ 20/20"));
        assertTrue(frame.contains("[name tag] Cow  ♥♥♥♥♥ 10/10"));
        assertFalse(frame.stream().anyMatch(l -> l.startsWith("[name tag] Skeleton")), "beyond the near distance");
        LivingEntity z = game.entity(zombie);
        // Posting the event runs the mod's name tag handler; the first appended part of the tag
        // carries the hostile red.
        assertEquals(ChatFormatting.RED.getColor(), NeoForge.EVENT_BUS.post(new RenderNameTagEvent(z, z.getDisplayName()))
                .getContent().getSiblings().get(0).getStyle().getColor());
        assertTrue(frame.containsAll(List.of("[gui] Skeleton", "[gui] Health  ♥♥♥♥♥♥♥♥♥♥  20/20", "[gui] Distance: 40m",
                "[gui] Type: Hostile", "[gui] Armor: Iron Helmet", "[gui] Effects:")));
        assertTrue(frame.stream().anyMatch(l -> l.startsWith("[gui]   • Weakness 2 (")));

        // The panel shows what the server sends: a null armour summary and a list of effects survive the codec.
        ModNetwork.sendToPlayer(game.launcher.serverPlayer(), new SenseInspectResponsePacket(skeleton, 7f, 20f, null,
                List.of(new SenseInspectHelper.EffectInfo("Slowness", 0, 1850, false))));
        frame = game.run("frame");
        // Slowness at amplifier 0 shows no level, unlike Weakness at amplifier 1 shown as 2, and
        // 1850 ticks are 92.5 seconds, printed as 1m 32s.
        assertTrue(frame.containsAll(List.of("[gui] Health  ♥♥♥♥♥♥♥♥♥♥  7/20", "[gui] Armor: None",
                "[gui]   • Slowness (1m 32s)")));
        assertTrue(game.run("tick 5", "frame").contains("[gui] Armor: Iron Helmet"), "the next request replaces it");

        assertTrue(game.say("sense").contains("[action bar] Sensing Disabled"));
        for (int id : sensed) {
            LivingEntity e = game.entity(id);
            assertFalse(e.hasEffect(MobEffects.GLOWING));
            assertNull(e.getTeam());
        }
        frame = game.run("frame");
        assertFalse(frame.stream().anyMatch(l -> l.startsWith("[name tag]") || l.equals("[gui] Skeleton")));
    }
}
