/*
 * Records, for each target UUID, where it was frozen, who marked it and how many freeze ticks
 * remain. Each tick call pins still-frozen targets in place. After the freeze it kills any target
 * whose position moved more than MOVE_EPSILON since the previous call, crediting the marking
 * player if that player is online. Entries leave the map on death, when the entity cannot be
 * found, or when they are killed.
 */
package com.example.voicemod;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** Freezes marked entities, then kills when they move. */
public final class KillMovementManager {
    /**
     * Compared squared: 0.06 blocks gives a 0.0036 threshold.
     */
    private static final double MOVE_EPSILON = 0.06;
    private static final Map<UUID, Mark> MARKED = new HashMap<>();

    private KillMovementManager() {
    }

    /**
     * last is the position seen on the previous tick; frozenPos is fixed at marking time.
     */
    private static final class Mark {
        Vec3 last;
        final Vec3 frozenPos;
        final UUID killer;
        int freezeTicks;

        Mark(Vec3 pos, UUID killer, int freezeTicks) {
            this.last = pos;
            this.frozenPos = pos;
            this.killer = killer;
            this.freezeTicks = freezeTicks;
        }
    }

    public static void mark(ServerPlayer player, LivingEntity target) {
        // Seconds become ticks at 20 per second, e.g. 3 gives 60; negative values give 0, so
        // movement is watched at once. Re-marking replaces any earlier mark.
        int freezeTicks = Math.max(0, VoiceConfig.killMovementFreezeSeconds) * 20;
        MARKED.put(target.getUUID(), new Mark(target.position(), player.getUUID(), freezeTicks));
    }

    public static void onEntityDeath(LivingEntity entity) {
        MARKED.remove(entity.getUUID());
    }

    public static void tick(MinecraftServer server) {
        if (MARKED.isEmpty()) {
            return;
        }

        Iterator<Map.Entry<UUID, Mark>> it = MARKED.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Mark> entry = it.next();
            LivingEntity living = null;
            ServerLevel found = null;
            // Only a LivingEntity under the UUID counts; the first level holding one wins.
            for (ServerLevel level : server.getAllLevels()) {
                Entity ent = level.getEntity(entry.getKey());
                if (ent instanceof LivingEntity le) {
                    living = le;
                    found = level;
                    break;
                }
            }
            if (living == null || found == null || !living.isAlive()) {
                it.remove();
                continue;
            }

            Mark mark = entry.getValue();
            if (mark.freezeTicks > 0) {
                freeze(living, mark.frozenPos);
                mark.freezeTicks--;
                // Resetting last each frozen tick makes the first check after the freeze measure
                // from the pinned spot.
                mark.last = living.position();
                if (mark.freezeTicks == 0) {
                    // Ends the frozen state as soon as the countdown reaches zero.
                    living.setTicksFrozen(0);
                }
                continue;
            }

            // E.g. a 0.05 block shift (0.0025) is tolerated, while a 0.1 block shift (0.01) kills;
            // knockback counts as movement too.
            if (living.position().distanceToSqr(mark.last) > MOVE_EPSILON * MOVE_EPSILON) {
                // Removed through the iterator before the kill, so if onEntityDeath runs during
                // the kill it finds nothing to remove.
                it.remove();
                DeathEffects.play(found, living);
                // Null when the marking player is offline, and killAnything then uses a generic
                // source.
                ServerPlayer killer = server.getPlayerList().getPlayer(mark.killer);
                KillHelper.killAnything(living, killer);
            } else {
                mark.last = living.position();
            }
        }
    }

    private static void freeze(LivingEntity living, Vec3 pos) {
        living.setDeltaMovement(Vec3.ZERO);
        living.fallDistance = 0f;
        // A teleport, which a player's client is sent too, where setPos would move the server copy only.
        living.teleportTo(pos.x, pos.y, pos.z);
        // Keeps the frozen ticks 40 above the count needed to be fully frozen.
        living.setTicksFrozen(living.getTicksRequiredToFreeze() + 40);
        // Mobs also lose their path, target and movement inputs, so their AI does not push against
        // the pin.
        if (living instanceof Mob mob) {
            mob.getNavigation().stop();
            mob.setTarget(null);
            mob.setZza(0f);
            mob.setXxa(0f);
            mob.setYya(0f);
            mob.setJumping(false);
        }
    }
}
