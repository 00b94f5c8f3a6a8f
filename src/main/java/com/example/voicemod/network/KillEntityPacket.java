package com.example.voicemod.network;

import com.example.voicemod.DeathEffects;
import com.example.voicemod.KillHelper;
import com.example.voicemod.ModUtil;
import com.example.voicemod.SenseTeleportHandler;
import com.example.voicemod.VoiceConfig;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client -> server request to kill a clicked living entity.
 * The server validates range before killing.
 */
public record KillEntityPacket(int entityId) implements CustomPacketPayload {
    public static final Type<KillEntityPacket> TYPE = new Type<>(ModUtil.rl("voicemod", "kill_entity"));
    public static final StreamCodec<RegistryFriendlyByteBuf, KillEntityPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, KillEntityPacket::entityId,
                    KillEntityPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(KillEntityPacket msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer player)) return;

            Entity target = player.level().getEntity(msg.entityId);
            if (target == null) return;

            // A kill is asked within the kill radius, or of a target picked within the sense range.
            double maxReach = Math.max(VoiceConfig.killRadiusMax, VoiceConfig.senseRadiusMax);
            if (player.distanceToSqr(target) > maxReach * maxReach) return;

            if (target instanceof LivingEntity living) {
                // Play the death effects before the entity is killed
                DeathEffects.play(player.serverLevel(), living);
                KillHelper.killAnything(living, player);
                SenseTeleportHandler.onGlobalSenseKill(player, msg.entityId);
            }
        });
    }
}
