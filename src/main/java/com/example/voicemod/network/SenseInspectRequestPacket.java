/*
 * Client asks for details on one entity. The server checks the target, then answers the sender
 * with a SenseInspectResponsePacket holding health, max health, and the armor summary and effect
 * list built by SenseInspectHelper. If any check fails, no reply is sent.
 */
package com.example.voicemod.network;

import com.example.voicemod.ModUtil;
import com.example.voicemod.SenseInspectHelper;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SenseInspectRequestPacket(int entityId, double radius) implements CustomPacketPayload {
    public static final Type<SenseInspectRequestPacket> TYPE = new Type<>(ModUtil.rl("voicemod", "sense_inspect_request"));
    /**
     * On the wire this is a VarInt id followed by an 8-byte double, in that order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SenseInspectRequestPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, SenseInspectRequestPacket::entityId,
                    ByteBufCodecs.DOUBLE, SenseInspectRequestPacket::radius,
                    SenseInspectRequestPacket::new
            );

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(SenseInspectRequestPacket msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer sp)) return;

            // The id is a network id, looked up only in the sender's own level. An unknown id
            // gives null, which fails the instanceof test below and ends the handler.
            Entity e = sp.level().getEntity(msg.entityId);
            if (!(e instanceof LivingEntity le) || !le.isAlive() || e == sp) return;

            // This uses the same clamp as SenseGlowPacket, so inspect reaches exactly as far as
            // the glow does. A radius of 10 becomes 20, so a target 25 blocks away (625 > 400)
            // gets no reply.
            double r = Double.isNaN(msg.radius) ? 20 : Math.max(20, Math.min(256, msg.radius));
            if (sp.distanceToSqr(le) > r * r) return;

            // The reply goes only to the player who asked.
            ModNetwork.sendToPlayer(
                    sp,
                    new SenseInspectResponsePacket(
                            le.getId(),
                            le.getHealth(),
                            le.getMaxHealth(),
                            SenseInspectHelper.armorSummary(le),
                            SenseInspectHelper.effects(le)
                    )
            );
        });
    }
}
