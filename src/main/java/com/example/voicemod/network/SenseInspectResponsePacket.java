/*
 * Server-to-client answer to SenseInspectRequestPacket carrying the target's id, health, max
 * health, armor text and active effects. Nested codecs handle the effect list: one for each
 * EffectInfo, wrapped in a list codec and used inside the main composite. On the client the
 * decoded values go to SenseOverlayRenderer.applyInspectData.
 */
package com.example.voicemod.network;

import com.example.voicemod.ModUtil;
import com.example.voicemod.SenseInspectHelper;
import com.example.voicemod.SenseOverlayRenderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SenseInspectResponsePacket(int entityId, float health, float maxHealth, String armorSummary, List<SenseInspectHelper.EffectInfo> effects) implements CustomPacketPayload {
    /**
     * Each effect is written as name string, amplifier VarInt, duration VarInt and beneficial
     * boolean. Decoding passes them to the EffectInfo constructor in that same order, so it must
     * match the record's components.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, SenseInspectHelper.EffectInfo> EFFECT_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, SenseInspectHelper.EffectInfo::name,
                    ByteBufCodecs.VAR_INT, SenseInspectHelper.EffectInfo::amplifier,
                    ByteBufCodecs.VAR_INT, SenseInspectHelper.EffectInfo::durationTicks,
                    ByteBufCodecs.BOOL, SenseInspectHelper.EffectInfo::beneficial,
                    SenseInspectHelper.EffectInfo::new
            );

    /**
     * Writes a VarInt count and then each element. Two effects are sent as count 2 followed by two
     * entries, and the list is decoded into an ArrayList.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, List<SenseInspectHelper.EffectInfo>> EFFECT_LIST_CODEC =
            ByteBufCodecs.collection(ArrayList::new, EFFECT_CODEC);

    public static final Type<SenseInspectResponsePacket> TYPE = new Type<>(ModUtil.rl("voicemod", "sense_inspect_response"));
    /**
     * The field order here sets the wire layout, and the same codec encodes on the server and
     * decodes on the client.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SenseInspectResponsePacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, SenseInspectResponsePacket::entityId,
                    ByteBufCodecs.FLOAT, SenseInspectResponsePacket::health,
                    ByteBufCodecs.FLOAT, SenseInspectResponsePacket::maxHealth,
                    // a missing armor summary is sent as an empty string
                    ByteBufCodecs.STRING_UTF8, p -> p.armorSummary == null ? "" : p.armorSummary,
                    EFFECT_LIST_CODEC, SenseInspectResponsePacket::effects,
                    SenseInspectResponsePacket::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SenseInspectResponsePacket msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // Reverses the encode mapping, so a null summary sent as "" comes back as null. A
            // summary that really was empty also arrives as null.
            String armor = msg.armorSummary.isEmpty() ? null : msg.armorSummary;
            // This runs on the client main thread through enqueueWork, where the overlay
            // renderer's state is used.
            SenseOverlayRenderer.applyInspectData(
                    msg.entityId,
                    msg.health,
                    msg.maxHealth,
                    armor,
                    msg.effects
            );
        });
    }
}
