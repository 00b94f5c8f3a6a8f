/*
 * Draws the client-side sensing overlay along two exclusive paths. The RenderNameTagEvent handler
 * swaps in its own label for living entities within the near distance. That label shows a colored
 * name, a heart row and numeric health, and it is scaled up for large mobs and bosses.
 * renderSenseInspectHud draws a boxed panel for the raycast target, but only when that target lies
 * beyond the near distance and within the sense radius. The panel normally reads health, armor and
 * effects from the entity. When the target's id matches the one stored by applyInspectData, it
 * uses the stored values instead, and clearInspectData resets the id to -1. classify feeds both
 * paths and sets the colors of each.
 */
package com.example.voicemod;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;
import net.neoforged.neoforge.common.util.TriState;

/**
 * Sensing overlay:
 * - Colored name labels for nearby living entities (NeoForge RenderNameTagEvent).
 * - Inspect panel for the targeted entity when it is beyond the near distance.
 */
public class SenseOverlayRenderer {

    /**
     * classify checks these by entity type, on top of its instanceof checks for the dragon and
     * wither classes.
     */
    private static final Set<EntityType<?>> BOSS_TYPES = Set.of(
            EntityType.WITHER,
            EntityType.WARDEN,
            EntityType.ENDER_DRAGON,
            EntityType.ELDER_GUARDIAN
    );

    /**
     * -1 means nothing is cached. The panel compares this value against entity.getId() before it
     * uses any cached field.
     */
    private static int cachedEntityId = -1;
    private static float cachedHealth;
    private static float cachedMaxHealth;
    private static String cachedArmor;
    private static List<SenseInspectHelper.EffectInfo> cachedEffects = List.of();

    /**
     * This is static, so the diagnostic line prints only for the first label this class applies.
     */
    private static boolean loggedFirstTag = false;

    /** Stores inspect data for an entity, used in place of client-side values. */
    public static void applyInspectData(
            int entityId,
            float health,
            float maxHealth,
            String armorSummary,
            List<SenseInspectHelper.EffectInfo> effects
    ) {
        cachedEntityId = entityId;
        cachedHealth = health;
        cachedMaxHealth = maxHealth;
        cachedArmor = armorSummary;
        cachedEffects = effects;
    }

    /**
     * With the id at -1 no entity matches, so the panel goes back to reading live values. The
     * effects list is reset to empty.
     */
    public static void clearInspectData() {
        cachedEntityId = -1;
        cachedEffects = List.of();
    }

    @SubscribeEvent
    public void onRenderNameTag(RenderNameTagEvent event) {
        if (!ClientEvents.isSensingActive()) {
            return;
        }

        Entity entity = event.getEntity();
        if (!(entity instanceof LivingEntity living) || !living.isAlive()) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        LocalPlayer localPlayer = mc.player;
        if (localPlayer == null || living == localPlayer) {
            return;
        }

        double dist = localPlayer.distanceTo(living);
        // A label is applied only when dist is at most the smaller of the two limits.
        // renderSenseInspectHud requires dist above the near distance, so an entity gets a label
        // or a panel but never both. For example, with radius 32 and near 12, labels reach 12 m
        // and the panel covers 12 to 32 m.
        if (dist > ClientEvents.getSenseRadius() || dist > VoiceConfig.senseNearDistance) {
            return;
        }

        if (!loggedFirstTag) {
            loggedFirstTag = true;
            System.out.println("[VoiceMod] Sense nameplate active for: " + living.getName().getString());
        }

        float scale = nameplateScale(living);
        if (scale > 1.0f) {
            // Enlarged labels grow upward when scaled; shift down so the tag stays on top of the head.
            double labelHeight = living.getBbHeight() + 0.5;
            PoseStack pose = event.getPoseStack();
            // The offset is negative for scales above 1. For example, height 2.0 gives labelHeight
            // 2.5, and scale 1.8 translates by -2.0. The translate comes before the scale, so the
            // offset is in unscaled units.
            pose.translate(0.0, labelHeight * (1.0 - scale), 0.0);
            pose.scale(scale, scale, scale);
        }

        event.setContent(buildSenseLabel(living));
        // TRUE forces the tag to draw instead of leaving the decision to the default visibility
        // rules.
        event.setCanRender(TriState.TRUE);
    }

    /** Bigger nameplates for larger mobs (Wither, Warden, Dragon, etc.). */
    private static float nameplateScale(LivingEntity entity) {
        // The larger box dimension is halved and clamped to [1, 3.5]. A box 3 wide and 2 tall
        // gives 1.5, and anything 7 or larger gives 3.5.
        float size = Math.max(entity.getBbWidth(), entity.getBbHeight());
        float scale = Mth.clamp(size / 2.0f, 1.0f, 3.5f);
        // Bosses get at least 1.8, so a boss with size 2 goes from 1.0 to 1.8.
        if ("Boss".equals(classify(entity))) {
            scale = Math.max(scale, 1.8f);
        }
        return scale;
    }

    private static Component buildSenseLabel(LivingEntity entity) {
        // One heart stands for 2 health, up to 10 hearts, and a half heart rounds up to a full red
        // one. For example, max 40 and health 7 give 10 hearts with 4 red.
        int maxHearts = Math.min(Mth.ceil(entity.getMaxHealth() / 2.0f), 10);
        int fullHearts = Math.min(Mth.ceil(entity.getHealth() / 2.0f), maxHearts);

        MutableComponent label = Component.empty();

        label.append(
                Component.literal(entity.getDisplayName().getString())
                        .withStyle(typeChatFormatting(classify(entity)))
        );
        label.append(Component.literal("  "));

        for (int i = 0; i < maxHearts; i++) {
            ChatFormatting heartColor = i < fullHearts ? ChatFormatting.RED : ChatFormatting.DARK_GRAY;
            label.append(Component.literal("\u2665").withStyle(heartColor));
        }

        // The int casts truncate, so 6.5/20.0 shows as "6/20".
        label.append(Component.literal(" " + (int) entity.getHealth() + "/" + (int) entity.getMaxHealth())
                .withStyle(ChatFormatting.WHITE));

        return label;
    }

    public static void renderSenseInspectHud(GuiGraphics g) {
        if (!ClientEvents.isSensingActive()) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return;
        }

        Entity entity = ClientEvents.raycastSenseTarget(mc);
        if (!(entity instanceof LivingEntity living) || !living.isAlive()) {
            return;
        }

        double dist = mc.player.distanceTo(living);
        if (dist > ClientEvents.getSenseRadius()) {
            return;
        }
        // Targets this close are already handled by the nametag path.
        if (dist <= VoiceConfig.senseNearDistance) {
            return;
        }

        renderInspectPanel(g, mc.font, living, dist);
    }

    private static void renderInspectPanel(GuiGraphics g, Font font, LivingEntity entity, double dist) {
        // Negative configured offsets are clamped to 0, which keeps the panel's top-left corner on
        // screen.
        int x = Math.max(0, VoiceConfig.senseInspectHudX);
        int y = Math.max(0, VoiceConfig.senseInspectHudY);
        int accent = typeColor(entity);
        String type = classify(entity);

        float hp = entity.getHealth();
        float maxHp = entity.getMaxHealth();
        String armor = SenseInspectHelper.armorSummary(entity);
        List<SenseInspectHelper.EffectInfo> effects = List.of();
        // Live values are read first, then replaced as a group when the cache holds this exact
        // entity. Effects are read from the entity only when there is no cache match.
        if (cachedEntityId == entity.getId()) {
            hp = cachedHealth;
            maxHp = cachedMaxHealth;
            armor = cachedArmor;
            effects = cachedEffects;
        } else {
            effects = SenseInspectHelper.effects(entity);
        }

        List<Component> rows = new ArrayList<>();
        rows.add(healthRow(hp, maxHp));
        // The distance is truncated to whole meters.
        rows.add(labelRow("Distance", (int) dist + "m", ChatFormatting.GREEN));
        rows.add(labelRow("Type", type, typeChatFormatting(type)));
        rows.add(armorRow(armor));
        rows.addAll(effectRows(effects));

        drawPanel(g, font, x, y, entity.getDisplayName().getString(), accent, rows);
    }

    private static void drawPanel(
            GuiGraphics g, Font font, int x, int y,
            String title, int accent, List<Component> rows
    ) {
        int pad = 6;
        int pw;
        int lineH = font.lineHeight + 4;
        int headerH = font.lineHeight + 10;

        // The width is the widest of the title and all rows plus padding on both sides, with a
        // floor of 168. The height adds one lineH per row. With a lineHeight of 9 and 5 rows, that
        // is 19 + 5 × 13 + 6 = 90.
        pw = font.width(title) + pad * 2;
        for (Component row : rows) {
            pw = Math.max(pw, font.width(row) + pad * 2);
        }
        pw = Math.max(pw, 168);

        int ph = headerH + rows.size() * lineH + pad;

        // The fills are layered in order, each covering the ones before: a shadow offset by 2 px,
        // a 1 px black border, the translucent body, the accent header, then an opaque 1 px accent
        // divider under the header.
        g.fill(x + 2, y + 2, x + pw + 2, y + ph + 2, 0x66000000);
        g.fill(x - 1, y - 1, x + pw + 1, y + ph + 1, 0xFF000000);
        g.fill(x, y, x + pw, y + ph, 0xE012161E);
        g.fill(x, y, x + pw, y + headerH, withAlpha(accent, 232));
        g.fill(x, y + headerH, x + pw, y + headerH + 1, withAlpha(accent, 255));

        g.drawString(
                font,
                Component.literal(title).withStyle(ChatFormatting.BOLD),
                x + pad,
                y + 5,
                0xFFFFFFFF
        );

        // Rows start 4 px below the header and step down by lineH.
        int ry = y + headerH + 4;
        for (Component row : rows) {
            g.drawString(font, row, x + pad, ry, 0xFFFFFFFF);
            ry += lineH;
        }
    }

    private static Component healthRow(float hp, float maxHp) {
        // This uses the same heart math as the nametag. full is not capped, but the loop stops at
        // shown, so extra health draws no more hearts.
        int shown = Mth.ceil(maxHp / 2.0f);
        shown = Math.min(shown, 10);
        int full = Mth.ceil(hp / 2.0f);

        MutableComponent line = Component.empty();
        line.append(Component.literal("Health  ").withStyle(ChatFormatting.GRAY));
        for (int i = 0; i < shown; i++) {
            line.append(Component.literal("\u2665")
                    .withStyle(i < full ? ChatFormatting.RED : ChatFormatting.DARK_GRAY));
        }
        line.append(Component.literal("  " + (int) hp + "/" + (int) maxHp)
                .withStyle(ChatFormatting.WHITE));
        return line;
    }

    private static Component labelRow(String label, String value, ChatFormatting color) {
        return Component.literal(label + ": ").withStyle(ChatFormatting.GRAY)
                .append(Component.literal(value).withStyle(color));
    }

    private static Component armorRow(String armor) {
        if (armor == null || armor.isEmpty()) {
            return labelRow("Armor", "None", ChatFormatting.DARK_GRAY);
        }
        return labelRow("Armor", armor, ChatFormatting.AQUA);
    }

    private static List<Component> effectRows(List<SenseInspectHelper.EffectInfo> effects) {
        if (effects.isEmpty()) {
            return List.of(labelRow("Effects", "None", ChatFormatting.DARK_GRAY));
        }

        List<Component> rows = new ArrayList<>();
        rows.add(Component.literal("Effects:").withStyle(ChatFormatting.GRAY));

        for (SenseInspectHelper.EffectInfo inst : effects) {
            String name = inst.name();
            // Amplifier 0 shows the plain name, and amplifier 1 shows the name followed by " 2".
            if (inst.amplifier() > 0) {
                name += " " + (inst.amplifier() + 1);
            }

            // There are 20 ticks per second. For example, 1850 ticks is 92 s, which shows as "1m
            // 32s", and 900 ticks shows as "45s".
            int seconds = inst.durationTicks() / 20;
            String duration = seconds >= 60
                    ? (seconds / 60) + "m " + (seconds % 60) + "s"
                    : seconds + "s";

            // Beneficial effects show in aqua; all others show in light purple.
            ChatFormatting nameColor = inst.beneficial() ? ChatFormatting.AQUA : ChatFormatting.LIGHT_PURPLE;
            rows.add(
                    Component.literal("  \u2022 ").withStyle(ChatFormatting.DARK_GRAY)
                            .append(Component.literal(name).withStyle(nameColor))
                            .append(Component.literal(" (" + duration + ")").withStyle(ChatFormatting.GRAY))
            );
        }
        return rows;
    }

    /**
     * The checks run in order, so a boss that is also an Enemy is classed as Boss, and any Player
     * is classed as Player. Anything else that matches none of the checks is Passive.
     */
    static String classify(LivingEntity entity) {
        if (entity instanceof Player) return "Player";
        if (entity instanceof EnderDragon || entity instanceof WitherBoss
                || BOSS_TYPES.contains(entity.getType())) {
            return "Boss";
        }
        if (entity instanceof Enemy) return "Hostile";
        return "Passive";
    }

    /**
     * These are plain RGB values with no alpha; drawPanel adds the alpha through withAlpha.
     */
    static int typeColor(LivingEntity entity) {
        return switch (classify(entity)) {
            case "Player" -> 0x55FFFF;
            case "Boss" -> 0xCC77FF;
            case "Hostile" -> 0xFF6666;
            default -> 0x88FF88;
        };
    }

    private static ChatFormatting typeChatFormatting(String type) {
        return switch (type) {
            case "Player" -> ChatFormatting.AQUA;
            case "Boss" -> ChatFormatting.LIGHT_PURPLE;
            case "Hostile" -> ChatFormatting.RED;
            default -> ChatFormatting.GREEN;
        };
    }

    /**
     * This keeps the low 24 color bits and puts alpha in the top byte. For example,
     * withAlpha(0xFF6666, 232) gives 0xE8FF6666.
     */
    private static int withAlpha(int rgb, int alpha) {
        return (alpha << 24) | (rgb & 0x00FFFFFF);
    }
}
