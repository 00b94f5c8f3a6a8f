/*
 * Client asks the server to highlight living entities near the sender. The server clamps the
 * radius, keeps entities inside that sphere, and skips those DeathMarkManager has marked for the
 * sender. Each entity left gets a short Glowing effect and joins one of four coloured scoreboard
 * teams by kind, and the team colour tints the outline. Teams live on the server scoreboard, so
 * all players share them, and SenseDisablePacket clears them.
 */
package com.example.voicemod.network;

import com.example.voicemod.DeathMarkManager;
import com.example.voicemod.ModUtil;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SenseGlowPacket(double radius) implements CustomPacketPayload {
    public static final Type<SenseGlowPacket> TYPE = new Type<>(ModUtil.rl("voicemod", "sense_glow"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SenseGlowPacket> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.DOUBLE, SenseGlowPacket::radius, SenseGlowPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SenseGlowPacket msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer sp)) return;

            // NaN becomes 20, and any other value is clamped to 20..256. For example, 5 becomes
            // 20, 50 stays 50, 1000 becomes 256, and infinities clamp to the nearer end.
            double r = Double.isNaN(msg.radius) ? 20 : Math.max(20, Math.min(256, msg.radius));
            AABB box = sp.getBoundingBox().inflate(r);
            // getEntities already leaves out sp, so e != sp is a second guard. Dead entities are
            // dropped so they are not coloured.
            List<Entity> mobs = sp.level().getEntities(sp, box, e -> e instanceof LivingEntity && e.isAlive() && e != sp);

            Scoreboard sb = sp.getServer().getScoreboard();

            // Ensure teams exist (cluster colors)
            ensureTeam(sb, "voicemod_green", ChatFormatting.GREEN);
            // ensureTeam runs on every request, so the teams are rebuilt if something has removed
            // them since the last glow.
            ensureTeam(sb, "voicemod_red", ChatFormatting.RED);
            ensureTeam(sb, "voicemod_purple", ChatFormatting.DARK_PURPLE);
            ensureTeam(sb, "voicemod_aqua", ChatFormatting.AQUA);

            for (Entity e : mobs) {
                // The box is a cube, and this check trims it to a sphere. With r = 20, an entity
                // 15 blocks out on both x and z has squared distance 450 > 400 and is skipped.
                if (sp.distanceToSqr(e) > r * r) continue;

                LivingEntity le = (LivingEntity) e;
                // Skip marked targets so Death Mark stays exclusive
                if (DeathMarkManager.isMarked(sp, le.getUUID())) continue;

                // Glow
                le.addEffect(new MobEffectInstance(MobEffects.GLOWING, 40, 0, false, false));

                // Cluster
                String teamName;
                // The order of checks decides the colour. Players are tested first, and the two
                // bosses come before Enemy so they get purple even where they also count as Enemy.
                // Anything left over gets green.
                if (e instanceof Player) {
                    teamName = "voicemod_aqua";
                } else if (e instanceof EnderDragon || e instanceof WitherBoss) {
                    teamName = "voicemod_purple";
                } else if (e instanceof Enemy) {
                    teamName = "voicemod_red";
                } else {
                    teamName = "voicemod_green";
                }

                PlayerTeam pt = sb.getPlayerTeam(teamName);
                // The membership check skips an entity already in this team. pt is null only if
                // the team has vanished since ensureTeam ran.
                if (pt != null && !pt.getPlayers().contains(e.getScoreboardName())) {
                    sb.addPlayerToTeam(e.getScoreboardName(), pt);
                }
            }
            // make sure any existing marks stay highlighted and not replaced by generic glow
            DeathMarkManager.refreshMarks(sp);

        });
    }

    /**
     * Creates the team and sets its colour only when it is missing. An existing team with the same
     * name keeps its current colour.
     */
    private static void ensureTeam(Scoreboard sb, String name, ChatFormatting color) {
        PlayerTeam t = sb.getPlayerTeam(name);
        if (t == null) {
            t = sb.addPlayerTeam(name);
            t.setColor(color);
        }
    }
}
