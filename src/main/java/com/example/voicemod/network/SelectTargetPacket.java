/*
 * Server-to-client payload naming an entity by its network id. On arrival the client passes it to
 * ClientEvents.onSenseTeleportAck with the active flag fixed at true, the same method
 * SenseTeleportAckPacket calls with a flag it sends.
 */
package com.example.voicemod.network;

import com.example.voicemod.ClientEvents;
import com.example.voicemod.ModUtil;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SelectTargetPacket(int entityId) implements CustomPacketPayload {
    public static final Type<SelectTargetPacket> TYPE = new Type<>(ModUtil.rl("voicemod", "select_target"));
    /**
     * A VarInt keeps small ids short: id 100 takes one byte and id 300 takes two.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SelectTargetPacket> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.VAR_INT, SelectTargetPacket::entityId, SelectTargetPacket::new);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(SelectTargetPacket msg, IPayloadContext ctx) {
        // The call runs on the client main thread, not the network thread.
        ctx.enqueueWork(() -> {
            ClientEvents.onSenseTeleportAck(msg.entityId, true);
        });
    }
}
