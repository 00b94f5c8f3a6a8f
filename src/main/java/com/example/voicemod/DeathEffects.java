/*
 * Spawns particles and two sounds on the server at a killed entity, and does nothing when death
 * effects are disabled. A size factor k comes from the entity's larger bounding-box dimension,
 * halved and clamped to 1..6, with a floor of 2.5 for the four boss types. k scales the particle
 * spread, particle counts and sound volume, and extra large blasts appear only once k reaches 2.
 */
package com.example.voicemod;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;

/**
 * Spawns particles and sounds at a killed mob - intensity scales with mob size.
 */
public final class DeathEffects {
    private DeathEffects() {}

    public static void play(ServerLevel level, Entity target) {
        if (!VoiceConfig.enableDeathEffects) return;

        double x = target.getX();
        // Effects are centered at mid-height of the bounding box, not at the feet.
        double y = target.getY() + target.getBbHeight() * 0.5;
        double z = target.getZ();

        float dim = Math.max(target.getBbWidth(), target.getBbHeight());
        // For example, a 0.6 by 1.95 entity gives 1.95/2=0.975, which is clamped up to 1; an
        // 8-block entity gives 4.
        float k = Mth.clamp(dim / 2.0F, 1.0F, 6.0F);
        if (isBoss(target)) k = Math.max(k, 2.5F);

        double sx = Math.max(0.2, target.getBbWidth() * 0.35) * k;
        double sy = Math.max(0.3, target.getBbHeight() * 0.35) * k;

        // At k=1 this gives 34 flames, 20 souls, 24 crits and 2 explosions.
        int flames    = (int)(34 * k);
        int souls     = (int)(20 * k);
        int crits     = (int)(24 * k);
        int explosions = Math.max(1, Math.round(2.0F * k));

        level.sendParticles(ParticleTypes.EXPLOSION,
            x, y, z, explosions, sx * 0.6, sy * 0.6, sx * 0.6, 0.0);

        level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
            x, y, z, flames, sx, sy, sx, 0.05);

        level.sendParticles(ParticleTypes.SOUL,
            x, y, z, souls, sx * 0.8, sy * 0.8, sx * 0.8, 0.03);

        level.sendParticles(ParticleTypes.CRIT,
            x, y, z, crits, sx, sy, sx, 0.12);

        if (k >= 2.0F) {
            // For example, k=2.5 rounds 1.25 to 1 blast, and k=6 gives 3.
            int blasts = Math.max(1, Math.round(k / 2.0F));
            level.sendParticles(ParticleTypes.EXPLOSION_EMITTER,
                x, y, z, blasts, sx * 0.5, sy * 0.5, sx * 0.5, 0.0);
        }

        // Volumes are capped at 1. At k=1 the explosion plays at 0.4 and the soul sound at 0.8;
        // from k=2.5 both are at 1.
        float explodeVol = Math.min(1.0F, 0.4F * k);
        float soulVol    = Math.min(1.0F, 0.8F * k);
        // A null player means the sound goes to every nearby player.
        level.playSound(null, x, y, z, SoundEvents.GENERIC_EXPLODE,
            SoundSource.PLAYERS, explodeVol, 1.7F);
        level.playSound(null, x, y, z, SoundEvents.SOUL_ESCAPE,
            SoundSource.PLAYERS, soulVol, 0.8F);
    }

    private static boolean isBoss(Entity e) {
        return e instanceof EnderDragon
                || e instanceof WitherBoss
                || e.getType() == EntityType.WARDEN
                || e.getType() == EntityType.ELDER_GUARDIAN;
    }
}
