// Stand-in for Minecraft's ThrownTrident.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Minecraft's extends AbstractArrow instead.
 */
public class ThrownTrident extends Projectile {
    public ThrownTrident(EntityType<?> type, Level level) {
        super(type, level);
    }
}
