// Stand-in for Minecraft's Fireball.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Concrete; Minecraft's is abstract.
 */
public class Fireball extends Projectile {
    public Fireball(EntityType<?> type, Level level) {
        super(type, level);
    }
}
