/*
 * Empty client-to-server signal that triggers DeathMarkManager.killMarked for the sending player
 * on the main server thread. Because the payload carries nothing, which entities are affected
 * depends entirely on the marks the manager already holds for that player.
 */
package com.example.voicemod.network;

import com.example.voicemod.DeathMarkManager;
import com.example.voicemod.ModUtil;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client -> server request to kill all marked entities.
 */
public record DieSelectedPacket() implements CustomPacketPayload {
    public static final DieSelectedPacket INSTANCE = new DieSelectedPacket();
    public static final Type<DieSelectedPacket> TYPE = new Type<>(ModUtil.rl("voicemod", "die_selected"));
    /**
     * Unit codec: zero bytes on the wire, and every decode yields INSTANCE.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, DieSelectedPacket> STREAM_CODEC =
            StreamCodec.unit(INSTANCE);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(DieSelectedPacket msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (ctx.player() instanceof ServerPlayer player) {
                DeathMarkManager.killMarked(player);
            }
        });
    }
}
