/*
 * Moves a server player into a sensing view of a living entity and later returns them. teleportTo
 * checks the target and range, then stores the original game mode, position and facing in
 * persistent data. It stores them only once per session, which TAG_ACTIVE guards. It then switches
 * the player to spectator, places them beside and above the target, turns them to face it and
 * gives night vision. tick must run every server tick: it fires returns scheduled by
 * onGlobalSenseKill, then pins each active watcher to the stored landing spot. returnTo restores
 * the saved state and clears the session tags, while clearOnDisconnect clears the tags without
 * moving the player. State is shared through the player's persistent NBT and two in-memory maps
 * keyed by UUID.
 */
package com.example.voicemod;

import com.example.voicemod.network.ModNetwork;
import com.example.voicemod.network.SenseTeleportAckPacket;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;

/**
 * Server-side sensing teleport: spectator mode near and above the target,
 * return position stored in player persistent data.
 */
public final class SenseTeleportHandler {

    /**
     * These are keys in the player's persistent data. The R-prefixed ones hold the return point
     * and mode, the L-prefixed ones the landing spot, and TAG_TARGET the watched entity id.
     */
    private static final String TAG_ACTIVE = "voicemod_sense_tp_active";
    private static final String TAG_MODE = "voicemod_sense_rmode";
    private static final String TAG_TARGET = "voicemod_sense_target";
    private static final String TAG_X = "voicemod_sense_rx";
    private static final String TAG_Y = "voicemod_sense_ry";
    private static final String TAG_Z = "voicemod_sense_rz";
    private static final String TAG_YAW = "voicemod_sense_ryaw";
    private static final String TAG_PITCH = "voicemod_sense_rpitch";
    private static final String TAG_LX = "voicemod_sense_lx";
    private static final String TAG_LY = "voicemod_sense_ly";
    private static final String TAG_LZ = "voicemod_sense_lz";

    /** 2 seconds at 20 TPS. */
    private static final int RETURN_AFTER_KILL_TICKS = 40;

    /**
     * Maps a player to the absolute server tick at or after which tickPendingReturns returns them.
     */
    private static final Map<UUID, Integer> pendingReturnTick = new HashMap<>();

    /** A watcher's own night vision, put back when the sense one is removed. It lives only in memory. */
    private static final Map<UUID, MobEffectInstance> ownNightVision = new HashMap<>();

    private SenseTeleportHandler() {
    }

    public static void teleportTo(ServerPlayer player, int entityId) {
        ServerLevel level = player.serverLevel();
        Entity target = level.getEntity(entityId);

        // A missing, non-living or dead target only produces a message; no state changes.
        if (!(target instanceof LivingEntity living) || !living.isAlive()) {
            player.displayClientMessage(
                    Component.literal("Target not found.").withStyle(ChatFormatting.RED),
                    false
            );
            return;
        }

        double maxRange = VoiceConfig.senseRadiusMax;
        // Squared distances are compared to avoid a square root. For example, a range of 64
        // compares against 4096.
        if (player.distanceToSqr(living) > maxRange * maxRange) {
            player.displayClientMessage(
                    Component.literal("Target is outside sense range (" + (int) maxRange + "m).")
                            .withStyle(ChatFormatting.RED),
                    false
            );
            return;
        }

        // This drops any return left over from an earlier target's death, so the new watch is not
        // cut short.
        cancelScheduledReturn(player);

        CompoundTag data = player.getPersistentData();
        // When already active, the first return point and mode are kept. Re-storing them here
        // would capture spectator mode and the old landing spot.
        if (!data.getBoolean(TAG_ACTIVE)) {
            data.putString(TAG_MODE, player.gameMode.getGameModeForPlayer().getName());
            data.putDouble(TAG_X, player.getX());
            data.putDouble(TAG_Y, player.getY());
            data.putDouble(TAG_Z, player.getZ());
            data.putFloat(TAG_YAW, player.getYRot());
            data.putFloat(TAG_PITCH, player.getXRot());
            data.putBoolean(TAG_ACTIVE, true);
        }
        // The target is updated on every call, so onGlobalSenseKill matches the most recent
        // entity.
        data.putInt(TAG_TARGET, entityId);

        player.setGameMode(GameType.SPECTATOR);
        player.setCamera(player);

        // The landing spot is stored before the move so lockActiveWatchers holds the player at
        // this exact spot.
        Vec3 landing = landingSpot(player, living);
        data.putDouble(TAG_LX, landing.x);
        data.putDouble(TAG_LY, landing.y);
        data.putDouble(TAG_LZ, landing.z);
        player.teleportTo(landing.x, landing.y, landing.z);
        // This must run after the teleport because the angles are computed from the new position.
        faceEntity(player, living);

        applySenseNightVision(player);

        player.displayClientMessage(
                Component.literal("Watching ")
                        .append(living.getName())
                        .append(Component.literal(" (look only)  \u2022  say \"die\" to kill  \u2022  Double Shift to leave")
                                .withStyle(ChatFormatting.GRAY)),
                false
        );

        ModNetwork.sendToPlayer(player, new SenseTeleportAckPacket(entityId, true));
    }

    /** Call when a sensed target dies; schedules the watcher's return. */
    public static void onGlobalSenseKill(ServerPlayer player, int killedEntityId) {
        CompoundTag data = player.getPersistentData();
        if (!data.getBoolean(TAG_ACTIVE)) {
            return;
        }
        // A death of any entity other than the current target is ignored.
        if (data.getInt(TAG_TARGET) != killedEntityId) {
            return;
        }

        // 40 ticks matches the "2 seconds" in the message below.
        scheduleReturn(player, RETURN_AFTER_KILL_TICKS);
        player.displayClientMessage(
                Component.literal("Returning in 2 seconds...").withStyle(ChatFormatting.GRAY),
                true
        );
    }

    public static void returnTo(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        if (!data.getBoolean(TAG_ACTIVE)) {
            player.displayClientMessage(
                    Component.literal("No sense teleport to return from.")
                            .withStyle(ChatFormatting.GRAY),
                    false
            );
            // The inactive ack is sent even when there is nothing to return from.
            ModNetwork.sendToPlayer(player, new SenseTeleportAckPacket(-1, false));
            return;
        }

        cancelScheduledReturn(player);

        String modeName = data.getString(TAG_MODE);
        // A stored name that GameType does not recognize falls back to survival.
        GameType original = GameType.byName(modeName, GameType.SURVIVAL);

        // The camera and game mode are restored before the teleport, so the player arrives in
        // their original mode.
        player.setCamera(player);
        player.setGameMode(original);
        // The stored facing goes out with the teleport; a rotation set afterwards stays on the server.
        player.teleportTo(
                player.serverLevel(),
                data.getDouble(TAG_X),
                data.getDouble(TAG_Y),
                data.getDouble(TAG_Z),
                data.getFloat(TAG_YAW),
                data.getFloat(TAG_PITCH)
        );

        // Only the infinite sense night vision is removed; a timed one saved earlier is reapplied.
        removeSenseNightVision(player);

        // The return-point and mode tags stay behind; the next teleportTo overwrites them because
        // TAG_ACTIVE is now false.
        data.putBoolean(TAG_ACTIVE, false);
        data.remove(TAG_TARGET);
        data.remove(TAG_LX);
        data.remove(TAG_LY);
        data.remove(TAG_LZ);

        player.displayClientMessage(
                Component.literal("Returned to your previous position.")
                        .withStyle(ChatFormatting.GREEN),
                false
        );

        ModNetwork.sendToPlayer(player, new SenseTeleportAckPacket(-1, false));
    }

    /**
     * Returns run first, so a player returned this tick already has TAG_ACTIVE false and is not
     * pinned again.
     */
    public static void tick(MinecraftServer server) {
        tickPendingReturns(server);
        lockActiveWatchers(server);
    }

    /** Keep spectator watchers fixed at their landing spot. */
    private static void lockActiveWatchers(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            CompoundTag data = player.getPersistentData();
            if (!data.getBoolean(TAG_ACTIVE) || !data.contains(TAG_LX)) {
                continue;
            }

            double lx = data.getDouble(TAG_LX);
            double ly = data.getDouble(TAG_LY);
            double lz = data.getDouble(TAG_LZ);
            // The threshold is squared, which is 0.01 blocks. Within it no teleport is sent, but
            // velocity is still zeroed every tick.
            if (player.distanceToSqr(lx, ly, lz) > 1.0E-4) {
                player.teleportTo(lx, ly, lz);
            }
            player.setDeltaMovement(Vec3.ZERO);
        }
    }

    private static void faceEntity(ServerPlayer player, LivingEntity target) {
        // The player aims at the target's mid-height from eye level. Yaw uses atan2(-dx, dz), so a
        // target straight along +X gives -90°. A target below makes dy negative and the pitch
        // positive, which looks down.
        double dx = target.getX() - player.getX();
        double dz = target.getZ() - player.getZ();
        double dy = target.getY() + target.getBbHeight() * 0.5 - player.getEyeY();
        double horiz = Math.sqrt(dx * dx + dz * dz);

        float yaw = (float) (Math.atan2(-dx, dz) * (180.0 / Math.PI));
        float pitch = (float) -(Math.atan2(dy, horiz) * (180.0 / Math.PI));

        // Sent as a teleport in place, so the client's view turns too.
        player.teleportTo(player.serverLevel(), player.getX(), player.getY(), player.getZ(), yaw, pitch);
    }

    public static void tickPendingReturns(MinecraftServer server) {
        if (pendingReturnTick.isEmpty()) {
            return;
        }

        int now = server.getTickCount();
        Iterator<Map.Entry<UUID, Integer>> iter = pendingReturnTick.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<UUID, Integer> entry = iter.next();
            if (now < entry.getValue()) {
                continue;
            }
            // The entry is removed through the iterator first. The cancelScheduledReturn inside
            // returnTo then finds no key and leaves the map untouched while iteration continues.
            iter.remove();

            ServerPlayer player = server.getPlayerList().getPlayer(entry.getKey());
            // For a player no longer online the entry is just dropped, with no return.
            if (player != null) {
                returnTo(player);
            }
        }
    }

    private static void scheduleReturn(ServerPlayer player, int delayTicks) {
        // Stores an absolute tick, replacing any earlier schedule for the same player.
        pendingReturnTick.put(player.getUUID(), player.server.getTickCount() + delayTicks);
    }

    private static void cancelScheduledReturn(ServerPlayer player) {
        pendingReturnTick.remove(player.getUUID());
    }

    /**
     * Clears the session without teleporting or restoring game mode; only the night vision and the
     * tags are undone.
     */
    public static void clearOnDisconnect(ServerPlayer player) {
        cancelScheduledReturn(player);
        removeSenseNightVision(player);

        CompoundTag data = player.getPersistentData();
        data.putBoolean(TAG_ACTIVE, false);
        data.remove(TAG_TARGET);
        data.remove(TAG_LX);
        data.remove(TAG_LY);
        data.remove(TAG_LZ);
    }

    /** Full night vision while the sense spectate camera is active. */
    private static void applySenseNightVision(ServerPlayer player) {
        // A timed night vision is saved as a copy. An infinite one is not saved, because it cannot
        // be told apart from the sense effect when removing.
        MobEffectInstance own = player.getEffect(MobEffects.NIGHT_VISION);
        if (own != null && !own.isInfiniteDuration()) ownNightVision.put(player.getUUID(), new MobEffectInstance(own));
        // The arguments are duration -1 (infinite), amplifier 0, and ambient, particles and icon
        // all off.
        player.addEffect(new MobEffectInstance(
                MobEffects.NIGHT_VISION,
                -1,
                0,
                false,
                false,
                false
        ));
    }

    private static void removeSenseNightVision(ServerPlayer player) {
        MobEffectInstance current = player.getEffect(MobEffects.NIGHT_VISION);
        // Only the sense one, which never runs out; the watcher's own comes back.
        if (current != null && current.isInfiniteDuration()) player.removeEffect(MobEffects.NIGHT_VISION);
        MobEffectInstance own = ownNightVision.remove(player.getUUID());
        // The saved copy comes back with the duration it had when saved.
        if (own != null) player.addEffect(own);
    }

    /**
     * Lands at a stand-off distance from the target on the player's side,
     * raised above the target's head.
     */
    private static Vec3 landingSpot(ServerPlayer player, LivingEntity target) {
        // For example, a player at (10, 64, 0), a target at (0, 64, 0) and a box 0.6 × 1.8 give
        // direction +X and a stand-off of 2.1. The landing is (2.1, 66.55, 0). When the two stand
        // on the same column, the direction falls back to +X.
        Vec3 awayFromTarget = player.position().subtract(target.position());
        Vec3 horizontal = new Vec3(awayFromTarget.x, 0.0, awayFromTarget.z);
        if (horizontal.lengthSqr() < 1.0E-4) {
            horizontal = new Vec3(1.0, 0.0, 0.0);
        } else {
            horizontal = horizontal.normalize();
        }

        double standOff = target.getBbWidth() + 1.5;
        double lx = target.getX() + horizontal.x * standOff;
        double lz = target.getZ() + horizontal.z * standOff;
        double ly = target.getY() + target.getBbHeight() + 0.75;

        return new Vec3(lx, ly, lz);
    }
}
