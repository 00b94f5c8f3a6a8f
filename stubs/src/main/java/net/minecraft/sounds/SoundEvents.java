// Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

public final class SoundEvents {
    public static final SoundEvent GENERIC_EXPLODE = new SoundEvent("entity.generic.explode");
    public static final SoundEvent SOUL_ESCAPE = new SoundEvent("particle.soul_escape");
    public static final SoundEvent BELL_BLOCK = new SoundEvent("block.bell.use");

    private SoundEvents() {
    }
}
