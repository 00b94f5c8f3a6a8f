/*
 * Lets the player drag placeholder boxes for five HUD elements while the game keeps running. Each
 * element has an index from 0 to 4 that ties together its drawing, hit test, anchor fields and
 * size. mouseClicked picks an element and records the grab offset, mouseDragged writes the clamped
 * position straight into the static VoiceConfig fields, and mouseReleased ends the drag.
 * Confirming or closing saves the config and opens DeathAbilityHelpScreen.
 */
package com.example.voicemod;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class HudLayoutScreen extends Screen {
    private static final int COL_W = 150;
    private static final int INSPECT_W = 168;
    private static final int TEXT_BAR_W = 280;
    private static final int TEXT_BAR_H = 32;
    private static final int BOX_H = 22;

    /**
     * -1 means no drag; 0 status, 1 danger, 2 death mark, 3 sense inspect, 4 text bar.
     */
    private int dragging = -1;
    /**
     * Offset of the cursor from the element's top-left corner at the click, so the box does not
     * jump under the cursor.
     */
    private double dragOffX, dragOffY;

    public HudLayoutScreen() {
        super(Component.literal("Move HUD"));
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.literal("✓ Confirm"), b -> {
            VoiceConfig.save();
            minecraft.setScreen(new DeathAbilityHelpScreen());
        }).bounds(width - 92, 8, 84, 20).build());

        addRenderableWidget(Button.builder(Component.literal("Reset"), b -> {
            resetStackedTopLeft();
        }).bounds(width - 92, 32, 84, 20).build());
    }

    /**
     * Stacks the three column boxes at x 6 with y 6, 32 and 58, right-aligns the inspect box with
     * an 8 px margin (width 400 gives 224), and centers the text bar (width 400 gives 60), never
     * below 0.
     */
    private void resetStackedTopLeft() {
        int gap = 4;
        int x = 6;
        VoiceConfig.statusHudX = x;
        VoiceConfig.statusHudY = 6;
        VoiceConfig.dangerHudX = x;
        VoiceConfig.dangerHudY = 6 + BOX_H + gap;
        VoiceConfig.deathMarkHudX = x;
        VoiceConfig.deathMarkHudY = 6 + (BOX_H + gap) * 2;
        VoiceConfig.senseInspectHudX = Math.max(0, this.width - INSPECT_W - 8);
        VoiceConfig.senseInspectHudY = 60;
        VoiceConfig.textBarHudX = Math.max(0, (this.width - TEXT_BAR_W) / 2);
        VoiceConfig.textBarHudY = 28;
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.fill(0, 0, this.width, this.height, 0xB0000000);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float pt) {
        // Widgets are drawn last so the buttons sit above the boxes.
        renderBackground(g, mouseX, mouseY, pt);
        g.fill(0, 0, this.width, 22, 0xC0000000);
        g.drawCenteredString(font,
                Component.literal("Drag each header • Text bar = no-mic ability input").withStyle(ChatFormatting.WHITE),
                this.width / 2, 7, 0xFFFFFFFF);

        drawBox(g, VoiceConfig.statusHudX, VoiceConfig.statusHudY, COL_W, 0x1F9E3D, "DEATH ABILITY", mouseX, mouseY, dragging == 0);
        drawBox(g, VoiceConfig.dangerHudX, VoiceConfig.dangerHudY, COL_W, 0xB30D0D, "DANGER SENSE", mouseX, mouseY, dragging == 1);
        drawBox(g, VoiceConfig.deathMarkHudX, VoiceConfig.deathMarkHudY, COL_W, 0x4A6FA8, "DEATH MARK", mouseX, mouseY, dragging == 2);
        drawBox(g, VoiceConfig.senseInspectHudX, VoiceConfig.senseInspectHudY, INSPECT_W, 0x1F9E3D, "SENSE INSPECT", mouseX, mouseY, dragging == 3);
        drawTextBarBox(g, mouseX, mouseY, dragging == 4);

        for (Renderable w : this.renderables) {
            w.render(g, mouseX, mouseY, pt);
        }
    }

    private void drawTextBarBox(GuiGraphics g, int mouseX, int mouseY, boolean active) {
        // The x comes from TextAbilityOverlay.barX for the current width rather than from a config
        // field.
        int x = TextAbilityOverlay.barX(this.width);
        int y = VoiceConfig.textBarHudY;
        boolean hover = active || (mouseX >= x && mouseX <= x + TEXT_BAR_W && mouseY >= y && mouseY <= y + TEXT_BAR_H);
        // Layers: a shadow offset by 2, a 1 px black border, the body in its hover or idle shade,
        // then a 2 px red strip on top.
        g.fill(x + 2, y + 2, x + TEXT_BAR_W + 2, y + TEXT_BAR_H + 2, 0x66000000);
        g.fill(x - 1, y - 1, x + TEXT_BAR_W + 1, y + TEXT_BAR_H + 1, 0xFF000000);
        g.fill(x, y, x + TEXT_BAR_W, y + TEXT_BAR_H, hover ? 0xEE242E3A : 0xD20E0E12);
        g.fill(x, y, x + TEXT_BAR_W, y + 2, 0xFFB30D0D);
        g.drawString(font, Component.literal("TEXT-TO-SPEECH").withStyle(ChatFormatting.BOLD), x + 14, y + 10, 0xFFFFFFFF);
    }

    private void drawBox(GuiGraphics g, int x, int y, int w, int accent, String title, int mouseX, int mouseY, boolean active) {
        boolean hover = active || inBox(mouseX, mouseY, x, y, w);
        g.fill(x + 2, y + 2, x + w + 2, y + BOX_H + 2, 0x66000000);
        g.fill(x - 1, y - 1, x + w + 1, y + BOX_H + 1, 0xFF000000);
        g.fill(x, y, x + w, y + BOX_H, hover ? 0xEE242E3A : 0xD20E0E12);
        // The accent is plain RGB; OR-ing 0xFF000000 makes the strip opaque.
        g.fill(x, y, x + w, y + 2, 0xFF000000 | (accent & 0xFFFFFF));
        g.drawString(font, Component.literal(title).withStyle(ChatFormatting.BOLD), x + 5, y + 7, 0xFFFFFFFF);
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        // Buttons get the click first, and only the left button starts a drag.
        if (super.mouseClicked(mx, my, button)) return true;
        if (button != 0) return false;
        // The order of these tests decides which element wins where boxes overlap.
        if (inBox(mx, my, VoiceConfig.senseInspectHudX, VoiceConfig.senseInspectHudY, INSPECT_W)) {
            startDrag(3, mx, my);
            return true;
        }
        int tbx = TextAbilityOverlay.barX(this.width);
        // The text bar is tested with its own height, because inBox always uses BOX_H.
        if (mx >= tbx && mx <= tbx + TEXT_BAR_W && my >= VoiceConfig.textBarHudY && my <= VoiceConfig.textBarHudY + TEXT_BAR_H) {
            startDrag(4, mx, my);
            return true;
        }
        if (inBox(mx, my, VoiceConfig.deathMarkHudX, VoiceConfig.deathMarkHudY, COL_W)) {
            startDrag(2, mx, my);
            return true;
        }
        if (inBox(mx, my, VoiceConfig.dangerHudX, VoiceConfig.dangerHudY, COL_W)) {
            startDrag(1, mx, my);
            return true;
        }
        if (inBox(mx, my, VoiceConfig.statusHudX, VoiceConfig.statusHudY, COL_W)) {
            startDrag(0, mx, my);
            return true;
        }
        return false;
    }

    private void startDrag(int which, double mx, double my) {
        dragging = which;
        dragOffX = mx - anchorX(which);
        dragOffY = my - anchorY(which);
    }

    /**
     * Index 0 and any unknown index fall to the status element.
     */
    private int anchorX(int which) {
        return switch (which) {
            case 1 -> VoiceConfig.dangerHudX;
            case 2 -> VoiceConfig.deathMarkHudX;
            case 3 -> VoiceConfig.senseInspectHudX;
            case 4 -> TextAbilityOverlay.barX(this.width);
            default -> VoiceConfig.statusHudX;
        };
    }

    private int anchorY(int which) {
        return switch (which) {
            case 1 -> VoiceConfig.dangerHudY;
            case 2 -> VoiceConfig.deathMarkHudY;
            case 3 -> VoiceConfig.senseInspectHudY;
            case 4 -> VoiceConfig.textBarHudY;
            default -> VoiceConfig.statusHudY;
        };
    }

    private void setAnchor(int which, int x, int y) {
        switch (which) {
            case 1 -> { VoiceConfig.dangerHudX = x; VoiceConfig.dangerHudY = y; }
            case 2 -> { VoiceConfig.deathMarkHudX = x; VoiceConfig.deathMarkHudY = y; }
            case 3 -> { VoiceConfig.senseInspectHudX = x; VoiceConfig.senseInspectHudY = y; }
            case 4 -> { VoiceConfig.textBarHudX = x; VoiceConfig.textBarHudY = y; }
            default -> { VoiceConfig.statusHudX = x; VoiceConfig.statusHudY = y; }
        }
    }

    private int boxW(int which) {
        return switch (which) {
            case 3 -> INSPECT_W;
            case 4 -> TEXT_BAR_W;
            default -> COL_W;
        };
    }

    private int boxH(int which) {
        return which == 4 ? TEXT_BAR_H : BOX_H;
    }

    @Override
    public boolean mouseDragged(double mx, double my, int button, double dx, double dy) {
        if (dragging >= 0) {
            int w = boxW(dragging);
            int h = boxH(dragging);
            // The cast truncates. With width 400 and COL_W 150, x stays within 0..250 so the box
            // remains fully on screen.
            int x = clamp((int) (mx - dragOffX), this.width - w);
            int y = clamp((int) (my - dragOffY), this.height - h);
            setAnchor(dragging, x, y);
            return true;
        }
        return super.mouseDragged(mx, my, button, dx, dy);
    }

    @Override
    public boolean mouseReleased(double mx, double my, int button) {
        // A release of any button ends the drag.
        dragging = -1;
        return super.mouseReleased(mx, my, button);
    }

    /**
     * Closing, e.g. with Escape, also saves and returns to the help screen instead of leaving to
     * the game.
     */
    @Override
    public void onClose() {
        VoiceConfig.save();
        minecraft.setScreen(new DeathAbilityHelpScreen());
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private static boolean inBox(double mx, double my, int x, int y, int w) {
        return mx >= x && mx <= x + w && my >= y && my <= y + BOX_H;
    }

    /**
     * When max is negative, as on a screen narrower than the box, the result is 0.
     */
    private static int clamp(int v, int max) {
        return Math.max(0, Math.min(v, max));
    }
}
