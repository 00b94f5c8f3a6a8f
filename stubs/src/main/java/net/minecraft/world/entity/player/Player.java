// Stand-in for Minecraft's Player: a named living entity that reads messages.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final String name;

    public Player(Level level, String name) {
        super(EntityType.PLAYER, level, 20);
        this.name = name;
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    @Override
    public String getScoreboardName() {
        return name;
    }

    @Override
    public double getEyeY() {
        return getY() + 1.62;
    }

    /** Chat when actionBar is false; a player with no client of its own reads nothing. */
    public void displayClientMessage(Component message, boolean actionBar) {
    }
}
