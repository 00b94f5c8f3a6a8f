// Stand-in for Minecraft's ShulkerBullet.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ShulkerBullet extends Projectile {
    public ShulkerBullet(EntityType<?> type, Level level) {
        super(type, level);
    }
}
