/*
 * Signals, with an empty payload, that the sending player's death marks should be cleared; the
 * server calls DeathMarkManager.clearMarks for that player on the main thread.
 */
package com.example.voicemod.network;

import com.example.voicemod.DeathMarkManager;
import com.example.voicemod.ModUtil;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ClearMarksPacket() implements CustomPacketPayload {
    public static final ClearMarksPacket INSTANCE = new ClearMarksPacket();
    public static final Type<ClearMarksPacket> TYPE = new Type<>(ModUtil.rl("voicemod", "clear_marks"));
    /**
     * The unit codec reads and writes no bytes and always decodes to the shared INSTANCE, so there
     * is no payload state to validate.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ClearMarksPacket> STREAM_CODEC =
            StreamCodec.unit(INSTANCE);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ClearMarksPacket msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (ctx.player() instanceof ServerPlayer player) {
                DeathMarkManager.clearMarks(player);
            }
        });
    }
}
