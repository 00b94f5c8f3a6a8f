/*
 * Empty client request to return. On the server thread, the sending player is passed to
 * SenseTeleportHandler.returnTo, which does the actual move.
 */
package com.example.voicemod.network;

import com.example.voicemod.ModUtil;
import com.example.voicemod.SenseTeleportHandler;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SenseReturnPacket() implements CustomPacketPayload {
    public static final SenseReturnPacket INSTANCE = new SenseReturnPacket();
    public static final Type<SenseReturnPacket> TYPE = new Type<>(ModUtil.rl("voicemod", "sense_return"));
    /**
     * A unit codec writes zero bytes and every decode yields INSTANCE, so the packet's arrival is
     * the only information it carries.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SenseReturnPacket> STREAM_CODEC = StreamCodec.unit(
            INSTANCE
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SenseReturnPacket msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // If the context has no ServerPlayer, the request is dropped without doing anything.
            if (ctx.player() instanceof ServerPlayer sp) {
                SenseTeleportHandler.returnTo(sp);
            }
        });
    }
}
