// Stand-in for Minecraft's RangedCrossbowAttackGoal.
package net.minecraft.world.entity.ai.goal;

public class RangedCrossbowAttackGoal extends Goal {
}
