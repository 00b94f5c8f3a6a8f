/*
 * The server reports a Sense teleport state to the client: an entity network id and an active
 * flag, both passed to ClientEvents.onSenseTeleportAck. SelectTargetPacket reaches the same method
 * but always sends true.
 */
package com.example.voicemod.network;

import com.example.voicemod.ClientEvents;
import com.example.voicemod.ModUtil;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SenseTeleportAckPacket(int entityId, boolean active) implements CustomPacketPayload {
    public static final Type<SenseTeleportAckPacket> TYPE = new Type<>(ModUtil.rl("voicemod", "sense_teleport_ack"));
    /**
     * On the wire this is a VarInt id followed by one boolean byte, and decoding reads them back
     * in the same order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SenseTeleportAckPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, SenseTeleportAckPacket::entityId,
                    ByteBufCodecs.BOOL, SenseTeleportAckPacket::active,
                    SenseTeleportAckPacket::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SenseTeleportAckPacket msg, IPayloadContext ctx) {
        // This runs on the client main thread, and both fields go to the callback unchanged.
        ctx.enqueueWork(() -> ClientEvents.onSenseTeleportAck(msg.entityId, msg.active));
    }
}
