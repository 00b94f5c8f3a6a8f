/*
 * Tries normal damage first so the death counts as a real hit by the attacker, and escalates only
 * when the target is still alive afterwards; invulnerability is switched off beforehand and is not
 * restored.
 */
package com.example.voicemod;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Kills a living entity, falling back to forced death and discard when damage does not suffice. */
public final class KillHelper {
    private KillHelper() {
    }

    public static void killAnything(LivingEntity target, ServerPlayer attacker) {
        if (target == null || !target.isAlive()) {
            return;
        }

        // With no attacker, a generic damage source is used.
        DamageSource src = attacker != null
                ? attacker.damageSources().playerAttack(attacker)
                : target.damageSources().generic();

        boolean wasInvulnerable = target.isInvulnerable();
        if (wasInvulnerable) {
            target.setInvulnerable(false);
        }

        // Maximum damage, which can still leave the target alive if the damage is cancelled or
        // absorbed.
        target.hurt(src, Float.MAX_VALUE);
        if (target.isAlive()) {
            target.setHealth(0f);
            target.die(src);
        }

        // Players are never discarded, only forced through die.
        if (target.isAlive() && !(target instanceof Player)) {
            target.discard();
        }
    }

    public static void killAnything(LivingEntity target) {
        killAnything(target, null);
    }
}
