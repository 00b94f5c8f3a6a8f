/*
 * Sends the client's current Death Mark preview radius to the server, which hands it to
 * DeathMarkManager.updatePreview for the sending player. The radius is encoded as a double and
 * reaches the manager unchanged, on the main thread.
 */
package com.example.voicemod.network;

import com.example.voicemod.DeathMarkManager;
import com.example.voicemod.ModUtil;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client -> server update of the Death Mark preview radius.
 */
public record DeathMarkPreviewPacket(double radius) implements CustomPacketPayload {
    public static final Type<DeathMarkPreviewPacket> TYPE =
            new Type<>(ModUtil.rl("voicemod", "death_mark_preview"));
    public static final StreamCodec<RegistryFriendlyByteBuf, DeathMarkPreviewPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.DOUBLE, DeathMarkPreviewPacket::radius,
                    DeathMarkPreviewPacket::new);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(DeathMarkPreviewPacket msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // Only a server player sender reaches updatePreview; anything else makes the packet a
            // no-op, and no range or sign check is applied to the radius.
            if (ctx.player() instanceof ServerPlayer player) {
                DeathMarkManager.updatePreview(player, msg.radius);
            }
        });
    }
}
