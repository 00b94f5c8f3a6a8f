// Stand-in for Minecraft's MinecraftServer: the integrated server with one flat level.
package net.minecraft.server;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.Scoreboard;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final ServerLevel level = new ServerLevel(this);
    private final Scoreboard scoreboard = new Scoreboard();
    private final PlayerList playerList = new PlayerList();
    private int tickCount;

    public ServerLevel overworld() {
        return level;
    }

    public Iterable<ServerLevel> getAllLevels() {
        // Only the overworld; Minecraft also ticks the Nether and the End.
        return List.of(level);
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public int getTickCount() {
        return tickCount;
    }

    /** One server tick: effect durations, removal of mobs dead for 20 ticks, then ServerTickEvent.Post. */
    public void tickServer() {
        tickCount++;
        for (Entity e : level.entities()) {
            if (!(e instanceof LivingEntity living)) continue;
            living.tickEffects();
            if (!living.isAlive() && !(living instanceof Player) && ++living.deathTime >= 20) level.removeEntity(living);
        }
        // Only the Post event; NeoForge also posts ServerTickEvent.Pre before ticking.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }
}
