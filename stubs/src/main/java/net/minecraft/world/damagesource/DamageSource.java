// Stand-in for Minecraft's DamageSource: what caused the damage.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String type;
    private final Entity entity;

    public DamageSource(String type, Entity entity) {
        this.type = type;
        this.entity = entity;
    }

    /** The attacker, or null. */
    public Entity getEntity() {
        return entity;
    }

    @Override
    public String toString() {
        return type;
    }
}
