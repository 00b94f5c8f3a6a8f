// Stand-in for Minecraft's Mob: target, goal and target selectors, navigation, move control and no-AI.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    public final GoalSelector goalSelector = new GoalSelector();
    public final GoalSelector targetSelector = new GoalSelector();
    private final PathNavigation navigation = new PathNavigation();
    private final MoveControl moveControl;
    private LivingEntity target;
    private boolean noAi;

    public Mob(EntityType<?> type, Level level, double maxHealth, MoveControl moveControl) {
        super(type, level, maxHealth);
        this.moveControl = moveControl;
    }

    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(LivingEntity target) {
        // Stores the target directly; NeoForge's Mob.setTarget first posts
        // LivingChangeTargetEvent, which can cancel or change it.
        this.target = target;
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    public MoveControl getMoveControl() {
        return moveControl;
    }

    public boolean isNoAi() {
        return noAi;
    }

    public void setNoAi(boolean noAi) {
        this.noAi = noAi;
    }
}
