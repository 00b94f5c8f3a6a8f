// Stand-in for Minecraft's LivingEntity: health, hurt and death events, effects, attributes and items.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public class LivingEntity extends Entity {
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> items = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float speed;
    private boolean jumping;
    /** Ticks since death; the level removes a dead mob after 20. */
    public int deathTime;
    public float xxa;
    public float yya;
    public float zza;

    public LivingEntity(EntityType<?> type, Level level, double maxHealth) {
        super(type, level);
        for (Holder<Attribute> a : Attributes.ALL) attributes.put(a, new AttributeInstance(a.value().defaultValue()));
        getAttribute(Attributes.MAX_HEALTH).setBaseValue(maxHealth);
        health = (float) maxHealth;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0;
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) getAttribute(Attributes.MAX_HEALTH).getValue();
    }

    /** Posts LivingIncomingDamageEvent first; a cancelled event or an invulnerable entity takes nothing. */
    public boolean hurt(DamageSource source, float amount) {
        // Takes the raw amount at once; Minecraft's hurt also applies armour, resistance and the
        // invulnerability ticks that follow a hit.
        if (!isAlive() || isInvulnerable()) return false;
        if (NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source)).isCanceled()) return false;
        setHealth(health - amount);
        if (health <= 0) die(source);
        return true;
    }

    public void die(DamageSource source) {
        // Only zeroes health; Minecraft's die instead marks the entity dead and drops its loot.
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this)).isCanceled()) return;
        health = 0;
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.get(attribute);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setJumping(boolean jumping) {
        this.jumping = jumping;
    }

    public void setXxa(float v) {
        xxa = v;
    }

    public void setYya(float v) {
        yya = v;
    }

    public void setZza(float v) {
        zza = v;
    }

    /** A new instance replaces one of the same effect when it is stronger, or as strong and lasting longer. */
    public boolean addEffect(MobEffectInstance inst) {
        // Keeps one instance or the other; Minecraft's addEffect first checks the entity can take
        // the effect, posts NeoForge's MobEffectEvent.Applicable, and merges with the old instance
        // through update.
        MobEffectInstance old = effects.get(inst.getEffect());
        if (old != null && (old.getAmplifier() > inst.getAmplifier()
                || old.getAmplifier() == inst.getAmplifier() && !inst.endsAfter(old))) {
            return false;
        }
        effects.put(inst.getEffect(), inst);
        return true;
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        return effects.remove(effect) != null;
    }

    public boolean removeAllEffects() {
        boolean had = !effects.isEmpty();
        effects.clear();
        return had;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return effects.containsKey(effect);
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return effects.get(effect);
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return effects.values();
    }

    /** One server tick of effect durations; run-out effects are removed. */
    public void tickEffects() {
        // Counts durations only; Minecraft's effects also act on the entity each tick.
        effects.values().removeIf(inst -> !inst.tick());
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return items.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        items.put(slot, stack);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }
}
