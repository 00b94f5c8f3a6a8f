/*
 * Lets a client ask the server to add one entity to the sender's death marks. The handler resolves
 * the id in the player's level, accepts only a living, non-player entity that is still alive and
 * within 256 blocks, and then calls DeathMarkManager.tryMark; a message naming the entity appears
 * only when tryMark reports success.
 */
package com.example.voicemod.network;

import com.example.voicemod.DeathMarkManager;
import com.example.voicemod.ModUtil;

import net.minecraft.ChatFormatting;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client -> server request to mark a living, non-player entity.
 */
public record DeathMarkPacket(int entityId) implements CustomPacketPayload {
    public static final Type<DeathMarkPacket> TYPE = new Type<>(ModUtil.rl("voicemod", "death_mark"));
    public static final StreamCodec<RegistryFriendlyByteBuf, DeathMarkPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, DeathMarkPacket::entityId,
                    DeathMarkPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(DeathMarkPacket msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer player)) return;

            Entity target = player.level().getEntity(msg.entityId);
            if (!(target instanceof LivingEntity entity)) return;
            // Players are never markable, and an entity that still resolves by id but is no longer
            // alive is rejected too.
            if (target instanceof Player || !entity.isAlive()) return;
            if (player.distanceToSqr(target) > 256.0 * 256.0) return;

            if (DeathMarkManager.tryMark(player, entity)) {
                // Passing true shows the text on the action bar rather than in chat; when tryMark
                // returns false no message is sent.
                player.displayClientMessage(
                        Component.literal("Marked ").append(entity.getName()).withStyle(ChatFormatting.WHITE),
                        true);
            }
        });
    }
}
