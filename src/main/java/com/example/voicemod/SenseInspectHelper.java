/*
 * Collects what the inspect panel shows about a living entity: a comma-joined summary of its armor
 * pieces, and one EffectInfo per active effect. Both methods keep no state and read only the
 * entity passed in.
 */
package com.example.voicemod;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class SenseInspectHelper {

    /**
     * Amplifier is kept as stored on the effect instance, so 0 is level I. Duration is raw ticks;
     * the renderer turns both into display text.
     */
    public record EffectInfo(String name, int amplifier, int durationTicks, boolean beneficial) {
    }

    private SenseInspectHelper() {
    }

    public static String armorSummary(LivingEntity entity) {
        // A LinkedHashMap keeps the order of EquipmentSlot.values() and merges pieces that share a
        // hover name into one counted entry.
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (!slot.isArmor()) continue;
            ItemStack stack = entity.getItemBySlot(slot);
            if (stack.isEmpty()) continue;
            counts.merge(stack.getHoverName().getString(), 1, Integer::sum);
        }
        // No armor gives null rather than an empty string; the renderer's armorRow shows "None"
        // for null.
        if (counts.isEmpty()) return null;
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            if (out.length() > 0) out.append(", ");
            out.append(e.getKey());
            // A count is added only for repeats. For example, two pieces both named "Plate" and
            // one named "Helm" give "Plate (2), Helm".
            if (e.getValue() > 1) out.append(" (").append(e.getValue()).append(')');
        }
        return out.toString();
    }

    public static List<EffectInfo> effects(LivingEntity entity) {
        List<EffectInfo> out = new ArrayList<>();
        for (MobEffectInstance inst : entity.getActiveEffects()) {
            int amp = inst.getAmplifier();

            // getEffect() returns a holder; value() unwraps it to the MobEffect, which supplies
            // the display name and the beneficial flag.
            MobEffect effect = inst.getEffect().value();
            String name = effect.getDisplayName().getString();
            out.add(new EffectInfo(
                    name,
                    amp,
                    inst.getDuration(),
                    effect.isBeneficial()
            ));
        }
        return out;
    }
}
