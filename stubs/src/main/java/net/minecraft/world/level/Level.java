// Stand-in for Minecraft's Level: entities by id, box queries, players, scoreboard and sounds.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import host.Out;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.Scoreboard;

public abstract class Level {
    private final boolean clientSide;
    private final DamageSources damageSources = new DamageSources();

    protected Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    /** Every entity in this level, in the order they joined. */
    public abstract Iterable<Entity> entities();

    public abstract Scoreboard getScoreboard();

    public abstract void removeEntity(Entity entity);

    public boolean isClientSide() {
        return clientSide;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public Entity getEntity(int id) {
        for (Entity e : entities()) {
            if (e.getId() == id) return e;
        }
        return null;
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        return getEntitiesOfClass(Entity.class, box, e -> e != except && filter.test(e));
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities()) {
            if (type.isInstance(e) && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) {
                out.add(type.cast(e));
            }
        }
        return out;
    }

    public List<Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities()) {
            if (e instanceof Player p) out.add(p);
        }
        return out;
    }

    /** A null player means everyone near hears it. */
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
        // Prints a line and ignores except and source; Minecraft's server level sends the sound to
        // nearby players other than except.
        Out.line(String.format(java.util.Locale.ROOT, "[sound] %s at %.1f %.1f %.1f volume %.2f pitch %.2f",
                sound, x, y, z, volume, pitch));
    }
}
