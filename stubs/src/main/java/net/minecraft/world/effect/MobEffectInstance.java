// Stand-in for Minecraft's MobEffectInstance: an effect with amplifier and a duration in ticks (-1 is infinite).
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private final int amplifier;
    private int duration;

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible,
                             boolean showIcon) {
        this(effect, duration, amplifier, ambient, visible);
    }

    /** A copy, which later changes to the other leave alone. */
    public MobEffectInstance(MobEffectInstance other) {
        this(other.effect, other.duration, other.amplifier, false, true);
    }

    public Holder<MobEffect> getEffect() {
        return effect;
    }

    public int getAmplifier() {
        return amplifier;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isInfiniteDuration() {
        return duration == -1;
    }

    /** True when this instance lasts longer than the other. */
    public boolean endsAfter(MobEffectInstance other) {
        return !other.isInfiniteDuration() && (isInfiniteDuration() || duration > other.duration);
    }

    /** Counts one tick down; false once the effect has run out. */
    public boolean tick() {
        if (isInfiniteDuration()) return true;
        return --duration > 0;
    }

    @Override
    public String toString() {
        return effect.value().getDisplayName().getString() + (amplifier > 0 ? " " + (amplifier + 1) : "")
                + " (" + (isInfiniteDuration() ? "inf" : duration + "t") + ")";
    }
}
