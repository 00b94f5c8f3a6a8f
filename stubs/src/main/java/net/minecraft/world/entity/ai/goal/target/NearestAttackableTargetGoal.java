// Stand-in for Minecraft's NearestAttackableTargetGoal: a mob's target-finding goal.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.ai.goal.Goal;

public class NearestAttackableTargetGoal extends Goal {
}
