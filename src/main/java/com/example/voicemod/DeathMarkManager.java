/*
 * Keeps, for each player, an insertion-ordered set of marked living entities that glow white
 * through a scoreboard team, and kills all of them at once on request. tryMark adds a target up to
 * the configured limit and applies the glow. refreshMarks drops targets that are gone and
 * reapplies the glow to the rest. killMarked kills each live target and then clearMarks strips the
 * remaining glow. A separate preview pass briefly tints nearby unmarked non-players red for Enemy
 * or green otherwise, and records what it touched so the next pass can undo it. Both static maps
 * are keyed by player UUID.
 */
package com.example.voicemod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.Scoreboard;

/** Death Mark: per-player marked targets with a WHITE glow, killed together. */
public final class DeathMarkManager {
    public static final int MAX_MARKS = 10;

    /**
     * An entity belongs to at most one scoreboard team, and the team color sets its glow outline
     * color, so each color needs its own team.
     */
    public static final String TEAM_MARKED = "voicemod_dm_marked";
    public static final String TEAM_PREVIEW_HOSTILE = "voicemod_dm_hostile";
    public static final String TEAM_PREVIEW_PASSIVE = "voicemod_dm_passive";

    /**
     * Player UUID to marked entity UUIDs, with no duplicates per player.
     */
    private static final Map<UUID, LinkedHashSet<UUID>> MARKS = new HashMap<>();
    /**
     * Player UUID to the entities glowed by that player's last preview pass.
     */
    private static final Map<UUID, Set<UUID>> PREVIEW_ENTITIES = new HashMap<>();

    private DeathMarkManager() {
    }

    /**
     * Creates each team only when it is absent, so calling this before every use is harmless.
     */
    public static void initScoreboard(Scoreboard sb) {
        GlowHelper.ensureTeam(sb, TEAM_MARKED, ChatFormatting.WHITE);
        GlowHelper.ensureTeam(sb, TEAM_PREVIEW_HOSTILE, ChatFormatting.RED);
        GlowHelper.ensureTeam(sb, TEAM_PREVIEW_PASSIVE, ChatFormatting.GREEN);
    }

    public static boolean isMarked(ServerPlayer player, UUID entityUuid) {
        LinkedHashSet<UUID> marks = MARKS.get(player.getUUID());
        return marks != null && marks.contains(entityUuid);
    }

    public static int markCount(ServerPlayer player) {
        LinkedHashSet<UUID> marks = MARKS.get(player.getUUID());
        return marks == null ? 0 : marks.size();
    }

    /**
     * Returns true when the target was already marked or is newly marked, and false only when the
     * limit stops it; an existing mark never counts against the limit.
     */
    public static boolean tryMark(ServerPlayer player, LivingEntity target) {
        LinkedHashSet<UUID> marks = MARKS.computeIfAbsent(player.getUUID(), k -> new LinkedHashSet<>());
        if (marks.contains(target.getUUID())) {
            return true;
        }
        // With a limit of 10 and 10 marks, an eleventh target is refused and the message goes to
        // the action bar.
        if (marks.size() >= VoiceConfig.maxDeathMarks) {
            player.displayClientMessage(
                    Component.literal("Death Mark limit reached (" + VoiceConfig.maxDeathMarks + ")")
                            .withStyle(ChatFormatting.RED),
                    true);
            return false;
        }
        marks.add(target.getUUID());
        applyMark(player.serverLevel(), target);
        return true;
    }

    /**
     * Leaves the Sense and preview teams first, so the white team decides the outline color; the
     * glow duration is infinite.
     */
    public static void applyMark(ServerLevel level, LivingEntity entity) {
        Scoreboard sb = level.getServer().getScoreboard();
        initScoreboard(sb);
        GlowHelper.removeFromTeams(sb, entity.getStringUUID(), SenseTeams.ALL);
        GlowHelper.removeFromTeams(sb, entity.getStringUUID(), TEAM_PREVIEW_HOSTILE, TEAM_PREVIEW_PASSIVE);
        GlowHelper.applyTeamGlow(entity, sb, TEAM_MARKED, true);
    }

    public static void refreshMarks(ServerPlayer player) {
        LinkedHashSet<UUID> marks = MARKS.get(player.getUUID());
        if (marks == null || marks.isEmpty()) {
            return;
        }
        ServerLevel level = player.serverLevel();
        // Drops UUIDs whose entity is missing from every level or is dead, and refreshes the glow
        // on the survivors.
        marks.removeIf(uuid -> {
            LivingEntity live = GlowHelper.findLivingByUuid(level, uuid);
            if (live == null || !live.isAlive()) {
                return true;
            }
            applyMark(level, live);
            return false;
        });
    }

    public static void clearMarks(ServerPlayer player) {
        // Removing the entry first makes isMarked false for these entities from here on; entities
        // not found in any level keep their team and glow.
        LinkedHashSet<UUID> marks = MARKS.remove(player.getUUID());
        if (marks == null) {
            return;
        }
        ServerLevel level = player.serverLevel();
        Scoreboard sb = level.getServer().getScoreboard();
        for (UUID uuid : marks) {
            LivingEntity live = GlowHelper.findLivingByUuid(level, uuid);
            if (live != null) {
                GlowHelper.clearTemporaryGlow(live, sb, TEAM_MARKED);
            }
        }
    }

    public static void killMarked(ServerPlayer player) {
        LinkedHashSet<UUID> marks = MARKS.get(player.getUUID());
        if (marks == null || marks.isEmpty()) {
            return;
        }
        ServerLevel level = player.serverLevel();
        // Iterates over a copy because kills may reach onEntityDeath, which removes entries from
        // this same set.
        List<UUID> toKill = new ArrayList<>(marks);
        for (UUID uuid : toKill) {
            LivingEntity live = GlowHelper.findLivingByUuid(level, uuid);
            if (live != null && live.isAlive()) {
                DeathEffects.play(level, live);
                KillHelper.killAnything(live, player);
            }
        }
        // Strips the glow from anything that survived and drops the player's set.
        clearMarks(player);
    }

    /**
     * Reapplies the glow when a marked entity is added to a level again, once for each player who
     * marked it.
     */
    public static void onEntityJoin(ServerLevel level, LivingEntity entity) {
        for (Map.Entry<UUID, LinkedHashSet<UUID>> entry : MARKS.entrySet()) {
            if (entry.getValue().contains(entity.getUUID())) {
                applyMark(level, entity);
            }
        }
    }

    public static void onEntityDeath(LivingEntity entity) {
        UUID dead = entity.getUUID();
        for (LinkedHashSet<UUID> marks : MARKS.values()) {
            marks.remove(dead);
        }
    }

    /**
     * Each call first undoes the previous pass. If the radius is positive it then glows the
     * current set for 40 ticks, so the preview fades unless this is called again.
     */
    public static void updatePreview(ServerPlayer player, double radius) {
        ServerLevel level = player.serverLevel();
        Scoreboard sb = level.getServer().getScoreboard();
        initScoreboard(sb);

        Set<UUID> previous = PREVIEW_ENTITIES.remove(player.getUUID());
        if (previous != null) {
            for (UUID uuid : previous) {
                LivingEntity live = GlowHelper.findLivingByUuid(level, uuid);
                // Marked entities are skipped, because their glow belongs to the mark.
                if (live != null && !isMarked(player, uuid)) {
                    clearPreviewGlow(player, live, sb);
                }
            }
        }

        // A radius of zero or less only clears, which is how clearPreview works; NaN fails this
        // test and continues.
        if (radius <= 0) {
            return;
        }

        // Clamps the radius to 20..256 and treats NaN as 20, e.g. 5 becomes 20 and 300 becomes
        // 256.
        double r = Double.isNaN(radius) ? 20 : Math.max(20, Math.min(256, radius));
        boolean dangerActive = DangerSenseHandler.isActive(player);
        Set<UUID> current = new HashSet<>();

        for (LivingEntity entity : level.getEntitiesOfClass(
                LivingEntity.class,
                player.getBoundingBox().inflate(r),
                e -> e.isAlive() && !(e instanceof Player))) {
            // The inflated box is a cube, so the squared distance test cuts it down to a sphere.
            if (player.distanceToSqr(entity) > r * r || isMarked(player, entity.getUUID())) {
                continue;
            }
            // While Danger Sense is active, hostiles are left to its own glow.
            if (dangerActive && entity instanceof Enemy) {
                continue;
            }
            String team = entity instanceof Enemy ? TEAM_PREVIEW_HOSTILE : TEAM_PREVIEW_PASSIVE;
            // Clears any earlier preview team, since the color flips if the entity's class
            // changes.
            GlowHelper.removeFromTeams(sb, entity.getStringUUID(), TEAM_PREVIEW_HOSTILE, TEAM_PREVIEW_PASSIVE);
            GlowHelper.applyTeamGlow(entity, sb, team, false);
            current.add(entity.getUUID());
        }

        PREVIEW_ENTITIES.put(player.getUUID(), current);
    }

    private static void clearPreviewGlow(ServerPlayer player, LivingEntity live, Scoreboard sb) {
        GlowHelper.removeFromTeams(sb, live.getStringUUID(), TEAM_PREVIEW_HOSTILE, TEAM_PREVIEW_PASSIVE);
        // Keeps the glowing effect when Danger Sense still tracks the entity or it is marked.
        if (!DangerSenseHandler.isTracked(player, live.getUUID()) && !isMarked(player, live.getUUID())) {
            live.removeEffect(MobEffects.GLOWING);
        }
    }

    public static void clearPreview(ServerPlayer player) {
        updatePreview(player, 0);
    }
}
