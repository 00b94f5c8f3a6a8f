// Stand-in for Minecraft's AbstractArrow: arrows (concrete here, the launcher shoots it).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class AbstractArrow extends Projectile {
    public AbstractArrow(Level level) {
        super(EntityType.ARROW, level);
    }
}
