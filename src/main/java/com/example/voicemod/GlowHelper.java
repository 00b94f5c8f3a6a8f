/*
 * Manages glow outlines through scoreboard teams, whose color sets the outline color, together
 * with the glowing effect. Entities join teams by their string UUID. Lookups scan every level on
 * the server.
 */
package com.example.voicemod;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

public final class GlowHelper {
    private GlowHelper() {
    }

    public static void ensureTeam(Scoreboard sb, String name, ChatFormatting color) {
        PlayerTeam team = sb.getPlayerTeam(name);
        if (team == null) {
            team = sb.addPlayerTeam(name);
            team.setColor(color);
        }
    }

    /**
     * A duration of -1 is infinite and 40 is two seconds; amplifier 0, not ambient, no particles.
     * The entity joins the team only when it is not already a member.
     */
    public static void applyTeamGlow(LivingEntity entity, Scoreboard sb, String teamName, boolean infiniteGlow) {
        entity.addEffect(new MobEffectInstance(
                MobEffects.GLOWING,
                infiniteGlow ? -1 : 40,
                0,
                false,
                false));
        PlayerTeam team = sb.getPlayerTeam(teamName);
        if (team != null && !team.getPlayers().contains(entity.getStringUUID())) {
            sb.addPlayerToTeam(entity.getStringUUID(), team);
        }
    }

    /**
     * Team names that do not exist, or where the entity is not a member, are skipped.
     */
    public static void removeFromTeams(Scoreboard sb, String entityUuid, String... teamNames) {
        for (String teamName : teamNames) {
            PlayerTeam team = sb.getPlayerTeam(teamName);
            if (team != null && team.getPlayers().contains(entityUuid)) {
                sb.removePlayerFromTeam(entityUuid, team);
            }
        }
    }

    public static void clearTemporaryGlow(LivingEntity entity, Scoreboard sb, String... teamNames) {
        removeFromTeams(sb, entity.getStringUUID(), teamNames);
        entity.removeEffect(MobEffects.GLOWING);
    }

    /**
     * Despite the parameter name, it scans every level of the server and returns the first live
     * match, or null when none is found.
     */
    public static LivingEntity findLivingByUuid(ServerLevel preferred, UUID uuid) {
        for (ServerLevel level : preferred.getServer().getAllLevels()) {
            Entity entity = level.getEntity(uuid);
            if (entity instanceof LivingEntity living && living.isAlive()) {
                return living;
            }
        }
        return null;
    }
}
