/*
 * Shows the voice abilities as collapsible rows and a collapsible configs section, all inside one
 * scrolling panel. Config rows flip booleans, run an action, or take typed digits that are written
 * back to VoiceConfig. Each render lays out rows from the scroll offset and records their hit
 * rectangles. It also measures contentHeight. mouseClicked reads the rectangles from the last
 * frame, and mouseScrolled clamps against the last measured height, so both rely on render having
 * run. A pending number edit lives in editing/editBuffer until commitEdit clamps, stores and saves
 * it; clicks elsewhere commit it first.
 */
package com.example.voicemod;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import org.lwjgl.glfw.GLFW;

public class DeathAbilityHelpScreen extends Screen {

    private static final int ROW_BG      = 0xC81A1A22;
    private static final int ROW_HOVER   = 0xE6242E3A;
    private static final int BODY_COLOR  = 0xFFBFC4CC;

    /** Brightens an ability accent color into a readable title tint. */
    private static int brightText(int rgb) {
        // Example with accent 0xB30D0D: red 179 becomes 268+60, capped at 255; green and blue 13
        // become 19+60=79. The result is 0xFFFF4F4F, with alpha always forced to opaque.
        int r = (rgb >> 16) & 0xFF, g = (rgb >> 8) & 0xFF, b = rgb & 0xFF;
        // scale each channel by 1.5 and add 60, capped at 255
        r = Math.min(255, (int)(r * 1.5f) + 60);
        g = Math.min(255, (int)(g * 1.5f) + 60);
        b = Math.min(255, (int)(b * 1.5f) + 60);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }
    /**
     * Accents are plain RGB with no alpha, so every fill that uses one ORs in 0xFF000000.
     */
    private static final int TITLE_ACCENT   = 0xB30D0D;   // ability titles
    private static final int CONFIG_ACCENT  = 0x2B6CB0;   // config section

    private final List<Ability> abilities   = new ArrayList<>();
    private final List<Cfg>     configs     = new ArrayList<>();
    /**
     * Each entry is {x, y, w, h, abilityIndex}. The list is cleared and refilled on every render,
     * so it only ever holds rows drawn in the latest frame.
     */
    private final List<int[]>   headerBounds = new ArrayList<>();
    /**
     * Holds only rows drawn while the configs section is open; it is empty when the section is
     * collapsed.
     */
    private final List<Object[]> configBounds = new ArrayList<>(); // [Cfg, x, y, w, h]
    /**
     * Null before the first render; mouseClicked checks for this before using it.
     */
    private int[]   configHeaderBound = null;

    private boolean showConfigs    = false;
    /**
     * The integer row currently taking typed digits, or null when no edit is pending; editBuffer
     * holds the digits typed so far.
     */
    private IntCfg  editing        = null;
    private String  editBuffer     = "";
    /**
     * Pixels scrolled down from the top, kept within 0 and the limit computed in mouseScrolled.
     */
    private int scroll          = 0;
    private int contentHeight   = 0;
    /**
     * Set by render and read by inRow and mouseClicked; both are zero until the first frame is
     * drawn.
     */
    private int viewTop, viewBottom;

    public DeathAbilityHelpScreen() {
        super(Component.literal("Death Ability  •  Abilities & Configs"));
        buildAbilities();
        buildConfigs();
    }

    /**
     * Wraps each raw string as a literal component, leaving the leading section-sign codes inside
     * the text unchanged.
     */
    private static List<Component> lines(String... raw) {
        List<Component> out = new ArrayList<>();
        for (String s : raw) out.add(Component.literal(s));
        return out;
    }

    /**
     * Insertion order is display order, and the list position becomes the index stored in
     * headerBounds for click lookup.
     */
    private void buildAbilities() {
        abilities.add(new Ability("DIE", TITLE_ACCENT, lines(
                "§7Say: \"die\"",
                "Instantly kills the single mob you are looking at, up to your kill radius.")));

        abilities.add(new Ability("DIE EVERYONE", TITLE_ACCENT, lines(
                "§7Say: \"die everyone\"",
                "Kills every mob within your kill radius at once.")));

        abilities.add(new Ability("KILL MOVEMENT", 0x8A2330, lines(
                "§7Say: \"kill movement\"",
                "Curses the mob you are looking at: it freezes solid for a few seconds,",
                "then dies the instant it moves (walk, jump, fly, swim or knockback).")));

        // -------- KILL BODY PARTS --------
        List<Ability> parts = new ArrayList<>();
        parts.add(new Ability("Kill Legs", 0x8A2330, lines(
                "§7Say: \"kill legs\"  -  The mob can no longer move.")));
        parts.add(new Ability("Kill Arms", 0x8A2330, lines(
                "§7Say: \"kill arms\"  -  The mob can't attack; ranged mobs are disarmed.")));
        parts.add(new Ability("Kill Eyes", 0x8A2330, lines(
                "§7Say: \"kill eyes\"  -  The mob loses its target and can never target you again.")));
        parts.add(new Ability("Kill Wings", 0x8A2330, lines(
                "§7Say: \"kill wings\"  -  Flying mobs (bats, vexes, phantoms...) lose flight and fall.")));
        parts.add(new Ability("Kill Voice", 0x8A2330, lines(
                "§7Say: \"kill voice\"  -  The mob is silenced.")));
        parts.add(new Ability("Kill Everyone <part>", 0x8A2330, lines(
                "§7Say: \"kill everyone legs/arms/eyes/wings/voice\"",
                "Applies that part to every mob within your kill radius.")));
        // A group passes a null body, which becomes an empty list, plus children; when expanded it
        // draws the children instead of a body.
        abilities.add(new Ability("KILL BODY PARTS", 0x6A4BB0, null, parts));

        abilities.add(new Ability("SENSE", 0x1F9E3D, lines(
                "§7Say: \"sense\"  /  \"sense every mob around me\"",
                "Toggle on: colored glow outlines (green passive, red hostile,",
                "purple boss, aqua players) within your Sense radius.",
                "Near (within Sense Near Distance in Configs): name + hearts above heads.",
                "Far: look at a mob for the inspect panel — health, distance, type,",
                "armor and all potion effects. No panel when you are near.",
                "Shift+scroll changes Sense radius. Ctrl+Shift switches radius target.",
                "Move the inspect panel via Move HUD Position in Configs.")));

        abilities.add(new Ability("GLOBAL SENSE", 0x1F9E3D, lines(
                "§7Say: \"global sense\"",
                "Paginated chat lists of mobs, players and bosses in range.",
                "Click an entry: teleport near it in spectator — frozen in place, look only.",
                "Say \"die\" to kill it — you stay 2 seconds to see the death, then return.",
                "Click another entry to jump to a different mob. Double-tap Shift to leave",
                "without killing (returns to your original spot).")));

        abilities.add(new Ability("DANGER SENSE", TITLE_ACCENT, lines(
                "§7Say: \"danger sense\"",
                "Highlights hostile mobs: dark red (far), red (near), purple (targeting you).",
                "Rings a bell when a hostile newly starts targeting you.",
                "Uses its own radius — separate from Death Mark. Shift+scroll to adjust.",
                "Ctrl+Shift switches which ability radius the scroll wheel edits.")));

        abilities.add(new Ability("DEATH MARK", 0x4A6FA8, lines(
                "§7Say: \"death mark\"",
                "Marking mode: right-click mobs to mark them (up to your max in Configs).",
                "While active, previews unmarked mobs in range with colored outlines.",
                "Uses its own radius — separate from Danger Sense. Shift+scroll to adjust.",
                "Ctrl+Shift switches which ability radius the scroll wheel edits.")));

        abilities.add(new Ability("DIE SELECTED", TITLE_ACCENT, lines(
                "§7Say: \"die selected\"",
                "Kills all of your currently death-marked mobs at once.")));

        abilities.add(new Ability("CLEAR MARKS", 0xC9A227, lines(
                "§7Say: \"clear marks\"",
                "Removes all of your death marks.")));

        abilities.add(new Ability("REFLEX", 0x1F9E3D, lines(
                "§7Say: \"reflex\"",
                "Auto-protection: instantly kills mobs that melee you, blocks hostile",
                "projectiles, and negates creeper/TNT damage. Widens your FOV while on.")));

        abilities.add(new Ability("TEXT-TO-SPEECH (no mic)", CONFIG_ACCENT, lines(
                "§7Press B to open the text bar.",
                "Type any ability phrase and press Enter — no microphone or V required.",
                "Drag the grip dots on the left to move it, or use Move HUD Position in Configs.",
                "Same phrases as voice: die, sense, danger sense, death mark, etc.")));

        abilities.add(new Ability("DIE EFFECT", 0x1F9E3D, lines(
                "§7Say: \"die effect\"",
                "Removes all potion effects from the mob you are looking at.")));
    }

    /**
     * Each IntCfg carries inclusive bounds that commitEdit clamps to. The lambdas read and write
     * static VoiceConfig fields directly, and list order is the row order under CONFIGS.
     */
    private void buildConfigs() {
        configs.add(new IntCfg("Sense Near Distance (overhead HUD)", 20, 50,
                () -> VoiceConfig.senseNearDistance, v -> VoiceConfig.senseNearDistance = v));

        configs.add(new IntCfg("Sense Radius Max (Shift-scroll cap)", 20, 256,
                () -> VoiceConfig.senseRadiusMax, v -> VoiceConfig.senseRadiusMax = v));

        configs.add(new IntCfg("Danger Sense Radius Max", 20, 256,
                () -> VoiceConfig.dangerSenseRadiusMax, v -> VoiceConfig.dangerSenseRadiusMax = v));

        configs.add(new IntCfg("Death Mark Radius Max", 20, 256,
                () -> VoiceConfig.deathMarkRadiusMax, v -> VoiceConfig.deathMarkRadiusMax = v));

        configs.add(new IntCfg("Kill Radius (max, up to 100)", 20, 100,
                () -> VoiceConfig.killRadiusMax, v -> VoiceConfig.killRadiusMax = v));

        configs.add(new IntCfg("Max Death Marks", 1, 50,
                () -> VoiceConfig.maxDeathMarks, v -> VoiceConfig.maxDeathMarks = v));

        configs.add(new IntCfg("Kill Movement Freeze (sec)", 0, 30,
                () -> VoiceConfig.killMovementFreezeSeconds, v -> VoiceConfig.killMovementFreezeSeconds = v));

        configs.add(new IntCfg("Voice Match Strictness (%)", 0, 100,
                () -> VoiceConfig.voiceStrictness, v -> VoiceConfig.voiceStrictness = v));

        configs.add(new IntCfg("TTS Aim Delay (ms, 0 = instant)", 0, 3000,
                () -> VoiceConfig.textAbilityAimDelayMs, v -> VoiceConfig.textAbilityAimDelayMs = v));

        configs.add(new ToggleCfg("Enable Death Effects",
                () -> VoiceConfig.enableDeathEffects, v -> VoiceConfig.enableDeathEffects = v));
        configs.add(new ToggleCfg("Enable Screen Darkening",
                () -> VoiceConfig.enableScreenDarkening, v -> VoiceConfig.enableScreenDarkening = v));
        configs.add(new ToggleCfg("Enable Reflex FOV Widening",
                () -> VoiceConfig.enableReflexFov, v -> VoiceConfig.enableReflexFov = v));

        // Replaces this screen with the layout screen; unlike toggles and numbers, it calls no
        // VoiceConfig.save here.
        configs.add(new ActionCfg("Move HUD Position (drag & drop)",
                () -> Minecraft.getInstance().setScreen(new HudLayoutScreen())));
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.fill(0, 0, width, height, 0xB0000000);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float pt) {
        renderBackground(g, mouseX, mouseY, pt);

        // The panel is at most 460 wide and keeps a 20px margin on narrow windows; for example,
        // width 400 gives panelW 360 and panelX 20.
        int panelW = Math.min(460, width - 40);
        int panelX = (width - panelW) / 2;
        int top    = 24;
        int bottom = height - 24;
        int headerH = 26;

        g.fill(panelX, top, panelX + panelW, top + headerH, 0xF0140A0E);
        g.fill(panelX, top + headerH, panelX + panelW, top + headerH + 1, 0xFFB30D0D);
        g.drawCenteredString(font, title, panelX + panelW / 2, top + 9, 0xFFFFFFFF);

        // The scroll viewport lies between the header and a 14px footer strip holding the hint
        // text.
        viewTop    = top + headerH + 4;
        viewBottom = bottom - 14;
        g.fill(panelX, viewTop, panelX + panelW, viewBottom, 0x88000000);

        // Clipping hides rows that scrolling pushes above or below the viewport, while they are
        // still laid out and measured.
        g.enableScissor(panelX, viewTop, panelX + panelW, viewBottom);
        // Bounds are rebuilt from scratch so that clicks only ever match rows as placed in this
        // frame.
        headerBounds.clear();
        configBounds.clear();
        configHeaderBound = null;

        int x = panelX + 6, w = panelW - 12;
        // Content starts 4px below the viewport top and is shifted up by the scroll offset.
        int y = viewTop + 4 - scroll;
        for (int i = 0; i < abilities.size(); i++) {
            y = renderAbility(g, abilities.get(i), i, x, y, w, mouseX, mouseY);
            y += 4;
        }
        y += 6;
        y = renderConfigsHeader(g, x, y, w, mouseX, mouseY);
        if (showConfigs) {
            y += 3;
            for (Cfg c : configs) {
                y = renderConfigRow(g, c, x + 10, y, w - 10, mouseX, mouseY);
                y += 3;
            }
            y += 3;
        }
        // Adding scroll back makes the height independent of scroll position. For example, a last
        // y of 300 with scroll 50 and a start of 58 gives 292.
        contentHeight = (y + scroll) - (viewTop + 4);
        g.disableScissor();

        g.drawCenteredString(font,
                Component.literal("Click to expand  •  Click a number then type  •  Scroll  •  Esc to close")
                        .withStyle(ChatFormatting.DARK_GRAY),
                panelX + panelW / 2, bottom - 10, 0xFFFFFFFF);
    }

    /**
     * Draws one header row and, if expanded, its children or wrapped body, then returns the y just
     * below everything drawn.
     */
    private int renderAbility(GuiGraphics g, Ability a, int index, int x, int y, int w, int mouseX, int mouseY) {
        int rowH = 20;
        boolean hover = inRow(mouseX, mouseY, x, y, w, rowH);
        g.fill(x, y, x + w, y + rowH, hover ? ROW_HOVER : ROW_BG);
        g.fill(x, y, x + 3, y + rowH, 0xFF000000 | a.accent);

        // Rows with neither children nor body text get a blank marker, and mouseClicked applies
        // the same test before toggling.
        boolean expandable = a.isGroup() || !a.body.isEmpty();
        String mark = expandable ? (a.expanded ? "-" : "+") : " ";
        g.drawString(font, mark, x + 9, y + 6, 0xFFCFCFCF);

        g.drawString(font, Component.literal(a.title).withStyle(ChatFormatting.BOLD),
                x + 22, y + 6, brightText(a.accent));

        // Only the 20px header is recorded, so clicks on expanded body text do not collapse the
        // row.
        headerBounds.add(new int[]{x, y, w, rowH, index});

        // Expanded content gets 3px padding above and below.
        int ny = y + rowH;
        if (a.expanded) {
            ny += 3;
            if (a.isGroup()) {
                for (Ability c : a.children) {
                    ny = renderChild(g, c, x + 10, ny, w - 10);
                    ny += 3;
                }
            } else {
                ny = renderBody(g, a.body, x + 14, ny, w - 20);
            }
            ny += 3;
        }
        return ny;
    }

    private int renderConfigsHeader(GuiGraphics g, int x, int y, int w, int mouseX, int mouseY) {
        int rowH = 20;
        boolean hover = inRow(mouseX, mouseY, x, y, w, rowH);
        g.fill(x, y, x + w, y + rowH, hover ? ROW_HOVER : ROW_BG);
        g.fill(x, y, x + 3, y + rowH, 0xFF000000 | CONFIG_ACCENT);
        g.drawString(font, showConfigs ? "-" : "+", x + 9, y + 6, 0xFFCFCFCF);
        g.drawString(font, Component.literal("CONFIGS").withStyle(ChatFormatting.BOLD),
                x + 22, y + 6, 0xFF9FD2FF);
        // Stored for mouseClicked; it is drawn every frame whether or not the section is open.
        configHeaderBound = new int[]{x, y, w, rowH};
        return y + rowH;
    }

    /**
     * Draws a 16px config row with its label on the left and a right-aligned value box whose text
     * depends on the row type.
     */
    private int renderConfigRow(GuiGraphics g, Cfg c, int x, int y, int w, int mouseX, int mouseY) {
        int rowH = 16;
        boolean hover = inRow(mouseX, mouseY, x, y, w, rowH);
        g.fill(x, y, x + w, y + rowH, hover ? 0x99202838 : 0x66000000);
        g.fill(x, y, x + 2, y + rowH, 0xFF000000 | CONFIG_ACCENT);

        g.drawString(font, Component.literal(c.label).withStyle(ChatFormatting.WHITE), x + 8, y + 4, 0xFFE8E8E8);

        String valStr;
        int valColor;
        if (c instanceof ToggleCfg t) {
            boolean on = t.get.getAsBoolean();
            valStr   = on ? "ON" : "OFF";
            valColor = on ? 0xFF55FF55 : 0xFFFF6666;
        } else if (c instanceof ActionCfg) {
            valStr = "OPEN \u2192";
            valColor = 0xFF9FD2FF;
        } else {
            // Any row that is neither a toggle nor an action is treated as an IntCfg.
            IntCfg ic = (IntCfg) c;
            boolean isEditing = (editing == ic);
            // While editing, it shows the buffer followed by an underscore caret, or a lone "_"
            // when nothing has been typed yet.
            valStr   = isEditing ? (editBuffer.isEmpty() ? "_" : editBuffer + "_") : Integer.toString(ic.get.getAsInt());
            valColor = isEditing ? 0xFFFFE066 : 0xFFFFFFFF;
        }
        int vw = font.width(valStr);
        // Right-aligns the value 8px from the row edge; the backing box extends 4px beyond the
        // text on each side.
        int vx = x + w - vw - 8;
        g.fill(vx - 4, y + 2, x + w - 4, y + rowH - 2, 0x55101820);
        g.drawString(font, valStr, vx, y + 4, valColor);

        configBounds.add(new Object[]{c, x, y, w, rowH});
        return y + rowH;
    }

    /**
     * Draws a 14px title strip, then the child's body starting 15px below the strip top, and
     * returns the y after the body.
     */
    private int renderChild(GuiGraphics g, Ability c, int x, int y, int w) {
        g.fill(x, y, x + w, y + 14, 0x66000000);
        g.fill(x, y, x + 2, y + 14, 0xFF000000 | c.accent);
        g.drawString(font, Component.literal(c.title).withStyle(ChatFormatting.WHITE), x + 8, y + 3, 0xFFFFFFFF);
        return renderBody(g, c.body, x + 10, y + 15, w - 16);
    }

    /**
     * Wraps each line to the given width, but never narrower than 40px, and advances lineHeight+1
     * per wrapped line. An empty body returns y unchanged.
     */
    private int renderBody(GuiGraphics g, List<Component> body, int x, int y, int w) {
        int ny = y;
        for (Component line : body) {
            for (FormattedCharSequence seq : font.split(line, Math.max(40, w))) {
                g.drawString(font, seq, x, ny, BODY_COLOR);
                ny += font.lineHeight + 1;
            }
        }
        return ny;
    }

    /**
     * Edges are inclusive, and the pointer must also be inside the viewport, so rows scrolled out
     * of view show no hover.
     */
    private boolean inRow(double mx, double my, int x, int y, int w, int h) {
        return mx >= x && mx <= x + w && my >= y && my <= y + h
                && my >= viewTop && my <= viewBottom;
    }

    /**
     * Handles left clicks inside the viewport only. It checks ability headers, then the CONFIGS
     * header, then config rows, and the first hit consumes the click.
     */
    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        if (button == 0 && my >= viewTop && my <= viewBottom) {
            // Ability headers
            for (int[] b : headerBounds) {
                if (mx >= b[0] && mx <= b[0] + b[2] && my >= b[1] && my <= b[1] + b[3]) {
                    // Commits any pending number first so that a typed value is not lost when a
                    // header is clicked.
                    commitEdit();
                    Ability a = abilities.get(b[4]);
                    // Clicks on non-expandable headers are still consumed but change nothing.
                    if (a.isGroup() || !a.body.isEmpty()) a.expanded = !a.expanded;
                    return true;
                }
            }
            // CONFIGS section header
            if (configHeaderBound != null) {
                int[] b = configHeaderBound;
                if (mx >= b[0] && mx <= b[0] + b[2] && my >= b[1] && my <= b[1] + b[3]) {
                    commitEdit();
                    showConfigs = !showConfigs;
                    return true;
                }
            }
            // Config rows
            for (Object[] b : configBounds) {
                int bx = (Integer) b[1], by = (Integer) b[2], bw = (Integer) b[3], bh = (Integer) b[4];
                if (mx >= bx && mx <= bx + bw && my >= by && my <= by + bh) {
                    Cfg c = (Cfg) b[0];
                    if (c instanceof ToggleCfg t) {
                        commitEdit();
                        t.set.accept(!t.get.getAsBoolean());
                        // Toggles are saved immediately instead of waiting for the screen to
                        // close.
                        VoiceConfig.save();
                    } else if (c instanceof ActionCfg a) {
                        commitEdit();
                        a.action.run();
                    } else {
                        // Clicking an integer row, including the one already being edited, commits
                        // the current edit and starts a new empty buffer.
                        commitEdit();
                        editing    = (IntCfg) c;
                        editBuffer = "";
                    }
                    return true;
                }
            }
            // A click in empty viewport space ends the edit, keeping the typed value, before
            // falling through to the default handling.
            commitEdit();
        }
        return super.mouseClicked(mx, my, button);
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        // Only digits are accepted, up to four of them, so input never exceeds 9999 before
        // clamping; other characters go to the default handling.
        if (editing != null && c >= '0' && c <= '9' && editBuffer.length() < 4) {
            editBuffer += c;
            return true;
        }
        return super.charTyped(c, modifiers);
    }

    @Override
    public boolean keyPressed(int key, int scanCode, int modifiers) {
        // While editing, every key is consumed. Enter commits, Backspace deletes one digit, and
        // Escape cancels the edit without saving and without closing the screen.
        if (editing != null) {
            if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) { commitEdit(); return true; }
            if (key == GLFW.GLFW_KEY_BACKSPACE) {
                if (!editBuffer.isEmpty()) editBuffer = editBuffer.substring(0, editBuffer.length() - 1);
                return true;
            }
            if (key == GLFW.GLFW_KEY_ESCAPE) { editing = null; editBuffer = ""; return true; }
            return true;
        }
        return super.keyPressed(key, scanCode, modifiers);
    }

    /**
     * An empty buffer ends the edit without changing anything. Otherwise the value is clamped to
     * the row's range, for example 75 becomes 50 and 0 becomes 1 for Max Death Marks, then stored
     * and saved.
     */
    private void commitEdit() {
        if (editing == null) return;
        if (!editBuffer.isEmpty()) {
            try {
                int v = Math.max(editing.min, Math.min(editing.max, Integer.parseInt(editBuffer)));
                editing.set.accept(v);
                VoiceConfig.save();
            } catch (NumberFormatException ignored) {}
        }
        editing    = null;
        editBuffer = "";
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double scrollX, double scrollY) {
        int view = viewBottom - viewTop;
        int max  = Math.max(0, contentHeight - view + 8);
        // Each wheel notch moves 20px, and scrolling up reduces the offset. The limit leaves 8px
        // of slack; for example, content of 500 in a 300 view allows up to 208.
        scroll   = Math.max(0, Math.min(max, scroll - (int)(scrollY * 20)));
        return true;
    }

    // ---- data ----

    private abstract static class Cfg {
        /**
         * The label is the left-hand text of a config row; the subclass type decides how the row
         * is drawn and what a click does.
         */
        final String label;
        Cfg(String label) { this.label = label; }
    }

    private static final class IntCfg extends Cfg {
        /**
         * Inclusive bounds applied by commitEdit to typed values.
         */
        final int     min, max;
        final IntSupplier get;
        final IntConsumer set;
        IntCfg(String label, int min, int max,
               IntSupplier get, IntConsumer set) {
            super(label);
            this.min = min; this.max = max; this.get = get; this.set = set;
        }
    }

    private static final class ToggleCfg extends Cfg {
        /**
         * Reads and writes the flag; a click stores the negation of the current value.
         */
        final BooleanSupplier get;
        final Consumer<Boolean> set;
        ToggleCfg(String label, BooleanSupplier get,
                  Consumer<Boolean> set) {
            super(label); this.get = get; this.set = set;
        }
    }

    private static final class ActionCfg extends Cfg {
        /**
         * Runs on click after any pending number edit has been committed.
         */
        final Runnable action;
        ActionCfg(String label, Runnable action) { super(label); this.action = action; }
    }

    private static final class Ability {
        final String title;
        final int accent;
        final List<Component> body;
        final List<Ability> children;
        /**
         * Flipped by header clicks; it lasts only as long as this screen instance, since the
         * constructor rebuilds every ability.
         */
        boolean expanded = false;

        Ability(String title, int accent, List<Component> body) {
            this(title, accent, body, null);
        }

        Ability(String title, int accent, List<Component> body, List<Ability> children) {
            this.title = title; this.accent = accent;
            // Nulls are replaced with empty lists so isEmpty checks in rendering and clicks never
            // meet null.
            this.body = body == null ? new ArrayList<>() : body;
            this.children = children == null ? new ArrayList<>() : children;
        }

        boolean isGroup() { return !children.isEmpty(); }
    }
}
