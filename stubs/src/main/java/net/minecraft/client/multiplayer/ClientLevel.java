// Stand-in for Minecraft's ClientLevel: the client's view of the server level's entities, with the
// LocalPlayer in place of its ServerPlayer.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;

public class ClientLevel extends Level {
    private final ServerLevel server;
    private LocalPlayer player;

    public ClientLevel(ServerLevel server) {
        super(true);
        this.server = server;
    }

    public void setPlayer(LocalPlayer player) {
        this.player = player;
    }

    @Override
    public Iterable<Entity> entities() {
        List<Entity> out = new ArrayList<>();
        // Entities are read straight from the server level, with the local player swapped in by
        // id; the game's client level keeps its own copies.
        for (Entity e : server.entities()) out.add(player != null && e.getId() == player.getId() ? player : e);
        return out;
    }

    public Iterable<Entity> entitiesForRendering() {
        return entities();
    }

    @Override
    public Scoreboard getScoreboard() {
        return server.getScoreboard();
    }

    @Override
    public void removeEntity(Entity entity) {
        server.removeEntity(entity);
    }
}
