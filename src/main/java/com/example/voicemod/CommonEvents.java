/*
 * Static game-event handlers that register two commands and connect player state to the mod's
 * managers. A persistent per-player boolean, "voicemod_reflex", gates three protections: melee
 * from a mob that targets the player kills the mob and cancels the damage, four projectile
 * families fired by non-players are discarded on impact, and creeper or TNT blasts skip the
 * player. Both login and logout reset that flag to false, so it never lasts past a session. Each
 * server tick advances the kill-movement and sense-teleport handlers, and every 20th tick
 * refreshes death marks for each online player.
 */
package com.example.voicemod;

import com.example.voicemod.network.ModNetwork;
import com.example.voicemod.network.SensePagePacket;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.List;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Fireball;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ShulkerBullet;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "voicemod")
public class CommonEvents {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Any integer id is accepted, but only a player source is acted on; the console or a
        // command block does nothing and still gets a success result of 1.
        event.getDispatcher().register(
            Commands.literal("voicemod_target")
                .then(Commands.argument("id", IntegerArgumentType.integer())
                .executes(ctx -> {
                    int id = IntegerArgumentType.getInteger(ctx, "id");
                    Entity entity = ctx.getSource().getEntity();
                    if (entity instanceof ServerPlayer sp) {
                        SenseTeleportHandler.teleportTo(sp, id);
                    }
                    return 1;
                }))
        );
        // The argument type bounds page to 0..2, so Brigadier rejects other values before executes
        // runs.
        event.getDispatcher().register(
            Commands.literal("deathability_sense")
                .then(Commands.argument("page", IntegerArgumentType.integer(0, 2))
                .executes(ctx -> {
                    int page = IntegerArgumentType.getInteger(ctx, "page");
                    Entity entity = ctx.getSource().getEntity();
                    if (entity instanceof ServerPlayer sp) {
                        ModNetwork.sendToPlayer(sp, new SensePagePacket(page));
                    }
                    return 1;
                }))
        );
    }

    @SubscribeEvent
    public static void onLivingAttack(LivingIncomingDamageEvent event) {
        if (event.getEntity() instanceof Player player) {
            // Without the reflex flag the damage proceeds untouched.
            if (!player.getPersistentData().getBoolean("voicemod_reflex")) return;
            Entity source = event.getSource().getEntity();
            // This requires a non-player Mob whose current target is this same player, so a mob
            // that hits by accident or while chasing something else is left alone.
            if (source instanceof LivingEntity attacker
                    && !(attacker instanceof Player)
                    && attacker instanceof Mob mob
                    && mob.getTarget() == player) {
                // Null is passed when the player is not a ServerPlayer.
                KillHelper.killAnything(attacker,
                    player instanceof ServerPlayer sp ? sp : null);
                // Cancelling after the kill means the player takes none of this hit.
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        Projectile projectile = event.getProjectile();
        // Only entity hits are handled; block hits pass through.
        if (event.getRayTraceResult() instanceof EntityHitResult hit) {
            if (hit.getEntity() instanceof Player player) {
                if (!player.getPersistentData().getBoolean("voicemod_reflex")) return;
                // Other projectiles, such as snowballs, still hit normally.
                if (projectile instanceof AbstractArrow
                        || projectile instanceof Fireball
                        || projectile instanceof ThrownTrident
                        || projectile instanceof ShulkerBullet) {
                    Entity owner = projectile.getOwner();
                    // An ownerless projectile or one shot by a player is not blocked.
                    if (owner instanceof LivingEntity attacker && !(attacker instanceof Player)) {
                        // The projectile is removed before cancelling, so it is not left lying in
                        // the world after the impact is stopped.
                        projectile.discard();
                        event.setCanceled(true);
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
        try {
            // Explosions with no direct source entity leave isHostileExplosion false and remove no
            // one.
            Entity source = event.getExplosion().getDirectSourceEntity();
            boolean isHostileExplosion = false;
            if (source != null) {
                if (source.getType() == EntityType.CREEPER ||
                    source.getType() == EntityType.TNT ||
                    source.getType() == EntityType.TNT_MINECART) {
                    isHostileExplosion = true;
                }
            }
            if (isHostileExplosion) {
                List<Entity> affectedEntities = event.getAffectedEntities();
                if (affectedEntities != null) {
                    // Players with reflex active within 64 blocks are spared from the blast
                    affectedEntities.removeIf(entity -> {
                        if (entity instanceof Player player) {
                            if (player.getPersistentData().getBoolean("voicemod_reflex")) {
                                // The limit is squared to match distanceToSqr: 64 * 64 = 4096, so
                                // a player 50 blocks away (2500) is spared but one 70 blocks away
                                // (4900) is not.
                                if (source == null || player.distanceToSqr(source) <= 64 * 64) {
                                    return true;
                                }
                            }
                        }
                        return false;
                    });
                }
            }
        } catch (Exception e) {
            // Errors are printed and swallowed, so the event handler never throws.
            e.printStackTrace();
        }
    }

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        // Client levels are skipped, which makes the ServerLevel cast below valid.
        if (event.getLevel().isClientSide()) return;
        if (event.getEntity() instanceof LivingEntity living) {
            DeathMarkManager.onEntityJoin((ServerLevel) event.getLevel(), living);
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Death bookkeeping runs only on the server side.
        if (event.getEntity().level().isClientSide()) return;
        DeathMarkManager.onEntityDeath(event.getEntity());
        KillMovementManager.onEntityDeath(event.getEntity());
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        KillMovementManager.tick(event.getServer());
        SenseTeleportHandler.tick(event.getServer());
        // Marks refresh only when the tick count is a multiple of 20, about once a second at the
        // normal 20 ticks per second.
        if (event.getServer().getTickCount() % 20 != 0) return;
        for (ServerPlayer player : event.getServer().getPlayerList().getPlayers()) {
            DeathMarkManager.refreshMarks(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Reflex always starts off for a new session, whatever was saved.
        player.getPersistentData().putBoolean("voicemod_reflex", false);
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        DangerSenseHandler.disable(player);
        DeathMarkManager.clearPreview(player);
        // An active watcher is returned first, so the player is saved in their own mode and place.
        if (player.getPersistentData().getBoolean("voicemod_sense_tp_active")) SenseTeleportHandler.returnTo(player);
        // The flags are cleared only after the return, which reads the active flag.
        player.getPersistentData().putBoolean("voicemod_sense_tp_active", false);
        player.getPersistentData().putBoolean("voicemod_reflex", false);
        SenseTeleportHandler.clearOnDisconnect(player);
    }
}
