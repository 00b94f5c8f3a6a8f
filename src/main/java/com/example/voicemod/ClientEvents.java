package com.example.voicemod;

import com.example.voicemod.network.ClearEffectsPacket;
import com.example.voicemod.network.ClearMarksPacket;
import com.example.voicemod.network.DangerSenseDisablePacket;
import com.example.voicemod.network.DangerSenseScanPacket;
import com.example.voicemod.network.DeathMarkPacket;
import com.example.voicemod.network.DeathMarkPreviewPacket;
import com.example.voicemod.network.DieSelectedPacket;
import com.example.voicemod.network.DisablePartPacket;
import com.example.voicemod.network.KillEntityPacket;
import com.example.voicemod.network.KillMovementPacket;
import com.example.voicemod.network.ModNetwork;
import com.example.voicemod.network.ReflexTogglePacket;
import com.example.voicemod.network.SenseDisablePacket;
import com.example.voicemod.network.SenseGlowPacket;
import com.example.voicemod.network.SenseInspectRequestPacket;
import com.example.voicemod.network.SenseReturnPacket;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import org.lwjgl.glfw.GLFW;

/**
 * All client-side input handling: the push-to-talk key, the scroll-wheel radius
 * adjustment, voice-triggered abilities and the ability HUD.
 */
public class ClientEvents {

    /**
     * Defaults used until initFromConfig runs. Kill keeps 20 because the config sync never sets
     * it.
     */
    private static double killRadius = 20.0;
    private static double senseRadius = 80.0;
    // Held target for hit-specific actions. -1 = none.
    private static final AtomicInteger SELECTED_TARGET = new AtomicInteger(-1);

    // Your body is currently relocated for Sense teleport (from the server ack).
    // While true, a double-tap Shift returns you to your original position.
    private static boolean senseTeleportActive = false;

    // Double-shift return detection.
    private boolean shiftWasDown = false;
    /**
     * 0 means no pending first tap.
     */
    private long lastShiftTapMs = 0L;
    private static final long DOUBLE_SHIFT_MS = 450L;

    private static boolean sensingActive = false;

    /** Radius targets controlled by Ctrl+Shift cycling + Shift+Scroll. */
    private enum RadiusTarget {
        KILL("Kill"),
        SENSE("Sense"),
        DANGER("Danger Sense"),
        DEATH_MARK("Death Mark");
        final String label;
        RadiusTarget(String label) { this.label = label; }
    }

    private static RadiusTarget radiusTarget = RadiusTarget.KILL;

    // Edge-detect for Ctrl+Shift.
    private boolean ctrlShiftWasDown = false;
    // Shows the "Adjusting X Radius" overlay for ~2.5s after a change.
    private static long radiusIndicatorUntil = 0L;

    // Reflex: our toggle state plus a smoothly-chased FOV offset for the boost.
    // 0 = baseline. Eased on each FOV update toward (reflexEnabled ? boost : 0).
    private static boolean reflexEnabled = false;
    private static double reflexFov = 0.0;
    // Tell the server our (false) reflex state once per login so it resets any
    // stale flag that survived a logout.
    private static boolean reflexSyncedThisSession = false;

    // ---- Danger Sense (scoreboard-team based) ----
    // Toggled client-side; radius drives the server-side detection range. The
    // entities to colour arrive as marker Teams; the client only renders the
    // list of those teams' members + the screen tint.
    private static boolean dangerSenseActive = false;
    private static double dangerSenseRadius = 80.0;

    // ---- Death Mark (team-based) ----
    // The marked set lives server-side. The client only arms the mode, sends the
    // preview radius, and shows a list + counter.
    private static boolean deathMarkModeActive = false;
    private static double deathMarkRadius = 64.0;

    // Marker Team names put on entities by the server; the client reads them by name.
    private static final String TEAM_DS_FAR    = "voicemod_ds_far";     // Danger Sense (far)
    private static final String TEAM_DS_NEAR   = "voicemod_ds_near";    // Danger Sense (near)
    private static final String TEAM_DS_TARGET = "voicemod_ds_target";  // Danger Sense (targeting you)
    private static final String TEAM_DM_MARKED = "voicemod_dm_marked";  // Death Mark

    // Max rows shown in the danger-sense list panel.
    private static final int DANGER_MAX_DISPLAY = 20;

    // Entities currently targeting/aiming at us (by id). Diffed against last tick so
    // we only chime when a NEW one starts — not every tick it stays in view.
    private static final Set<Integer> targetingNow = new HashSet<>();

    /** Called once on startup to seed radii from the loaded config. */
    public static void initFromConfig() {
        syncRadiiFromConfig();
    }

    /** Re-sync the live radii from the (re)loaded config. */
    public static void syncRadiiFromConfig() {
        // Each live radius is the configured current value clamped to its max. Example: current
        // 200, max 128 gives 128.
        senseRadius = Math.min(VoiceConfig.senseRadiusCurrent, VoiceConfig.senseRadiusMax);
        dangerSenseRadius = Math.min(VoiceConfig.dangerSenseRadiusCurrent, VoiceConfig.dangerSenseRadiusMax);
        deathMarkRadius = Math.min(VoiceConfig.deathMarkRadiusCurrent, VoiceConfig.deathMarkRadiusMax);
        // Clamp any over-max config values so they don't persist or over-grow later.
        VoiceConfig.senseRadiusCurrent = (int) senseRadius;
        VoiceConfig.dangerSenseRadiusCurrent = (int) dangerSenseRadius;
        VoiceConfig.deathMarkRadiusCurrent = (int) deathMarkRadius;
    }

    public static boolean isSensingActive() {
        return sensingActive;
    }

    public static double getSenseRadius() {
        return senseRadius;
    }

    /** The entity your crosshair is on, within the sense range (other players included). */
    public static Entity raycastSenseTarget(Minecraft mc) {
        return raycastLiving(mc, senseRadius, true);
    }

    /** Server ack for Sense teleport: track/clear the return state and the selected target. */
    public static void onSenseTeleportAck(int entityId, boolean active) {
        senseTeleportActive = active;
        // A valid id with active true becomes the held target. Any other ack clears it.
        if (active && entityId >= 0) SELECTED_TARGET.set(entityId);
        else SELECTED_TARGET.set(-1);
    }

    /** /help deathability — opens the command list. */
    @SubscribeEvent
    public void onRegisterClientCommands(RegisterClientCommandsEvent event) {
        event.getDispatcher().register(Commands.literal("help")
                .then(Commands.literal("deathability").executes(ctx -> {
                    Minecraft mc = Minecraft.getInstance();
                    mc.execute(() -> mc.setScreen(new DeathAbilityHelpScreen()));
                    // Returning 1 reports success to the command dispatcher.
                    return 1;
                })));
    }

    /** Joining a world resets the reflex state and schedules a sync with the server. */
    @SubscribeEvent
    public void onClientLogin(ClientPlayerNetworkEvent.LoggingIn event) {
        reflexEnabled = false;
        reflexFov = 0.0;
        // Clearing the flag makes onClientTickPre send one ReflexTogglePacket(false) once a
        // connection exists.
        reflexSyncedThisSession = false; // force a server sync on the first tick
    }

    /**
     * Holding Shift makes the scroll wheel adjust the selected radius instead of
     * cycling the hotbar. The event is cancelled so the hotbar doesn't scroll too.
     */
    @SubscribeEvent
    public void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        if (!Screen.hasShiftDown()) {
            return; // plain scroll: leave the hotbar alone
        }
        double scroll = event.getScrollDeltaY();
        if (scroll == 0) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return; // no world
        }

        adjustRadius(radiusTarget, scroll > 0);
        // Shows the radius indicator for 2.5 s after each scroll step.
        radiusIndicatorUntil = System.currentTimeMillis() + 2500;
        event.setCanceled(true); // Shift+scroll drives the radius, not the hotbar
    }

    // ---- Radius target helpers ----

    private static double radiusOf(RadiusTarget t) {
        return switch (t) {
            case KILL -> killRadius;
            case SENSE -> senseRadius;
            case DANGER -> dangerSenseRadius;
            case DEATH_MARK -> deathMarkRadius;
        };
    }

    private static int maxOf(RadiusTarget t) {
        return switch (t) {
            case KILL -> VoiceConfig.killRadiusMax;
            case SENSE -> VoiceConfig.senseRadiusMax;
            case DANGER -> VoiceConfig.dangerSenseRadiusMax;
            case DEATH_MARK -> VoiceConfig.deathMarkRadiusMax;
        };
    }

    private static void setRadius(RadiusTarget t, double v) {
        switch (t) {
            case KILL -> killRadius = v;
            case SENSE -> senseRadius = v;
            case DANGER -> dangerSenseRadius = v;
            case DEATH_MARK -> deathMarkRadius = v;
        }
    }

    /** Whether a target is currently usable (all but Kill need an active mode). */
    private static boolean isAvailable(RadiusTarget t) {
        return switch (t) {
            case KILL -> true;
            case SENSE -> sensingActive;
            case DANGER -> dangerSenseActive;
            case DEATH_MARK -> deathMarkModeActive;
        };
    }

    /** Steps the given radius by +/-5 (Kill) or +/-16 (others), min 20, and persists it. */
    private void adjustRadius(RadiusTarget t, boolean up) {
        double step = t == RadiusTarget.KILL ? 5.0 : 16.0;
        double max = maxOf(t);
        double cur = radiusOf(t);
        // Up is capped at the configured max and down is floored at 20. Example for Kill: 20 down
        // stays 20, and 20 up gives 25. For Sense with max 90: 80 up gives 90, not 96.
        cur = up ? Math.min(max, cur + step) : Math.max(20.0, cur - step);
        setRadius(t, cur);
        // Only Sense, Danger and Death Mark are written back to the config. killRadius is never
        // loaded or stored by syncRadiiFromConfig.
        if (t == RadiusTarget.SENSE) VoiceConfig.senseRadiusCurrent = (int) cur;
        if (t == RadiusTarget.DANGER) VoiceConfig.dangerSenseRadiusCurrent = (int) cur;
        if (t == RadiusTarget.DEATH_MARK) VoiceConfig.deathMarkRadiusCurrent = (int) cur;
        VoiceConfig.saveCurrentRadii();
    }

    /** Ctrl+Shift cycles which radius the scroll adjusts (only available ones). */
    private void cycleRadiusTarget() {
        RadiusTarget[] order = RadiusTarget.values();
        int start = radiusTarget.ordinal();
        // Starts at the next ordinal and wraps, so the current target is checked last. KILL is
        // always available, so the loop always finds a target. Example: from SENSE with only Kill
        // available, DANGER and DEATH_MARK are skipped and KILL is chosen.
        for (int i = 1; i <= order.length; i++) {
            RadiusTarget cand = order[(start + i) % order.length];
            if (isAvailable(cand)) {
                radiusTarget = cand;
                break;
            }
        }
        radiusIndicatorUntil = System.currentTimeMillis() + 2500;
    }

    /**
     * Ray-casts for a living entity the crosshair is on with no cap on how many
     * entities it can pass through. Players are ignored. Returns the closest match.
     */
    private Entity raycastPierce(Minecraft mc, double range) {
        return raycastLiving(mc, range, false);
    }

    /**
     * Closest living entity on the crosshair ray within range, pierce-through.
     * {@code includeOtherPlayers} also accepts other players; otherwise they're
     * excluded. Never the local player.
     */
    private static Entity raycastLiving(Minecraft mc, double range, boolean includeOtherPlayers) {
        Entity player = mc.player;
        if (player == null) {
            return null;
        }
        Vec3 eyes = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        Vec3 end = eyes.add(look.scale(range));

        // Candidate entities whose box the ray passes through (for the entity hit).
        AABB box = player.getBoundingBox().expandTowards(look.scale(range)).inflate(1.0);
        List<Entity> candidates = mc.level.getEntities(player, box,
                e -> e instanceof LivingEntity && e.isAlive()
                        && e != player
                        && (includeOtherPlayers || !(e instanceof Player)));

        Entity closest = null;
        double minD = Double.MAX_VALUE;
        for (Entity e : candidates) {
            // Each candidate's box is grown by 0.5 before clipping, so the ray counts as a hit
            // when it passes just beside an entity. clip gives the entry point on the grown box.
            Optional<Vec3> hit = e.getBoundingBox().inflate(0.5).clip(eyes, end);
            if (hit.isPresent()) {
                // Squared distance to the entry point is enough for picking the nearest, so no
                // square root is taken.
                double d = eyes.distanceToSqr(hit.get());
                if (d < minD) {
                    minD = d;
                    closest = e;
                }
            }
        }
        return closest;
    }

    /** While the ability bar blocks game input, freeze the player's movement input. */
    @SubscribeEvent
    public void onMovementInput(MovementInputUpdateEvent event) {
        if (!TextAbilityOverlay.blocksGameInput()) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || event.getEntity() != mc.player) return;
        TextAbilityOverlay.freezeMovement(event.getInput());
        // Zeroes the entity's strafe (xxa) and forward (zza) movement as well as the input object.
        mc.player.xxa = 0;
        mc.player.zza = 0;
    }

    @SubscribeEvent
    public void onClientTickPost(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (!TextAbilityOverlay.blocksGameInput() || mc.player == null) return;
        // Repeats the freeze after the tick so key state set during the tick doesn't carry into
        // the next one.
        TextAbilityOverlay.clearGameKeys();
        TextAbilityOverlay.freezeMovement(mc.player.input);
        mc.player.xxa = 0;
        mc.player.zza = 0;
    }

    @SubscribeEvent
    public void onClientTickPre(ClientTickEvent.Pre event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) {
            return;
        }
        TextAbilityOverlay.clientTick(mc);

        // One-time-per-login: push our (false) reflex state to the server so a
        // toggle left on at last logout can't keep a ghost flag alive.
        if (!reflexSyncedThisSession && mc.getConnection() != null) {
            ModNetwork.sendToServer(new ReflexTogglePacket(false));
            reflexSyncedThisSession = true;
        }

        // Keep the active radii within the current (possibly lowered) configured max.
        killRadius = Math.min(killRadius, VoiceConfig.killRadiusMax);
        senseRadius = Math.min(senseRadius, VoiceConfig.senseRadiusMax);
        dangerSenseRadius = Math.min(dangerSenseRadius, VoiceConfig.dangerSenseRadiusMax);
        deathMarkRadius = Math.min(deathMarkRadius, VoiceConfig.deathMarkRadiusMax);
        // When the selected target's mode has been switched off, fall back to KILL, which is
        // always available.
        if (!isAvailable(radiusTarget)) radiusTarget = RadiusTarget.KILL;

        // Ctrl+Shift cycles the scroll radius target (rising edge only).
        boolean ctrlShift = Screen.hasControlDown() && Screen.hasShiftDown();
        // Rising edge only: holding Ctrl+Shift cycles once, not once per tick.
        if (ctrlShift && !ctrlShiftWasDown) {
            cycleRadiusTarget();
        }
        ctrlShiftWasDown = ctrlShift;

        // Push-to-talk key toggles voice listening.
        while (KeyBindings.PUSH_TO_TALK.consumeClick()) {
            if (!VoiceListener.isModelLoaded()) {
                mc.player.displayClientMessage(
                        Component.literal("Voice model not loaded yet - wait a moment after joining a world")
                                .withStyle(ChatFormatting.RED), false);
                continue;
            }
            boolean nowOn = VoiceListener.toggle();
            mc.player.displayClientMessage(
                    Component.literal("Voice listening " + (nowOn ? "ON" : "OFF"))
                            .withStyle(nowOn ? ChatFormatting.GREEN : ChatFormatting.YELLOW), true);
        }

        // The text-ability key opens the clickable ability bar, only when no other
        // screen is active and the bar isn't already open.
        while (KeyBindings.TEXT_ABILITY.consumeClick()) {
            // Presses while another screen or the bar is open are consumed and ignored.
            if (mc.screen == null && !TextAbilityOverlay.isOpen()) {
                TextAbilityOverlay.toggle(mc);
            }
        }

        // Double-tap Shift returns you from Sense teleport to your original spot.
        boolean shiftDown = mc.options.keyShift.isDown();
        // Shift taps are only tracked while a Sense teleport is active. Example: taps at 1000 ms
        // and 1400 ms are 400 ms apart, which is within 450, so the return packet is sent.
        if (shiftDown && !shiftWasDown && senseTeleportActive) {
            long now = System.currentTimeMillis();
            if (now - lastShiftTapMs <= DOUBLE_SHIFT_MS) {
                ModNetwork.sendToServer(new SenseReturnPacket());
                // Resetting to 0 makes a third quick tap start a new pair instead of firing the
                // return again.
                lastShiftTapMs = 0;
            } else {
                lastShiftTapMs = now;
            }
        }
        shiftWasDown = shiftDown;

        // -- Toggle voice abilities --
        if (VoiceListener.reflexTriggered.compareAndSet(true, false)) {
            reflexEnabled = !reflexEnabled;
            ModNetwork.sendToServer(new ReflexTogglePacket(reflexEnabled));
            mc.player.displayClientMessage(
                    Component.literal("Reflex " + (reflexEnabled ? "Enabled" : "Disabled"))
                            .withStyle(ChatFormatting.GREEN), true);
        }
        if (VoiceListener.dieEffectTriggered.compareAndSet(true, false)) {
            // Wipe status effects on the non-player living entity you're looking at.
            handleDieEffect(mc);
        }
        if (VoiceListener.globalSenseTriggered.compareAndSet(true, false)) {
            handleSenses(mc);
        }
        if (VoiceListener.dangerSenseTriggered.compareAndSet(true, false)) {
            // Toggle the feature. The actual colouring is done server-side every 10
            // ticks (see the DangerSenseScanPacket send below).
            dangerSenseActive = !dangerSenseActive;
            // Turning Danger Sense on also points the scroll radius at it and shows the indicator.
            if (dangerSenseActive) {
                radiusTarget = RadiusTarget.DANGER; // auto-select for Ctrl+Shift
                radiusIndicatorUntil = System.currentTimeMillis() + 2500;
                mc.player.displayClientMessage(Component.literal("Danger Sense Enabled")
                        .withStyle(ChatFormatting.GREEN), true);
            } else {
                ModNetwork.sendToServer(new DangerSenseDisablePacket());
                // Clearing the set means every current targeter chimes again if Danger Sense is
                // re-enabled.
                targetingNow.clear();
                mc.player.displayClientMessage(Component.literal("Danger Sense Disabled")
                        .withStyle(ChatFormatting.RED), true);
            }
        }
        if (VoiceListener.deathMarkTriggered.compareAndSet(true, false)) {
            deathMarkModeActive = !deathMarkModeActive;
            if (deathMarkModeActive) {
                radiusTarget = RadiusTarget.DEATH_MARK; // auto-select for Ctrl+Shift
                radiusIndicatorUntil = System.currentTimeMillis() + 2500;
                mc.player.displayClientMessage(
                        Component.literal("Death Mark Enabled").withStyle(ChatFormatting.GREEN), true);
            } else {
                ModNetwork.sendToServer(new DeathMarkPreviewPacket(0)); // clear the preview
                mc.player.displayClientMessage(
                        Component.literal("Death Mark Disabled").withStyle(ChatFormatting.RED), true);
            }
        }
        if (VoiceListener.dieSelectedTriggered.compareAndSet(true, false)) {
            ModNetwork.sendToServer(new DieSelectedPacket());
            mc.player.displayClientMessage(Component.literal("Die Selected")
                    .withStyle(ChatFormatting.RED, ChatFormatting.BOLD), true);
        }
        if (VoiceListener.clearMarksTriggered.compareAndSet(true, false)) {
            ModNetwork.sendToServer(new ClearMarksPacket());
            mc.player.displayClientMessage(Component.literal("Marks Cleared")
                    .withStyle(ChatFormatting.YELLOW), true);
        }

        // -- Toggle kill abilities --
        if (VoiceListener.killMovementTriggered.compareAndSet(true, false)) {
            handleKillMovement(mc);
        }
        if (VoiceListener.killAllTriggered.compareAndSet(true, false)) {
            handleKillAll(mc);
        }
        if (VoiceListener.dieTriggered.compareAndSet(true, false)) {
            handleDieCommand(mc);
        }
        // getAndSet(0) consumes the request. 0 means nothing was asked for, and any other value is
        // the part index.
        int part = VoiceListener.disablePartTriggered.getAndSet(0);
        if (part != 0) {
            handleDisablePart(mc, part);
        }
        int allPart = VoiceListener.disableAllPartTriggered.getAndSet(0);
        if (allPart != 0) {
            handleDisableAllParts(mc, allPart);
        }

        if (VoiceListener.senseTriggered.compareAndSet(true, false)) {
            boolean wasActive = sensingActive;
            sensingActive = !sensingActive;
            if (sensingActive) {
                radiusTarget = RadiusTarget.SENSE; // auto-select for Ctrl+Shift
                radiusIndicatorUntil = System.currentTimeMillis() + 2500;
            } else if (wasActive) {
                // Turning sensing OFF: tell the server to clear its sense state
                // and drop the local inspect data.
                ModNetwork.sendToServer(new SenseDisablePacket());
                SenseOverlayRenderer.clearInspectData();
            }
            mc.player.displayClientMessage(
                    Component.literal("Sensing " + (sensingActive ? "Enabled" : "Disabled"))
                            .withStyle(ChatFormatting.GREEN), true);
        }

        // When actively sensing: tell the server the radius so it can glow mobs in
        // range (every 10 ticks).
        if (sensingActive && mc.player.tickCount % 10 == 0) {
            ModNetwork.sendToServer(new SenseGlowPacket(senseRadius));
        }
        // While sensing, each tick: find the entity on the crosshair; if it's beyond the
        // near distance and within the sense radius, request its inspect data every 5
        // ticks, otherwise clear the inspect panel.
        if (sensingActive) {
            // Other players count as sense targets here, unlike raycastPierce.
            Entity looked = raycastSenseTarget(mc);
            if (looked instanceof LivingEntity aim) {
                double dist = mc.player.distanceTo(aim);
                if (dist > VoiceConfig.senseNearDistance && dist <= senseRadius) {
                    // Inspect requests go out every 5 ticks (four a second). Out-of-range or empty
                    // aims clear the panel on every tick.
                    if (mc.player.tickCount % 5 == 0) {
                        ModNetwork.sendToServer(new SenseInspectRequestPacket(aim.getId(), senseRadius));
                    }
                } else {
                    // Too close or too far: nothing shown.
                    SenseOverlayRenderer.clearInspectData();
                }
            } else {
                SenseOverlayRenderer.clearInspectData();
            }
        }

        // While Death Mark mode is on, ask the server for a preview every 10 ticks.
        if (deathMarkModeActive && mc.player.tickCount % 10 == 0) {
            ModNetwork.sendToServer(new DeathMarkPreviewPacket(deathMarkRadius));
        }

        // While Danger Sense is active, ask the server to scan every 10 ticks — the
        // server does the team-marking.
        if (dangerSenseActive && mc.player.tickCount % 10 == 0) {
            ModNetwork.sendToServer(new DangerSenseScanPacket(dangerSenseRadius));
        }

        // Play a bell when an entity STARTS targeting us. Gated on the feature toggle.
        if (dangerSenseActive) {
            // Ids of entities on the targeting team this tick, compared with last tick's set.
            Set<Integer> current = new HashSet<>();
            for (Entity e : collectByTeams(mc, Set.of(TEAM_DS_TARGET))) {
                current.add(e.getId());
            }
            // The bell plays at most once per tick, however many new targeters appear at once.
            for (int id : current) {
                if (!targetingNow.contains(id)) {
                    mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.BELL_BLOCK, 1.0f, 1.0f));
                    break;
                }
            }
            // Replace, don't merge: an entity that stops and later restarts targeting chimes
            // again.
            targetingNow.clear();
            targetingNow.addAll(current);
        } else if (!targetingNow.isEmpty()) {
            targetingNow.clear();
        }
    }

    /** Smooth FOV boost while Reflex is on (rendering only). */
    @SubscribeEvent
    public void onComputeFov(ViewportEvent.ComputeFov event) {
        // Eases toward 14 degrees while Reflex and the FOV option are on, else toward 0.
        double target = (reflexEnabled && VoiceConfig.enableReflexFov) ? 14.0 : 0.0;
        // Each FOV computation closes 12% of the remaining gap. Example from 0 toward 14: 1.68,
        // then about 3.16, then about 4.46.
        reflexFov += (target - reflexFov) * 0.12;
        // Offsets at or below 0.05 are not applied, so the decaying tail leaves the FOV untouched.
        if (reflexFov > 0.05) {
            // Additive: stacks onto the player's FOV slider.
            event.setFOV(event.getFOV() + reflexFov);
        }
    }

    /** Darkens the whole screen while Danger Sense is active (if enabled in the config). */
    public void renderDangerDim(GuiGraphics g) {
        if (!dangerSenseActive || !VoiceConfig.enableScreenDarkening) return;
        // 0x55 alpha is about a third opacity, drawn over the full GUI area.
        g.fill(0, 0, g.guiWidth(), g.guiHeight(), 0x55000000);
    }

    /** Status HUD: the voice panel with active abilities, plus Danger Sense and Death Mark panels. */
    public void renderDeathAbilityHud(GuiGraphics g, float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        Font font = mc.font;
        int lineStep = font.lineHeight + 2;

        // --- Build every panel's contents up front (so the stack can avoid overlap) ---
        boolean listening = VoiceListener.isListening();
        String voiceTitle = "DEATH ABILITY  " + (listening ? "ON" : "OFF");
        int voiceAccent = listening ? 0x1F9E3D : 0x8A2330;
        List<Component> voiceRows = List.of(Component.literal(listening ? "Listening..." : "Press V to talk")
                .withStyle(listening ? ChatFormatting.GREEN : ChatFormatting.GRAY));

        // Danger/mark rows (danger only built when shown).
        List<Component> dangerRows = dangerSenseActive ? buildDangerRows(mc) : null;
        List<Component> marks = buildDeathMarkRows(mc);
        // The Mark panel stays visible after the mode is turned off while any marked entities
        // remain.
        boolean showDeathMark = deathMarkModeActive || !marks.isEmpty();

        List<Component> activeLines = new ArrayList<>();
        if (reflexEnabled) activeLines.add(activeComponent("Reflex", ChatFormatting.GREEN));
        if (sensingActive) activeLines.add(activeComponent("Sensing", ChatFormatting.AQUA));
        // showDeathMark is true whenever deathMarkModeActive is, so the mode line appears in the
        // Mark panel title instead.
        if (deathMarkModeActive && !showDeathMark) {
            activeLines.add(activeComponent("Death Mark", ChatFormatting.WHITE));
        }
        if (senseTeleportActive) activeLines.add(activeComponent("Double Shift to return", ChatFormatting.GOLD));

        // Stack gap between panels.
        int gap = 6;
        int screenH = g.guiHeight();

        // --- Anchored stacking -----------------------------------------------
        // Configured positions are the anchors; a panel is only nudged to resolve an
        // overlap, in the direction given by whether the status panel sits in the
        // lower half of the screen.
        int sx = hudX(VoiceConfig.statusHudX);
        int sy = hudY(VoiceConfig.statusHudY);
        int statusW = measurePanelWidth(font, voiceTitle, voiceRows);
        int statusPanelH = measurePanel(font, voiceRows);
        // Must match the render loop below: 8 px before the first active line, then lineStep per
        // line.
        int activeExtra = activeLines.isEmpty() ? 0 : 8 + activeLines.size() * lineStep;
        int statusBlockH = statusPanelH + activeExtra; // Voice panel + active-status lines under it
        int statusBottom = sy + statusBlockH;
        // Compares the raw configured Y to half the GUI height to decide whether panels stack
        // upward or downward.
        boolean bottomAnchored = VoiceConfig.statusHudY > screenH / 2;

        // Effective Danger position (its anchored spot, nudged only if it overlaps the Voice panel).
        int dangerX = 0, dangerY = 0, dangerW = 0, dangerH = 0;
        String dangerTitle = null;
        if (dangerSenseActive) {
            dangerTitle = "DANGER SENSE  " + (int) dangerSenseRadius + "m";
            dangerW = measurePanelWidth(font, dangerTitle, dangerRows);
            dangerH = measurePanel(font, dangerRows);
            dangerX = hudX(VoiceConfig.dangerHudX);
            dangerY = hudY(VoiceConfig.dangerHudY);
            if (hOverlap(sx, statusW, dangerX, dangerW)) {
                if (bottomAnchored) {
                    // Sits ABOVE the voice block; keep its bottom clear.
                    if (dangerY + dangerH > sy - gap) dangerY = Math.max(0, sy - gap - dangerH);
                } else {
                    // Sits BELOW the voice block (after the active status lines).
                    int minDangerY = statusBottom + gap;
                    // Any Danger top above the gap line is pushed below the status block, even a
                    // panel that sat entirely above it, because statusBottom is already less than
                    // minDangerY. The second clause is covered by the first.
                    if (dangerY < minDangerY || (dangerY < statusBottom && dangerY + dangerH > sy)) {
                        dangerY = minDangerY;
                    }
                }
            }
        }

        // Effective Death-Mark position (nudged off Danger/Voice).
        int markX = 0, markY = 0, markW = 0, markH = 0;
        String markTitle = null;
        if (showDeathMark) {
            markTitle = deathMarkModeActive
                    ? "DEATH MARK  " + marks.size() + "/" + VoiceConfig.maxDeathMarks + "  " + (int) deathMarkRadius + "m"
                    : "DEATH MARK  " + marks.size() + "/" + VoiceConfig.maxDeathMarks;
            markW = measurePanelWidth(font, markTitle, marks);
            markH = measurePanel(font, marks);
            markX = hudX(VoiceConfig.deathMarkHudX);
            markY = hudY(VoiceConfig.deathMarkHudY);
            // Mark stacks past Danger only when Mark, Danger and Voice all share a column.
            // Otherwise only a direct overlap with Voice moves it.
            if (dangerSenseActive && hOverlap(markX, markW, dangerX, dangerW)
                    && hOverlap(sx, statusW, dangerX, dangerW)) {
                // Danger shares the Voice column: stack Death Mark past Danger.
                if (bottomAnchored) {
                    // Same clamp at 0 as for Danger, with Danger's nudged Y as the reference.
                    if (markY + markH > dangerY - gap) markY = Math.max(0, dangerY - gap - markH);
                } else {
                    if (markY < dangerY + dangerH + gap) markY = dangerY + dangerH + gap;
                }
            } else if (hOverlap(markX, markW, sx, statusW)) {
                // Mark alone with Voice: plain stack.
                if (bottomAnchored) {
                    if (markY + markH > sy - gap) markY = Math.max(0, sy - gap - markH);
                } else {
                    if (markY < statusBottom + gap) markY = statusBottom + gap;
                }
            }
        }

        // --- Render --------------------------------------------------------
        int y = sy;
        y += renderInfoPanel(g, font, sx, y, voiceTitle, voiceAccent, voiceRows);
        if (!activeLines.isEmpty()) {
            y += 8;
            for (Component c : activeLines) {
                g.drawString(font, c, sx, y, 0xFFFFFFFF);
                y += lineStep;
            }
        }

        if (dangerSenseActive) {
            renderInfoPanel(g, font, dangerX, dangerY, dangerTitle, 0xB30D0D, dangerRows);
        }

        if (showDeathMark) {
            renderInfoPanel(g, font, markX, markY, markTitle, 0x4A5A78, marks);
        }

        // After a radius change, briefly show which radius is being adjusted.
        if (System.currentTimeMillis() < radiusIndicatorUntil) {
            int cx = g.guiWidth() / 2;
            // The indicator sits 64 GUI pixels above the bottom, with the hint line 11 pixels
            // below it.
            int cy = g.guiHeight() - 64;
            Component main = Component.literal("Adjusting " + radiusTarget.label + " Radius:  "
                    + (int) radiusOf(radiusTarget) + "m")
                    .withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD);
            Component hint = Component.literal("max " + maxOf(radiusTarget)
                    + "   •   Ctrl+Shift switch radius"
                    + ((dangerSenseActive && deathMarkModeActive)
                        ? "   •   Danger " + (int) dangerSenseRadius + "m / Mark " + (int) deathMarkRadius + "m"
                        : "")
                    + "   •   Shift+scroll to change")
                    .withStyle(ChatFormatting.GRAY);
            g.drawCenteredString(font, main, cx, cy, 0xFFFFFFFF);
            g.drawCenteredString(font, hint, cx, cy + 11, 0xFFFFFFFF);
        }

        // Converts mouse position from window pixels to GUI-scaled units. Example: window 1920
        // wide, GUI 480 wide, scale 0.25, mouse x 800 becomes 200.
        double scaleX = (double) mc.getWindow().getGuiScaledWidth() / mc.getWindow().getScreenWidth();
        double scaleY = (double) mc.getWindow().getGuiScaledHeight() / mc.getWindow().getScreenHeight();
        int mx = (int) (mc.mouseHandler.xpos() * scaleX);
        int my = (int) (mc.mouseHandler.ypos() * scaleY);
        TextAbilityOverlay.render(g, mx, my, 0.0F);
    }

    /** Non-player living entities carrying one of the given marker-team names, nearest-first. */
    private List<Entity> collectByTeams(Minecraft mc, Set<String> teams) {
        List<Entity> out = new ArrayList<>();
        if (mc.level == null || mc.player == null) return out;
        for (Entity e : mc.level.entitiesForRendering()) {
            if (!(e instanceof LivingEntity) || e instanceof Player || !e.isAlive()) continue;
            Team t = e.getTeam();
            if (t != null && teams.contains(t.getName())) out.add(e);
        }
        // Nearest first. Callers rely on this: the Danger list cap drops the farthest entities.
        out.sort(Comparator.comparingDouble(mc.player::distanceToSqr));
        return out;
    }

    /** Display rows for Danger Sense — the colour is encoded by which team an entity's in. */
    private List<Component> buildDangerRows(Minecraft mc) {
        List<Component> rows = new ArrayList<>();
        Set<String> all = Set.of(TEAM_DS_FAR, TEAM_DS_NEAR, TEAM_DS_TARGET);
        for (Entity e : collectByTeams(mc, all)) {
            // At most 20 rows. Because the input is sorted, the ones left out are the farthest.
            if (rows.size() >= DANGER_MAX_DISPLAY) break;
            Team t = e.getTeam();
            String tn = t == null ? "" : t.getName();
            ChatFormatting nameColor;
            boolean targeting = false;
            // Team membership decides colour: light purple with a trailing "!" for targeting you,
            // red for near, dark red for far or anything else.
            if (TEAM_DS_TARGET.equals(tn)) { nameColor = ChatFormatting.LIGHT_PURPLE; targeting = true; }
            else if (TEAM_DS_NEAR.equals(tn)) { nameColor = ChatFormatting.RED; }
            else { nameColor = ChatFormatting.DARK_RED; }
            double dist = Math.sqrt(mc.player.distanceToSqr(e));
            Component row = Component.literal(e.getName().getString()).withStyle(nameColor)
                    .append(Component.literal(String.format("  %.0fm", dist)).withStyle(ChatFormatting.WHITE));
            // row is typed Component, so copy() is used to get a mutable one that can be appended
            // to.
            if (targeting) row = row.copy().append(Component.literal(" !").withStyle(ChatFormatting.LIGHT_PURPLE));
            rows.add(row);
        }
        return rows;
    }

    /** Display rows for the tracked Death Marks. */
    private List<Component> buildDeathMarkRows(Minecraft mc) {
        List<Component> rows = new ArrayList<>();
        for (Entity e : collectByTeams(mc, Set.of(TEAM_DM_MARKED))) {
            double dist = Math.sqrt(mc.player.distanceToSqr(e));
            rows.add(Component.literal(e.getName().getString()).withStyle(ChatFormatting.WHITE)
                    .append(Component.literal(String.format("  %.0fm", dist)).withStyle(ChatFormatting.GRAY)));
        }
        return rows;
    }

    /** Width of a panel's background (widest of title and rows, min 104) — no drawing. Used for overlap checks. */
    private static int measurePanelWidth(Font font, String title, List<Component> rows) {
        // Must match the width calculation in renderInfoPanel. The overlap checks use this value,
        // so a mismatch would let panels overlap on screen.
        final int pad = 5;
        int width = font.width(title) + pad * 2;
        for (Component c : rows) {
            width = Math.max(width, font.width(c) + pad * 2);
        }
        return Math.max(width, 104);
    }

    /** Total height of a panel's background (title + rows, empty-row min). */
    private static int measurePanel(Font font, List<Component> rows) {
        // Mirrors renderInfoPanel's layout constants. Example with lineHeight 9: header 16, rows
        // of 12, and 3 rows give 16 + 36 + 5 = 57.
        final int pad = 5;
        int lineH = font.lineHeight + 3;
        int headerH = font.lineHeight + 7;
        // An empty list still reserves one row, because renderInfoPanel draws a "none" placeholder
        // in it.
        int bodyRows = rows.isEmpty() ? 1 : rows.size();
        return headerH + bodyRows * lineH + pad;
    }

    private static int hudX(int screenX) {
        return Math.max(0, screenX);
    }

    private static int hudY(int screenY) {
        return Math.max(0, screenY);
    }

    /** Horizontal overlap of two ranges (touching edges don't count). */
    private static boolean hOverlap(int x1, int w1, int x2, int w2) {
        // Half-open ranges. Example: x1 0, w1 10 and x2 10 do not overlap, so touching panels
        // aren't moved.
        return x1 < x2 + w2 && x2 < x1 + w1;
    }

    /** One active-status line: left-aligned so the names read as a tidy column. */
    private static Component activeComponent(String name, ChatFormatting color) {
        return Component.literal("▸ ").withStyle(ChatFormatting.DARK_GRAY)
                .append(Component.literal(name).withStyle(color));
    }

    /**
     * Draws one translucent panel with an accent header, returning its total height
     * so the next panel can be placed below it.
     */
    private int renderInfoPanel(GuiGraphics g, Font font, int x, int y, String title, int accent, List<Component> rows) {
        final int pad = 5;
        int lineH = font.lineHeight + 3;
        int headerH = font.lineHeight + 7;

        int width = font.width(title) + pad * 2;
        for (Component c : rows) {
            width = Math.max(width, font.width(c) + pad * 2);
        }
        width = Math.max(width, 104);
        int totalH = measurePanel(font, rows);

        // Fill order matters: each later fill paints over the earlier one, so the body hides most
        // of the border and the header sits on the body.
        g.fill(x + 2, y + 2, x + width + 2, y + totalH + 2, 0x66000000); // shadow
        g.fill(x - 1, y - 1, x + width + 1, y + totalH + 1, 0xFF000000); // border
        g.fill(x, y, x + width, y + totalH, 0xD20E0E12);                 // body
        g.fill(x, y, x + width, y + headerH, withAlpha(accent, 230));    // accent header
        g.fill(x, y + headerH, x + width, y + headerH + 1, withAlpha(accent, 255)); // divider

        g.drawString(font, title, x + pad, y + 5, 0xFFFFFFFF);
        int ry = y + headerH + 4;
        if (rows.isEmpty()) {
            g.drawString(font, Component.literal("none").withStyle(ChatFormatting.DARK_GRAY), x + pad, ry, 0xFFFFFFFF);
        } else {
            for (Component c : rows) {
                g.drawString(font, c, x + pad, ry, 0xFFFFFFFF);
                ry += lineH;
            }
        }
        return totalH;
    }

    private static int withAlpha(int rgb, int alpha) {
        // Alpha goes in the top byte and the RGB is masked to 24 bits. Example: 0xB30D0D with 230
        // becomes 0xE6B30D0D.
        return (alpha << 24) | (rgb & 0xFFFFFF);
    }

    // ---- Voice / key handlers ----

    private static final String[] SENSE_PAGE_NAMES = {"Mobs", "Players", "Bosses"};

    /** Global Sense: shows the first page of the sense list in chat. */
    private void handleSenses(Minecraft mc) {
        showSensePage(mc, 0);
    }

    /** Public entry used to open a given sense list page. */
    public static void openSensePage(int page) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) showSensePage(mc, page);
    }

    /**
     * Prints one page of the sense list to chat: a nearest-first entity list with
     * clickable nav. Mobs = non-boss living non-players; Players = other players;
     * Bosses = Wither/Warden/Dragon/Elder Guardian. Range = your Sense radius.
     */
    private static void showSensePage(Minecraft mc, int page) {
        LocalPlayer player = mc.player;
        if (player == null || mc.level == null) return;
        // floorMod keeps any page number in 0 to 2. Example: -1 becomes 2 and 3 becomes 0.
        page = Math.floorMod(page, 3);

        List<Entity> list = collectSenseEntities(mc, page);
        list.sort(Comparator.comparingDouble(player::distanceToSqr)); // close to far
        player.displayClientMessage(senseSeparator(), false);

        player.displayClientMessage(Component.literal("  ")
                .append(Component.literal("GLOBAL SENSE").withStyle(ChatFormatting.RED, ChatFormatting.BOLD))
                .append(Component.literal("  »  ").withStyle(ChatFormatting.DARK_GRAY))
                .append(Component.literal(SENSE_PAGE_NAMES[page])
                        .withStyle(ChatFormatting.WHITE, ChatFormatting.BOLD))
                .append(Component.literal("  (" + list.size() + ")").withStyle(ChatFormatting.GRAY)), false);
        player.displayClientMessage(senseSeparator(), false);

        if (list.isEmpty()) {
            player.displayClientMessage(Component.literal("    none nearby")
                    .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC), false);
        } else {
            for (Entity e : list) {
                player.displayClientMessage(senseRow(player, e, page), false);
            }
        }
        player.displayClientMessage(senseNavFooter(page), false);
    }

    private static final Set<EntityType<?>> BOSS_TYPES = Set.of(
            EntityType.WITHER,
            EntityType.WARDEN,
            EntityType.ENDER_DRAGON,
            EntityType.ELDER_GUARDIAN);

    private static List<Entity> collectSenseEntities(Minecraft mc, int page) {
        LocalPlayer player = mc.player;
        double r = senseRadius;
        List<Entity> out = new ArrayList<>();
        // The Players page uses a true distance check against r squared.
        if (page == 1) { // players
            for (Player pl : mc.level.players()) {
                if (pl != player && pl.isAlive() && player.distanceToSqr(pl) <= r * r) out.add(pl);
            }
            return out;
        }
        // The mob and boss pages only use a cube of half-size r with no distance check. Entities
        // in its corners, up to about r times 1.73 away, are listed too. With r = 80 that is about
        // 138.
        AABB box = player.getBoundingBox().inflate(r);
        for (Entity e : mc.level.getEntities(player, box,
                en -> en instanceof LivingEntity && !(en instanceof Player) && en.isAlive())) {
            boolean boss = BOSS_TYPES.contains(e.getType());
            // Page 0 keeps non-bosses, page 2 keeps bosses. Page 1 returned above.
            if ((page == 2) == boss) out.add(e); // page 0 = mobs (not boss), page 2 = bosses
        }
        return out;
    }

    private static Component senseRow(LocalPlayer player, Entity e, int page) {
        BlockPos p = e.blockPosition();
        int dist = (int) Math.sqrt(player.distanceToSqr(e));
        ChatFormatting nameColor = page == 1 ? ChatFormatting.AQUA
                : page == 2 ? ChatFormatting.LIGHT_PURPLE : ChatFormatting.WHITE;
        MutableComponent row = Component.literal("  • ")
                .withStyle(ChatFormatting.DARK_GRAY)
                .append(Component.literal(e.getName().getString()).withStyle(nameColor))
                .append(Component.literal("  [").withStyle(ChatFormatting.DARK_GRAY))
                .append(Component.literal(p.getX() + " " + p.getY() + " " + p.getZ()).withStyle(ChatFormatting.GRAY))
                .append(Component.literal("]  ").withStyle(ChatFormatting.DARK_GRAY))
                .append(Component.literal(dist + "m").withStyle(ChatFormatting.GREEN));
        // Clicking runs /voicemod_target with this entity's id. The id is only meaningful in the
        // current world session.
        row.withStyle(s -> s
                .withClickEvent(ChatUtil.runCommand("/voicemod_target " + e.getId()))
                .withHoverEvent(ChatUtil.hoverText(
                        Component.literal("Click: spectator near mob (look only)  •  \"die\" kills + return in 2s  •  Double Shift to leave")
                                .withStyle(ChatFormatting.GREEN))));
        return row;
    }

    private static Component senseNavFooter(int page) {
        // Wraps both ways. Example: page 0 links to 2 as Prev and 1 as Next.
        int prev = Math.floorMod(page - 1, 3);
        int next = Math.floorMod(page + 1, 3);
        MutableComponent prevC = Component.literal("◀ Prev")
                .withStyle(s -> s.withColor(ChatFormatting.GRAY)
                        .withClickEvent(ChatUtil.runCommand("/deathability_sense " + prev))
                        .withHoverEvent(ChatUtil.hoverText(
                                Component.literal(SENSE_PAGE_NAMES[prev]))));
        MutableComponent nextC = Component.literal("Next ▶")
                .withStyle(s -> s.withColor(ChatFormatting.GRAY)
                        .withClickEvent(ChatUtil.runCommand("/deathability_sense " + next))
                        .withHoverEvent(ChatUtil.hoverText(
                                Component.literal(SENSE_PAGE_NAMES[next]))));
        return Component.literal("  ").append(prevC)
                .append(Component.literal("     " + (page + 1) + "/3     ").withStyle(ChatFormatting.DARK_GRAY))
                .append(nextC);
    }

    private static Component senseSeparator() {
        return Component.literal("\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501")
                .withStyle(ChatFormatting.DARK_GRAY);
    }

    private void handleKillAll(Minecraft mc) {
        mc.player.displayClientMessage(Component.literal("DIE EVERYONE")
                .withStyle(ChatFormatting.RED, ChatFormatting.BOLD), true);
        double radius = killRadius;
        // The box is a cheap prefilter; the squared-distance check below keeps only entities
        // inside the sphere of radius killRadius.
        AABB box = mc.player.getBoundingBox().inflate(radius);
        List<Entity> entities = mc.level.getEntities(mc.player, box,
                e -> e instanceof LivingEntity
                        && !(e instanceof Player)
                        && e.isAlive());
        entities.forEach(e -> {
            // One KillEntityPacket per entity, so a crowded radius sends many packets in the same
            // tick.
            if (mc.player.distanceToSqr(e) <= radius * radius) {
                ModNetwork.sendToServer(new KillEntityPacket(e.getId()));
            }
        });
    }

    /**
     * One-shot kill of your selected target (clearing the selection), else the
     * nearest entity on the crosshair ray within the kill radius.
     */
    private void handleDieCommand(Minecraft mc) {
        mc.player.displayClientMessage(Component.literal("DIE")
                .withStyle(ChatFormatting.RED, ChatFormatting.BOLD), true);

        // getAndSet clears the selection, so the held target is used by one "die" only.
        int sel = SELECTED_TARGET.getAndSet(-1);
        if (sel != -1) {
            ModNetwork.sendToServer(new KillEntityPacket(sel));
            return;
        }
        Entity target = raycastPierce(mc, killRadius);
        if (target != null) {
            ModNetwork.sendToServer(new KillEntityPacket(target.getId()));
        }
    }

    /**
     * The id a hit-specific action targets: your held selection if you have one,
     * otherwise the mob your crosshair is on right now within the Kill radius
     * (or 128 blocks while sensing), else -1.
     */
    private int resolveTargetId(Minecraft mc) {
        // Reads without clearing, unlike handleDieCommand, so part and movement actions keep the
        // selection for later commands.
        int sel = SELECTED_TARGET.get();
        if (sel != -1) return sel;
        // While sensing, the reach is a fixed 128 blocks, independent of senseRadius.
        double reach = sensingActive ? 128.0 : killRadius;
        Entity target = raycastPierce(mc, reach);
        return target != null ? target.getId() : -1;
    }

    /** Disables ONE part of the target mob ("die arms / legs / eyes / wings / voice"). */
    private void handleDisablePart(Minecraft mc, int part) {
        int id = resolveTargetId(mc);
        if (id == -1) return; // no target: nothing to do
        // The part must be 1 to 5: 1 LEGS, 2 ARMS, 3 EYES, 4 WINGS, 5 VOICE. Index 0 is the "no
        // part" slot.
        String[] names = {"", "LEGS", "ARMS", "EYES", "WINGS", "VOICE"};
        mc.player.displayClientMessage(Component.literal("KILL " + names[part])
                .withStyle(ChatFormatting.RED, ChatFormatting.BOLD), true);
        ModNetwork.sendToServer(new DisablePartPacket(id, part));
    }

    /** Fires DisablePart on every mob within the kill radius. */
    private void handleDisableAllParts(Minecraft mc, int part) {
        // Same part table as handleDisablePart, so part must again be 1 to 5.
        String[] names = {"", "LEGS", "ARMS", "EYES", "WINGS", "VOICE"};
        mc.player.displayClientMessage(Component.literal("KILL EVERYONE " + names[part])
                .withStyle(ChatFormatting.RED, ChatFormatting.BOLD), true);
        double radius = killRadius;
        // Same box-then-sphere selection as handleKillAll.
        AABB box = mc.player.getBoundingBox().inflate(radius);
        List<Entity> entities = mc.level.getEntities(mc.player, box,
                e -> e instanceof LivingEntity
                        && !(e instanceof Player)
                        && e.isAlive());
        entities.forEach(e -> {
            if (mc.player.distanceToSqr(e) <= radius * radius) {
                ModNetwork.sendToServer(new DisablePartPacket(e.getId(), part));
            }
        });
    }

    private void handleKillMovement(Minecraft mc) {
        int id = resolveTargetId(mc);
        mc.player.displayClientMessage(Component.literal("KILL MOVEMENT")
                .withStyle(ChatFormatting.RED, ChatFormatting.BOLD), true);
        // The message shows even with no target; the packet only goes out when an id was found.
        if (id != -1) ModNetwork.sendToServer(new KillMovementPacket(id));
    }

    /**
     * Die Effect: asks the server to strip potion effects from the non-player living
     * entity under your crosshair; sends -1 when there is none.
     */
    private void handleDieEffect(Minecraft mc) {
        Entity target = raycastPierce(mc, killRadius);

        // -1 is sent when nothing suitable is under the crosshair; the server gets the request
        // either way.
        int targetId = (target instanceof LivingEntity && !(target instanceof Player))
                ? target.getId() : -1;
        ModNetwork.sendToServer(new ClearEffectsPacket(targetId));
        mc.player.displayClientMessage(
                Component.literal("Die Effect Applied").withStyle(ChatFormatting.GREEN), true);
    }

    /**
     * The pause menu is blocked while the ability bar is open (the bar closes
     * instead) and for a few frames after that.
     */
    @SubscribeEvent
    public void onScreenOpening(ScreenEvent.Opening event) {
        if (!(event.getNewScreen() instanceof PauseScreen)) return;
        // Escape with the bar open closes the bar instead of pausing. Suppression is armed so a
        // pause screen opening right after is also blocked.
        if (TextAbilityOverlay.isOpen()) {
            event.setCanceled(true);
            TextAbilityOverlay.close();
            TextAbilityOverlay.armPauseMenuSuppression(8);
        } else if (TextAbilityOverlay.shouldSuppressPauseMenu()) {
            // A blocked open uses up the suppression, so the next Escape pauses normally.
            event.setCanceled(true);
            TextAbilityOverlay.clearPauseMenuSuppression();
        }
    }

    /** Key presses go to the bar while it's open; while aiming, game keys are cleared. */
    @SubscribeEvent
    public void onKeyInput(InputEvent.Key event) {
        // Only presses go to the bar. Repeats and releases take the aiming branch, or pass
        // through.
        if (TextAbilityOverlay.isOpen() && event.getAction() == GLFW.GLFW_PRESS) {
            TextAbilityOverlay.keyPressed(event.getKey(), event.getScanCode(), event.getModifiers());
        } else if (TextAbilityOverlay.isAiming()) {
            TextAbilityOverlay.clearGameKeys();
        }
    }

    @SubscribeEvent
    public void onMouseInput(InputEvent.MouseButton.Pre event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        // While the text-ability bar is open, clicks it handles go to the bar only.
        if (TextAbilityOverlay.isOpen()) {
            // Same pixel-to-GUI scaling as the HUD render, so the bar's hit tests match its drawn
            // positions.
            double mouseX = mc.mouseHandler.xpos()
                    * ((double) mc.getWindow().getGuiScaledWidth() / mc.getWindow().getScreenWidth());
            double mouseY = mc.mouseHandler.ypos()
                    * ((double) mc.getWindow().getGuiScaledHeight() / mc.getWindow().getScreenHeight());
            if (event.getAction() == GLFW.GLFW_PRESS) {
                // Cancel and stop only when the bar handled the click. Otherwise the click falls
                // through to the Death Mark check and the game.
                if (TextAbilityOverlay.mouseClicked(mouseX, mouseY, event.getButton())) {
                    event.setCanceled(true);
                    return;
                }
            } else if (event.getAction() == GLFW.GLFW_RELEASE) {
                if (TextAbilityOverlay.mouseReleased(mouseX, mouseY, event.getButton())) {
                    event.setCanceled(true);
                    return;
                }
            }
        }

        // Right-click a mob while Death Mark mode is on to mark it.
        if (event.getButton() == GLFW.GLFW_MOUSE_BUTTON_RIGHT
                && event.getAction() == GLFW.GLFW_PRESS
                && mc.screen == null && deathMarkModeActive) {
            // Pierce (no entity cap) at the larger of the mark radius and, while sensing, the sense radius.
            double reach = Math.max(deathMarkRadius, sensingActive ? senseRadius : deathMarkRadius);
            Entity target = raycastPierce(mc, reach);
            if (target instanceof LivingEntity && !(target instanceof Player)) {
                ModNetwork.sendToServer(new DeathMarkPacket(target.getId()));
                // Cancelled only when something was marked, so a right-click on nothing still
                // reaches the game.
                event.setCanceled(true);
            }
        }
    }
}
