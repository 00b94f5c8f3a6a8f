/*
 * Per-player danger sense: a scan sorts nearby living hostile non-player entities into three
 * scoreboard glow teams and records them, so the next scan or a disable can strip glow from those
 * left behind. TRACKED maps each player to the entity UUIDs given glow by their last scan, and
 * ACTIVE holds players who have scanned since their last disable. Entities death-marked for that
 * player are skipped during a scan, and their glow is never cleared here.
 */
package com.example.voicemod;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.Scoreboard;

public final class DangerSenseHandler {

    /**
     * Far mobs glow dark red, near ones red, and mobs targeting the player dark purple, as set in
     * initScoreboard.
     */
    public static final String TEAM_FAR = "voicemod_ds_far";
    public static final String TEAM_NEAR = "voicemod_ds_near";
    public static final String TEAM_TARGET = "voicemod_ds_target";

    /**
     * Distance in blocks, inclusive, that separates near from far.
     */
    private static final double NEAR_DISTANCE = 32.0;
    private static final Map<UUID, Set<UUID>> TRACKED = new HashMap<>();
    private static final Set<UUID> ACTIVE = new HashSet<>();

    private DangerSenseHandler() {}

    /**
     * Called at the start of every scan so all three teams exist before any entity is added.
     */
    public static void initScoreboard(Scoreboard sb) {
        GlowHelper.ensureTeam(sb, TEAM_FAR, ChatFormatting.DARK_RED);
        GlowHelper.ensureTeam(sb, TEAM_NEAR, ChatFormatting.RED);
        GlowHelper.ensureTeam(sb, TEAM_TARGET, ChatFormatting.DARK_PURPLE);
    }

    public static boolean isActive(ServerPlayer player) {
        return ACTIVE.contains(player.getUUID());
    }

    public static boolean isTracked(ServerPlayer player, UUID entityUuid) {
        Set<UUID> tracked = TRACKED.get(player.getUUID());
        return tracked != null && tracked.contains(entityUuid);
    }

    public static void scan(ServerPlayer player, double radius) {
        ACTIVE.add(player.getUUID());
        ServerLevel level = player.serverLevel();
        Scoreboard sb = level.getServer().getScoreboard();
        initScoreboard(sb);
        // NaN falls back to 20; other values are clamped to 20..256, so 10 becomes 20, 300 becomes
        // 256, and 100 stays 100.
        double r = Double.isNaN(radius) ? 20.0 : Math.max(20.0, Math.min(256.0, radius));

        Set<UUID> current = new HashSet<>();
        // A player's first scan compares against an empty set, so nothing is cleared.
        Set<UUID> previous = TRACKED.getOrDefault(player.getUUID(), Collections.emptySet());

        // The inflated box is a cube; the squared-distance check below trims its corners to a
        // sphere of radius r.
        for (LivingEntity living : level.getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(r),
                e -> e.isAlive() && e instanceof Enemy && !(e instanceof Player))) {
            if (player.distanceToSqr(living) > r * r) continue;
            // Marked entities keep whatever glow the death marks gave them.
            if (DeathMarkManager.isMarked(player, living.getUUID())) continue;
            double dist = Math.sqrt(player.distanceToSqr(living));
            String team;
            // Targeting wins over distance: a mob 50 blocks away that targets the player still
            // goes to TEAM_TARGET.
            if (living instanceof Mob mob && mob.getTarget() == player) {
                team = TEAM_TARGET;
            } else if (dist <= NEAR_DISTANCE) {
                team = TEAM_NEAR;
            } else {
                team = TEAM_FAR;
            }
            // Leaving the death-mark and every danger team first means the entity ends up in only
            // the team chosen here.
            GlowHelper.removeFromTeams(sb, living.getStringUUID(), "voicemod_dm_hostile", "voicemod_dm_passive");
            GlowHelper.removeFromTeams(sb, living.getStringUUID(), TEAM_FAR, TEAM_NEAR, TEAM_TARGET);
            GlowHelper.applyTeamGlow(living, sb, team, false);
            current.add(living.getUUID());
        }

        // Entities no longer in range lose their danger glow
        for (UUID uuid : previous) {
            if (current.contains(uuid)) continue;
            // An entity that can no longer be found returns null and is skipped.
            LivingEntity living = GlowHelper.findLivingByUuid(level, uuid);
            if (living != null && !DeathMarkManager.isMarked(player, uuid)) {
                GlowHelper.clearTemporaryGlow(living, sb, TEAM_FAR, TEAM_NEAR, TEAM_TARGET);
            }
        }

        // The new set replaces the old one, so the next scan compares against this result.
        TRACKED.put(player.getUUID(), current);
    }

    public static void disable(ServerPlayer player) {
        ACTIVE.remove(player.getUUID());
        ServerLevel level = player.serverLevel();
        Scoreboard sb = level.getServer().getScoreboard();
        Set<UUID> tracked = TRACKED.remove(player.getUUID());
        // A player who never scanned has no set, so nothing is cleared.
        if (tracked == null) return;
        for (UUID uuid : tracked) {
            LivingEntity living = GlowHelper.findLivingByUuid(level, uuid);
            if (living != null && !DeathMarkManager.isMarked(player, uuid)) {
                GlowHelper.clearTemporaryGlow(living, sb, TEAM_FAR, TEAM_NEAR, TEAM_TARGET);
            }
        }
    }
}
