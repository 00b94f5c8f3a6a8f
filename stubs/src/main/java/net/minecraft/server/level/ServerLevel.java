// Stand-in for Minecraft's ServerLevel: the server's world, holding entities by id and by UUID.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import host.Out;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Map<UUID, Entity> byUuid = new LinkedHashMap<>();

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public Iterable<Entity> entities() {
        return new ArrayList<>(byUuid.values());
    }

    @Override
    public Scoreboard getScoreboard() {
        return server.getScoreboard();
    }

    public Entity getEntity(UUID uuid) {
        return byUuid.get(uuid);
    }

    /** Adds the entity and posts EntityJoinLevelEvent, which may cancel the join. */
    public boolean addFreshEntity(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
        // A duplicate UUID replaces the held entity here; Minecraft rejects it and returns false.
        byUuid.put(entity.getUUID(), entity);
        return true;
    }

    @Override
    public void removeEntity(Entity entity) {
        byUuid.remove(entity.getUUID());
    }

    public int sendParticles(SimpleParticleType type, double x, double y, double z, int count,
                             double dx, double dy, double dz, double speed) {
        // Prints only and returns count; Minecraft returns how many nearby players were sent the
        // particles.
        Out.line(String.format(java.util.Locale.ROOT, "[particles] %d %s at %.1f %.1f %.1f", count, type, x, y, z));
        return count;
    }
}
