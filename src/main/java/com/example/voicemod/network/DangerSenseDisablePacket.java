/*
 * Tells the server to switch off Danger Sense for the sending player. The payload is empty, so
 * decoding always returns the single INSTANCE, and handle runs DangerSenseHandler.disable on the
 * main thread only when the sender is a server player.
 */
package com.example.voicemod.network;

import com.example.voicemod.DangerSenseHandler;
import com.example.voicemod.ModUtil;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client -> server. Disables Danger Sense.
 */
public record DangerSenseDisablePacket() implements CustomPacketPayload {
    public static final DangerSenseDisablePacket INSTANCE = new DangerSenseDisablePacket();
    public static final Type<DangerSenseDisablePacket> TYPE =
            new Type<>(ModUtil.rl("voicemod", "danger_sense_disable"));
    public static final StreamCodec<RegistryFriendlyByteBuf, DangerSenseDisablePacket> STREAM_CODEC =
            StreamCodec.unit(INSTANCE);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(DangerSenseDisablePacket msg, IPayloadContext ctx) {
        // Work is queued rather than run inline so that the handler call happens on the main
        // server thread instead of the network thread.
        ctx.enqueueWork(() -> {
            if (ctx.player() instanceof ServerPlayer player) {
                DangerSenseHandler.disable(player);
            }
        });
    }
}
