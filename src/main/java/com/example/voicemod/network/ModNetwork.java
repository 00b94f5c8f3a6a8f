/*
 * Declares the mod's network protocol and wraps NeoForge's send calls. During mod loading,
 * register binds every payload type to its codec and to a lambda that forwards to that payload's
 * static handle method, split by direction: 15 client-to-server and 4 server-to-client. Packet
 * classes and other code then send through sendToServer and sendToPlayer. A payload only crosses
 * the wire if its TYPE was registered here for that direction, so each new packet class needs a
 * matching line in register.
 */
package com.example.voicemod.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * The annotation puts this class on the mod event bus, so register runs once during loading when
 * NeoForge fires RegisterPayloadHandlersEvent, which happens before any connection can carry these
 * payloads.
 */
@EventBusSubscriber(modid = "voicemod", bus = EventBusSubscriber.Bus.MOD)
public final class ModNetwork {

    /**
     * The class has only static members, so it is never instantiated.
     */
    private ModNetwork() {}

    /**
     * Each registration joins three things: the TYPE id that tags the payload on the wire, the
     * STREAM_CODEC that reads and writes its fields, and the handler run when one arrives.
     * playToServer entries are accepted only from clients, and playToClient entries only from the
     * server.
     */
    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // The payload registrar, protocol version "1"
        PayloadRegistrar r = event.registrar("1");

        // --- Client -> Server ---
        r.playToServer(KillEntityPacket.TYPE, KillEntityPacket.STREAM_CODEC,
                (KillEntityPacket p, IPayloadContext c) -> KillEntityPacket.handle(p, c));

        r.playToServer(SenseGlowPacket.TYPE, SenseGlowPacket.STREAM_CODEC,
                (SenseGlowPacket p, IPayloadContext c) -> SenseGlowPacket.handle(p, c));

        r.playToServer(DisablePartPacket.TYPE, DisablePartPacket.STREAM_CODEC,
                (DisablePartPacket p, IPayloadContext c) -> DisablePartPacket.handle(p, c));

        r.playToServer(ReflexTogglePacket.TYPE, ReflexTogglePacket.STREAM_CODEC,
                (ReflexTogglePacket p, IPayloadContext c) -> ReflexTogglePacket.handle(p, c));

        r.playToServer(ClearEffectsPacket.TYPE, ClearEffectsPacket.STREAM_CODEC,
                (ClearEffectsPacket p, IPayloadContext c) -> ClearEffectsPacket.handle(p, c));

        // Danger Sense packets
        r.playToServer(DangerSenseScanPacket.TYPE, DangerSenseScanPacket.STREAM_CODEC,
                (DangerSenseScanPacket p, IPayloadContext c) -> DangerSenseScanPacket.handle(p, c));

        r.playToServer(DangerSenseDisablePacket.TYPE, DangerSenseDisablePacket.STREAM_CODEC,
                (DangerSenseDisablePacket p, IPayloadContext c) -> DangerSenseDisablePacket.handle(p, c));

        // Death Marks
        r.playToServer(DeathMarkPacket.TYPE, DeathMarkPacket.STREAM_CODEC,
                (DeathMarkPacket p, IPayloadContext c) -> DeathMarkPacket.handle(p, c));

        r.playToServer(DeathMarkPreviewPacket.TYPE, DeathMarkPreviewPacket.STREAM_CODEC,
                (DeathMarkPreviewPacket p, IPayloadContext c) -> DeathMarkPreviewPacket.handle(p, c));

        r.playToServer(DieSelectedPacket.TYPE, DieSelectedPacket.STREAM_CODEC,
                (DieSelectedPacket p, IPayloadContext c) -> DieSelectedPacket.handle(p, c));

        // Clear Marks
        r.playToServer(ClearMarksPacket.TYPE, ClearMarksPacket.STREAM_CODEC,
                (ClearMarksPacket p, IPayloadContext c) -> ClearMarksPacket.handle(p, c));

        // Kill Movement packets
        r.playToServer(KillMovementPacket.TYPE, KillMovementPacket.STREAM_CODEC,
                (KillMovementPacket p, IPayloadContext c) -> KillMovementPacket.handle(p, c));

        // Sense: Return & Disable
        r.playToServer(SenseReturnPacket.TYPE, SenseReturnPacket.STREAM_CODEC,
                (SenseReturnPacket p, IPayloadContext c) -> SenseReturnPacket.handle(p, c));

        r.playToServer(SenseDisablePacket.TYPE, SenseDisablePacket.STREAM_CODEC,
                (SenseDisablePacket p, IPayloadContext c) -> SenseDisablePacket.handle(p, c));

        // Inspect
        r.playToServer(SenseInspectRequestPacket.TYPE, SenseInspectRequestPacket.STREAM_CODEC,
                (SenseInspectRequestPacket p, IPayloadContext c) -> SenseInspectRequestPacket.handle(p, c));

        // --- Server -> Client ---
        r.playToClient(SelectTargetPacket.TYPE, SelectTargetPacket.STREAM_CODEC,
                (SelectTargetPacket p, IPayloadContext c) -> SelectTargetPacket.handle(p, c));

        // This handler and the other server-to-client handlers run on the client, so their handle
        // methods may call client-only classes such as ClientEvents and SenseOverlayRenderer.
        r.playToClient(SensePagePacket.TYPE, SensePagePacket.STREAM_CODEC,
                (SensePagePacket p, IPayloadContext c) -> SensePagePacket.handle(p, c));

        r.playToClient(SenseTeleportAckPacket.TYPE, SenseTeleportAckPacket.STREAM_CODEC,
                (SenseTeleportAckPacket p, IPayloadContext c) -> SenseTeleportAckPacket.handle(p, c));

        // Inspect response
        r.playToClient(SenseInspectResponsePacket.TYPE, SenseInspectResponsePacket.STREAM_CODEC,
                (SenseInspectResponsePacket p, IPayloadContext c) -> SenseInspectResponsePacket.handle(p, c));
    }

    /* ---------------- Convenience senders ---------------- */

    public static void sendToServer(CustomPacketPayload payload) {
        // Sends from the client over its connection to the server, so the payload must be one
        // registered above with playToServer.
        PacketDistributor.sendToServer(payload);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        // Sends to one player's connection only. SenseInspectRequestPacket uses it to answer the
        // player who asked.
        PacketDistributor.sendToPlayer(player, payload);
    }
}
