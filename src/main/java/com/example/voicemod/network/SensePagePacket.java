/*
 * The server tells the client which Sense page number to open. The client passes it to
 * ClientEvents.openSensePage on its main thread.
 */
package com.example.voicemod.network;

import com.example.voicemod.ClientEvents;
import com.example.voicemod.ModUtil;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SensePagePacket(int page) implements CustomPacketPayload {
    public static final Type<SensePagePacket> TYPE = new Type<>(ModUtil.rl("voicemod", "sense_page"));
    /**
     * The page goes as a VarInt, so a small page number takes one byte, while a negative number
     * would take five.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SensePagePacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, SensePagePacket::page,
                    SensePagePacket::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SensePagePacket msg, IPayloadContext ctx) {
        // The number is passed on as received, with no range check here.
        ctx.enqueueWork(() -> ClientEvents.openSensePage(msg.page));
    }
}
