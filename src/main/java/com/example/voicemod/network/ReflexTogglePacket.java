/*
 * Client-to-server payload with one flag, stored on the sending player in NeoForge persistent data
 * under the key voicemod_reflex. Nothing in this file reads the flag back.
 */
package com.example.voicemod.network;

import com.example.voicemod.ModUtil;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ReflexTogglePacket(boolean enabled) implements CustomPacketPayload {
    public static final Type<ReflexTogglePacket> TYPE = new Type<>(ModUtil.rl("voicemod", "reflex_toggle"));

    /**
     * Encodes the flag as a single boolean byte, which is the whole payload.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ReflexTogglePacket> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.BOOL, ReflexTogglePacket::enabled, ReflexTogglePacket::new);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(ReflexTogglePacket msg, IPayloadContext ctx) {
        // enqueueWork moves the write from the network thread onto the server's main thread, where
        // changing entity data is expected to happen.
        ctx.enqueueWork(() -> {
            if (ctx.player() instanceof ServerPlayer sp) {
                // Persistent data belongs to the entity, so the value goes out with the player's
                // saved data and replaces any earlier value under the same key.
                sp.getPersistentData().putBoolean("voicemod_reflex", msg.enabled);
            }
        });
    }
}
