/*
 * Empty client request that ends the Sense highlight around the sender. Every living entity in a
 * box 256 blocks around the sender is checked against the four colour teams. It is taken out of
 * each one it belongs to and loses Glowing, so the scoreboard teams that SenseGlowPacket fills are
 * the shared state this undoes.
 */
package com.example.voicemod.network;

import com.example.voicemod.ModUtil;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SenseDisablePacket() implements CustomPacketPayload {
    public static final SenseDisablePacket INSTANCE = new SenseDisablePacket();
    /**
     * These must be the same names SenseGlowPacket creates. Members of a team not listed here
     * would keep their colour.
     */
    private static final String[] TEAMS = new String[]{
            "voicemod_green", "voicemod_red", "voicemod_purple", "voicemod_aqua"
    };
    public static final Type<SenseDisablePacket> TYPE = new Type<>(ModUtil.rl("voicemod", "sense_disable"));
    /**
     * A unit codec writes no bytes and decodes to INSTANCE, so the packet arriving is itself the
     * whole message.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SenseDisablePacket> STREAM_CODEC = StreamCodec.unit(
            INSTANCE
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SenseDisablePacket msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (ctx.player() instanceof ServerPlayer sp) {
                Scoreboard sb = sp.getServer().getScoreboard();

                // Stop the glow pulse immediately; no need to wait for duration to end
                AABB box = sp.getBoundingBox().inflate(256);
                // getEntities with sp as the excluded entity leaves the sender out, so the
                // sender's own team membership is never touched. The box is axis-aligned, so its
                // corners reach past 256 blocks.
                for (Entity e : sp.level().getEntities(sp, box, ent -> ent instanceof LivingEntity)) {
                    LivingEntity le = (LivingEntity) e;
                    // Team membership is stored by scoreboard name, so that string is the key for
                    // both the lookup and the removal.
                    String uuid = le.getScoreboardName();
                    for (String team : TEAMS) {
                        PlayerTeam pt = sb.getPlayerTeam(team);
                        // The null check covers a team that does not exist, for example when no
                        // glow request has ever created it.
                        if (pt != null && pt.getPlayers().contains(uuid)) {
                            sb.removePlayerFromTeam(uuid, pt);
                            // Glowing is removed only from entities found in one of these teams. A
                            // glowing entity outside them keeps its effect.
                            le.removeEffect(MobEffects.GLOWING);
                        }
                    }
                }
            }
        });
    }
}
