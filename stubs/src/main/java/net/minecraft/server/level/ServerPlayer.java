// Stand-in for Minecraft's ServerPlayer: the server side of the connected player.
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode();

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public MinecraftServer getServer() {
        return server;
    }

    public boolean setGameMode(GameType mode) {
        if (gameMode.getGameModeForPlayer() == mode) return false;
        gameMode.set(mode);
        return true;
    }

    /** A teleport that also sets the facing, which the player's client is sent with it. */
    public void teleportTo(ServerLevel level, double x, double y, double z, float yaw, float pitch) {
        teleportTo(x, y, z);
        setYRot(yaw);
        setXRot(pitch);
    }

    /** Which entity the view follows; the stand-in draws no world, so there is nothing to change. */
    public void setCamera(Entity camera) {
    }

    /** Reaches this player's client, which shows it. */
    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        Player client = Minecraft.getInstance().player;
        if (client != null && client.getUUID().equals(getUUID())) client.displayClientMessage(message, actionBar);
    }
}
