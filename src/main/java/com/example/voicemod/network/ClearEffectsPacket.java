/*
 * Asks the server to remove every active effect from the sending player, when targetId is -1, or
 * from a living entity with that id in the player's level. The id travels as a var-int, and handle
 * defers the work to the main server thread before touching the world.
 */
package com.example.voicemod.network;

import com.example.voicemod.ModUtil;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Clears all active effects.
 * targetId = -1 means the player. Otherwise, a valid entity id.
 */
public record ClearEffectsPacket(int targetId) implements CustomPacketPayload {
    public static final Type<ClearEffectsPacket> TYPE = new Type<>(ModUtil.rl("voicemod", "clear_effects"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ClearEffectsPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, ClearEffectsPacket::targetId,
                    ClearEffectsPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ClearEffectsPacket msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // Only a server player can act here; any other sender makes the request a no-op.
            if (!(ctx.player() instanceof ServerPlayer player)) return;
            LivingEntity target;
            if (msg.targetId == -1) {
                target = player;
            } else {
                Entity e = player.level().getEntity(msg.targetId);
                if (!(e instanceof LivingEntity le)) return;
                target = le;
                // Compares squared distance against 256 squared, 65536, so a target 300 blocks
                // away (90000) is left untouched; the -1 self case skips this check.
                if (player.distanceToSqr(target) > 256.0 * 256.0) return;
            }
            target.removeAllEffects();
        });
    }
}
