// Stand-in for Minecraft's Monster: a hostile mob.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.level.Level;

public class Monster extends Mob implements Enemy {
    /**
     * Takes max health as an argument; Minecraft's Monster gets it from attributes.
     */
    public Monster(EntityType<?> type, Level level, double maxHealth) {
        super(type, level, maxHealth, new MoveControl());
    }
}
