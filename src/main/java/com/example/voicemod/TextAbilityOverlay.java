/*
 * Keeps one static text bar that, while open, takes key and mouse events from its callers, draws
 * itself on the HUD, and turns Enter into a trimmed, lowercased ability name held as a pending
 * command. clientTick, run each client tick, counts down the two suppression timers and fires the
 * pending command through VoiceListener once its aim delay passes. It also moves the bar with the
 * mouse while dragging, and releases all key mappings and zeroes player movement while the bar is
 * open or a command is pending. The bar's position lives in VoiceConfig's textBarHudX and
 * textBarHudY, so drawing, hit-testing and layout read the same values, and a finished drag saves
 * the config.
 */
package com.example.voicemod;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.player.Input;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

/**
 * Draggable "Text-To-Speech" bar: type an ability name, Enter queues it.
 */
public final class TextAbilityOverlay {
    public static final int BAR_W = 280;
    public static final int BAR_H = 32;

    /**
     * Set only by toggle and close; render, mouseClicked and keyPressed do nothing and return
     * false or nothing while it is false.
     */
    private static boolean open;
    /**
     * Created lazily by ensureInput and reused across openings; toggle clears its text each time
     * the bar opens.
     */
    private static EditBox input;
    private static boolean dragging;
    /**
     * Grab point relative to the bar's corner, kept so the bar does not jump to the cursor:
     * grabbing at (x+5, y+6) keeps the cursor 5 right and 6 below the corner while dragging.
     */
    private static double dragOffX;
    private static double dragOffY;
    /**
     * Decremented once per tick in clientTick; while positive, keyPressed consumes the bar's own
     * key.
     */
    private static int ignoreToggleKeyForTicks;
    /**
     * Read through shouldSuppressPauseMenu; Escape arms it for 8 ticks.
     */
    private static int suppressPauseMenuTicks;

    /** Parsed command waiting for aim delay before VoiceListener fires. */
    private static String   pendingCommand;
    /**
     * Wall-clock milliseconds compared in clientTick, so the delay does not depend on tick rate.
     */
    private static long     pendingFireAtMs;

    private TextAbilityOverlay() {}

    public static boolean isOpen() {
        return open;
    }

    /** True while a parsed ability waits for its aim delay. */
    public static boolean isAiming() {
        return pendingCommand != null;
    }

    public static boolean blocksGameInput() {
        // Also true while aiming, so game input stays blocked after Enter closes the bar, until
        // the command fires.
        return open || pendingCommand != null;
    }

    // ── Open / close ──────────────────────────────────────────────────────────

    public static void toggle(Minecraft mc) {
        // Toggling either way drops a queued ability, so reopening the bar cancels it.
        if (pendingCommand != null) cancelPending();
        open = !open;
        if (open) {
            ensureInput(mc);
            input.setValue("");
            input.setFocused(true);
            // Counts down in clientTick: presses of the bar's own key in the next two ticks are
            // swallowed instead of typed.
            ignoreToggleKeyForTicks = 2;
        } else {
            dragging = false;
        }
    }

    public static void close() {
        open = false;
        dragging = false;
    }

    public static void cancelPending() {
        pendingCommand = null;
    }

    public static boolean shouldSuppressPauseMenu() {
        return suppressPauseMenuTicks > 0;
    }

    public static void armPauseMenuSuppression(int ticks) {
        // Takes the larger value so a shorter request cannot cut an existing window: 5 ticks left
        // and arm(3) keeps 5.
        suppressPauseMenuTicks = Math.max(suppressPauseMenuTicks, ticks);
    }

    public static void clearPauseMenuSuppression() {
        suppressPauseMenuTicks = 0;
    }

    // ── Geometry ──────────────────────────────────────────────────────────────

    public static int barX(int screenWidth) {
        // A negative X means centred: a 480-wide screen gives (480-280)/2 = 100, and a screen
        // narrower than the bar clamps to 0. Y has no such centring rule.
        if (VoiceConfig.textBarHudX < 0) return Math.max(0, (screenWidth - BAR_W) / 2);
        return VoiceConfig.textBarHudX;
    }

    private static void ensureInput(Minecraft mc) {
        if (input == null) {
            // The 0,0 position is a placeholder; layout sets the real position before every
            // render, click and key.
            input = new EditBox(mc.font, 0, 0, BAR_W - 16, 14, Component.empty());
            input.setMaxLength(48);
            input.setBordered(false);
            input.setTextColor(0xFFFFFF);
        }
    }

    /**
     * Recomputed on each call because the screen width and the configured position can change
     * between frames.
     */
    private static void layout(Minecraft mc) {
        ensureInput(mc);
        int x = barX(mc.getWindow().getGuiScaledWidth());
        int y = VoiceConfig.textBarHudY;
        // Puts the box 8 pixels in and 17 down, just below the divider line drawn at y+15.
        input.setX(x + 8);
        input.setY(y + 17);
        input.setWidth(BAR_W - 16);
        input.setHeight(14);
    }

    // ── HUD ───────────────────────────────────────────────────────────────────

    public static void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (!open) return;
        Minecraft mc = Minecraft.getInstance();
        layout(mc);
        Font font = mc.font;
        int x = barX(g.guiWidth());
        int y = VoiceConfig.textBarHudY;

        // One-pixel offset shadow first, then the panel, a 2-pixel red strip on the left edge and
        // a faint highlight along the top.
        g.fill(x + 1, y + 1, x + BAR_W + 1, y + BAR_H + 1, 0x44000000);
        g.fill(x, y, x + BAR_W, y + BAR_H, 0xCC101418);
        g.fill(x, y, x + 2, y + BAR_H, 0xFFB30D0D);
        g.fill(x + 2, y, x + BAR_W, y + 1, 0x33FFFFFF);

        int gx = x + 5;
        // Three grip dots at y+4, y+7 and y+10 mark the drag handle that mouseClicked tests for.
        for (int i = -3; i <= 3; i += 3) {
            g.fill(gx, y + 7 + i, gx + 2, y + 8 + i, 0xFF606870);
        }

        g.drawString(font, Component.literal("Text-To-Speech").withStyle(ChatFormatting.BOLD),
                x + 14, y + 5, 0xFFE8E8EC);
        g.fill(x + 6, y + 15, x + BAR_W - 6, y + 16, 0x33FFFFFF);

        // The hint only shows when the box is empty and unfocused; since opening focuses the box,
        // it appears after a drag unfocuses it.
        if (input.getValue().isEmpty() && !input.isFocused()) {
            g.drawString(font, Component.literal("die, sense, danger sense...")
                            .withStyle(ChatFormatting.DARK_GRAY),
                    x + 9, y + 18, 0xFF707880);
        }
        input.render(g, mouseX, mouseY, partialTick);
    }

    // ── Mouse / keyboard ──────────────────────────────────────────────────────

    public static boolean mouseClicked(double mx, double my, int button) {
        if (!open) return false;
        Minecraft mc = Minecraft.getInstance();
        layout(mc);
        int x = barX(mc.getWindow().getGuiScaledWidth());
        int y = VoiceConfig.textBarHudY;

        // Clicks outside the bar return false so the caller can pass them on; the edges count as
        // inside.
        if (mx < x || mx > x + BAR_W || my < y || my > y + BAR_H) return false;

        // A left click in the top-left 12 by 14 corner starts a drag and unfocuses the box so keys
        // are not typed during the drag.
        if (button == 0 && mx < x + 12 && my < y + 14) {
            dragging = true;
            dragOffX = mx - x;
            dragOffY = my - y;
            input.setFocused(false);
            return true;
        }

        dragging = false;
        input.setFocused(true);
        // Only clicks below the divider reach the edit box for caret placement; clicks on the
        // title row just focus it.
        if (my >= y + 15) input.mouseClicked(mx, my, button);
        return true;
    }

    public static boolean mouseReleased(double mx, double my, int button) {
        if (dragging && button == 0) {
            dragging = false;
            // Position is saved once on release rather than on every tick of the drag.
            VoiceConfig.save();
            return true;
        }
        return false;
    }

    private static void applyDrag(double mx, double my) {
        Minecraft mc = Minecraft.getInstance();
        int nx = (int) (mx - dragOffX);
        int ny = (int) (my - dragOffY);
        // Clamps so the whole bar stays on screen: on a 480-wide window an X of 300 becomes
        // min(300, 200) = 200.
        nx = Math.max(0, Math.min(nx, mc.getWindow().getGuiScaledWidth() - BAR_W));
        ny = Math.max(0, Math.min(ny, mc.getWindow().getGuiScaledHeight() - BAR_H));
        VoiceConfig.textBarHudX = nx;
        VoiceConfig.textBarHudY = ny;
        layout(mc);
    }

    public static boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!open) return false;

        if (keyCode == KeyBindings.TEXT_ABILITY.getKey().getValue() && ignoreToggleKeyForTicks > 0) {
            return true;
        }

        Minecraft mc = Minecraft.getInstance();
        layout(mc);

        // Closing alone would let this same Escape press open the pause menu, so suppression is
        // armed for 8 ticks.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            close();
            armPauseMenuSuppression(8);
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            // queueCommand closes the bar only for a valid name; empty or unknown text leaves the
            // bar open with its text.
            queueCommand(input != null ? input.getValue() : "");
            return true;
        }

        // Every remaining key returns true, so nothing reaches the game while the bar is open, and
        // keys are ignored mid-drag.
        if (input == null || dragging) return true;
        if (!input.isFocused()) input.setFocused(true);

        // Letters, digits and space are typed directly into the box.
        if (isCharacterKey(keyCode)) {
            // Characters come from key codes, not the keyboard layout; shift affects only letters,
            // so digits never give symbols.
            Character ch = keyToChar(keyCode, modifiers);
            if (ch != null) input.charTyped(ch, modifiers);
            return true;
        }

        if (input.keyPressed(keyCode, scanCode, modifiers)) return true;
        return true;
    }

    private static boolean isCharacterKey(int keyCode) {
        return (keyCode >= GLFW.GLFW_KEY_A && keyCode <= GLFW.GLFW_KEY_Z)
                || (keyCode >= GLFW.GLFW_KEY_0 && keyCode <= GLFW.GLFW_KEY_9)
                || keyCode == GLFW.GLFW_KEY_SPACE;
    }

    private static Character keyToChar(int keyCode, int modifiers) {
        boolean shift = (modifiers & GLFW.GLFW_MOD_SHIFT) != 0;
        if (keyCode >= GLFW.GLFW_KEY_A && keyCode <= GLFW.GLFW_KEY_Z) {
            // GLFW_KEY_C is two past GLFW_KEY_A, so this gives 'a'+2 = 'c', or 'C' with shift.
            char c = (char) ('a' + (keyCode - GLFW.GLFW_KEY_A));
            return shift ? Character.toUpperCase(c) : c;
        }
        if (keyCode >= GLFW.GLFW_KEY_0 && keyCode <= GLFW.GLFW_KEY_9)
            return (char) ('0' + (keyCode - GLFW.GLFW_KEY_0));
        if (keyCode == GLFW.GLFW_KEY_SPACE) return ' ';
        return null;
    }

    private static void drainTextTyped() {
        // No-op: all chars are handled via direct input.charTyped.
    }

    // ── Command queue ─────────────────────────────────────────────────────────

    public static void queueCommand(String raw) {
        Minecraft mc = Minecraft.getInstance();
        // Without a player the text is dropped silently and the bar stays open.
        if (mc.player == null) return;
        // "  Danger Sense " becomes "danger sense" before validation.
        String text = raw == null ? "" : raw.trim().toLowerCase();
        if (text.isEmpty()) return;
        if (!VoiceListener.isValidCommand(text)) {
            mc.player.displayClientMessage(
                    Component.literal("Unknown ability \u2014 try die, sense, danger sense...")
                            .withStyle(ChatFormatting.RED), false);
            return;
        }
        pendingCommand  = text;
        // Fires on the first tick at or after now plus the configured delay.
        pendingFireAtMs = System.currentTimeMillis() + VoiceConfig.textAbilityAimDelayMs;
        // Leaves pendingCommand set, so blocksGameInput stays true while aiming.
        close();
    }

    public static void freezeMovement(Input in) {
        if (in == null) return;
        in.up = false;
        in.down = false;
        in.left = false;
        in.right = false;
        in.jumping = false;
        in.shiftKeyDown = false;
        in.forwardImpulse = 0f;
        in.leftImpulse = 0f;
    }

    /** Forces all game key mappings off while the bar or aiming is active. */
    public static void clearGameKeys() {
        KeyMapping.releaseAll();
    }

    // ── Client tick ───────────────────────────────────────────────────────────

    public static void clientTick(Minecraft mc) {
        // Both counters fall by one per tick, so an 8-tick arm lasts 8 ticks.
        if (suppressPauseMenuTicks > 0) suppressPauseMenuTicks--;
        if (ignoreToggleKeyForTicks > 0) ignoreToggleKeyForTicks--;

        drainTextTyped();

        if (pendingCommand != null && System.currentTimeMillis() >= pendingFireAtMs) {
            // Cleared before submitting so the command fires once; if the player is gone by then
            // it is dropped.
            String cmd = pendingCommand;
            pendingCommand = null;
            if (mc.player != null) {
                VoiceListener.submitTextCommand(cmd);
                mc.player.displayClientMessage(
                        Component.literal("Ability: \"" + cmd + "\"").withStyle(ChatFormatting.GREEN),
                        true);
            }
        }

        if (open && dragging) {
            // Mouse positions are window pixels, scaled here to GUI units like the bar's geometry:
            // 480 GUI units over 1920 pixels gives 0.25, so pixel 800 becomes 200.
            double scaleX = (double) mc.getWindow().getGuiScaledWidth() / mc.getWindow().getScreenWidth();
            double scaleY = (double) mc.getWindow().getGuiScaledHeight() / mc.getWindow().getScreenHeight();
            applyDrag(mc.mouseHandler.xpos() * scaleX, mc.mouseHandler.ypos() * scaleY);
        }

        // Reapplied every tick while blocked, so held keys and movement input are cleared again
        // each tick.
        if (blocksGameInput()) {
            clearGameKeys();
            if (mc.player != null) {
                freezeMovement(mc.player.input);
                mc.player.xxa = 0f;
                mc.player.zza = 0f;
            }
        }
    }
}
