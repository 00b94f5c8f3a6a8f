/*
 * Requests a Danger Sense scan around the sending player with a radius chosen on the client. The
 * radius is encoded as a full double, and handle passes it to DangerSenseHandler.scan on the main
 * server thread.
 */
package com.example.voicemod.network;

import com.example.voicemod.DangerSenseHandler;
import com.example.voicemod.ModUtil;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client -> server. Requests a Danger Sense scan with the given radius.
 */
public record DangerSenseScanPacket(double radius) implements CustomPacketPayload {
    public static final Type<DangerSenseScanPacket> TYPE =
            new Type<>(ModUtil.rl("voicemod", "danger_sense_scan"));
    public static final StreamCodec<RegistryFriendlyByteBuf, DangerSenseScanPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.DOUBLE, DangerSenseScanPacket::radius,
                    DangerSenseScanPacket::new);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(DangerSenseScanPacket msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (ctx.player() instanceof ServerPlayer player) {
                // No clamping happens here: a radius of 0, a negative value or a very large value
                // all reach scan exactly as decoded.
                DangerSenseHandler.scan(player, msg.radius);
            }
        });
    }
}
