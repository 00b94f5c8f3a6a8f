package com.example.voicemod.network;

import com.example.voicemod.ModUtil;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;
import net.minecraft.world.entity.ai.goal.RangedBowAttackGoal;
import net.minecraft.world.entity.ai.goal.RangedCrossbowAttackGoal;
import net.minecraft.world.entity.animal.FlyingAnimal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client -> server: disable limb or disable sense for the specified entity.
 * Part: 1=LEGS, 2=ARMS, 3=EYES, 4=WINGS, 5=VOICE
 */
public record DisablePartPacket(int entityId, int part) implements CustomPacketPayload {

    private static final int INFINITE = 2_000_000; // effectively infinite

    public static final Type<DisablePartPacket> TYPE = new Type<>(ModUtil.rl("voicemod", "disable_part"));
    public static final StreamCodec<RegistryFriendlyByteBuf, DisablePartPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, DisablePartPacket::entityId,
                    ByteBufCodecs.VAR_INT, DisablePartPacket::part,
                    DisablePartPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(DisablePartPacket msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer player)) return;
            Entity e = player.level().getEntity(msg.entityId);
            if (!(e instanceof LivingEntity living)) return;
            if (player.distanceToSqr(e) > 256.0 * 256.0) return;

            switch (msg.part) {
                case 1 -> killLegs(living);
                case 2 -> killArms(living);
                case 3 -> killEyes(living);
                case 4 -> killWings(living);
                case 5 -> killVoice(living);
            }
        });
    }

    // ── Legs: heavy slowness + zero movement speed ────────────────────────────
    private static void killLegs(LivingEntity living) {
        // Slowness V (amplifier 4) for an effectively infinite duration
        living.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, INFINITE, 4, false, false));
        // Zero out movement speed attribute directly
        var attr = living.getAttribute(Attributes.MOVEMENT_SPEED);
        if (attr != null) attr.setBaseValue(0.0D);
        // Also zero any residual movement this tick
        living.setSpeed(0.0F);
    }

    // ── Arms: heavy weakness + remove ranged weapons + attack goals ───────────
    private static void killArms(LivingEntity living) {
        // Weakness with amplifier 10 drops attack damage badly
        living.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, INFINITE, 10, false, false));

        // Zero the attack damage attribute directly
        var dmg = living.getAttribute(Attributes.ATTACK_DAMAGE);
        if (dmg != null) dmg.setBaseValue(0.0D);

        // Strip ranged weapons from hands
        for (var hand : InteractionHand.values()) {
            var stack = living.getItemInHand(hand);
            if (stack.getItem() instanceof ProjectileWeaponItem) {
                living.setItemInHand(hand, ItemStack.EMPTY);
            }
        }

        // Strip melee + ranged goals from Mobs so they stop trying to attack
        if (living instanceof Mob mob) {
            mob.goalSelector.removeAllGoals(g ->
                    g instanceof MeleeAttackGoal
                    || g instanceof RangedAttackGoal
                    || g instanceof RangedBowAttackGoal
                    || g instanceof RangedCrossbowAttackGoal
            );
        }
    }

    // ── Eyes: total sensory removal — no target, no targeting goals ───────────
    private static void killEyes(LivingEntity living) {
        if (living instanceof Mob mob) {
            mob.setTarget(null);
            // Remove every targeting goal so the mob stops re-acquiring a target
            mob.targetSelector.removeAllGoals(g -> true);
        }
    }

    // ── Wings: stop flight and send falling ──────────────────────────────────
    private static void killWings(LivingEntity living) {
        // Restore gravity
        living.setNoGravity(false);

        if (isFlyer(living)) {
            if (living instanceof Mob mob) {
                // No-AI stops flight control and goal-based motion
                mob.setNoAi(true);
                mob.getNavigation().stop();
            }
            // Set an immediate downward push to start the fall right away
            living.setDeltaMovement(living.getDeltaMovement().x, -0.5D, living.getDeltaMovement().z);
            living.hurtMarked = true;
        }
    }

    /** Returns true for any entity that can fly. */
    private static boolean isFlyer(LivingEntity living) {
        if (living instanceof FlyingAnimal) return true;
        if (living instanceof Mob mob && mob.getMoveControl() instanceof FlyingMoveControl) return true;
        // Catch specific types that don't implement the above
        var type = living.getType();
        return type == EntityType.BAT
                || type == EntityType.VEX
                || type == EntityType.PHANTOM
                || type == EntityType.GHAST
                || type == EntityType.BLAZE
                || type == EntityType.BEE
                || type == EntityType.PARROT
                || type == EntityType.ALLAY;
    }

    // ── Voice: silence the entity entirely ───────────────────────────────────
    private static void killVoice(LivingEntity living) {
        living.setSilent(true);
    }
}
