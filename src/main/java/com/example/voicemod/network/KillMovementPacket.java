/*
 * Lets a client ask the server to put one entity under Kill Movement for the sending player. The
 * handler hands the resolved entity to KillMovementManager.mark only when it is living, not a
 * player, alive and within 256 blocks; every other case returns without feedback.
 */
package com.example.voicemod.network;

import com.example.voicemod.KillMovementManager;
import com.example.voicemod.ModUtil;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client -> server request to mark an entity for Kill Movement.
 */
public record KillMovementPacket(int entityId) implements CustomPacketPayload {
    public static final Type<KillMovementPacket> TYPE = new Type<>(ModUtil.rl("voicemod", "kill_movement"));
    public static final StreamCodec<RegistryFriendlyByteBuf, KillMovementPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, KillMovementPacket::entityId,
                    KillMovementPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(KillMovementPacket msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer player)) return;

            Entity target = player.level().getEntity(msg.entityId);
            if (!(target instanceof LivingEntity living)) return;
            // Players are excluded, and so is an entity that resolves by id but has already died.
            if (target instanceof Player || !living.isAlive()) return;
            // Squared check: 256 squared is 65536, so an entity at 200 blocks (40000) passes while
            // one at 257 (66049) does not.
            if (player.distanceToSqr(target) > 256.0 * 256.0) return;

            KillMovementManager.mark(player, living);
        });
    }
}
