// Stand-in for NeoForge's PacketDistributor: encodes a payload with its codec, decodes it on the other
// side and hands it to the registered handler.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... more) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        // Needs a singleplayer server here. The payload is encoded, decoded at once and handed to
        // the server's copy of the local player, where NeoForge sends it over the connection.
        deliver(payload, true, mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID()));
        for (CustomPacketPayload p : more) sendToServer(p);
    }

    /** Only the player whose client runs here receives anything. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... more) {
        Player client = Minecraft.getInstance().player;
        if (client == null || !client.getUUID().equals(player.getUUID())) return;
        deliver(payload, false, client);
        for (CustomPacketPayload p : more) sendToPlayer(player, p);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(T payload, boolean toServer, Player receiver) {
        var reg = (PayloadRegistrar.Registration<T>) PayloadRegistrar.REGISTERED.get(payload.type());
        if (reg == null || reg.toServer() != toServer) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered for this direction");
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        ((StreamCodec<RegistryFriendlyByteBuf, T>) reg.codec()).encode(buf, payload);
        T decoded = ((StreamCodec<RegistryFriendlyByteBuf, T>) reg.codec()).decode(buf);
        reg.handler().handle(decoded, () -> receiver);
    }
}
