/*
 * Client-only mod-bus hooks that register key bindings, two HUD layers, and a setup task. On the
 * main thread, the setup task loads the config, initialises ClientEvents and VoiceListener with
 * the game directory, and registers a SenseOverlayRenderer and a ClientEvents instance on the game
 * event bus. Both HUD layers draw through that same ClientEvents instance once it exists.
 */
package com.example.voicemod;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

@EventBusSubscriber(modid = VoiceMod.MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class VoiceModClient {

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork runs the block on the main thread, after the config load that opens it, so
        // the later steps run with the config loaded.
        event.enqueueWork(() -> {
            VoiceConfig.load();
            ClientEvents.initFromConfig();
            VoiceListener.init(Minecraft.getInstance().gameDirectory);
            // Stored before registration, so from here on both HUD layers draw with it.
            clientEvents = new ClientEvents();
            NeoForge.EVENT_BUS.register(new SenseOverlayRenderer());
            NeoForge.EVENT_BUS.register(clientEvents);
            System.out.println("[VoiceMod] Client setup complete.");
        });
    }

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        KeyBindings.register(event);
    }

    /** Created during client setup; null until then, so the GUI layers check for it. */
    private static ClientEvents clientEvents;

    @SubscribeEvent
    public static void registerGuiLayers(RegisterGuiLayersEvent event) {
        // Death ability and sense inspect HUD above the hotbar.
        event.registerAbove(VanillaGuiLayers.HOTBAR, ModUtil.rl(VoiceMod.MODID, "death_hud"),
                (g, tick) -> {
                    Minecraft mc = Minecraft.getInstance();
                    // Also skips drawing while there is no player.
                    if (mc.player != null && clientEvents != null) {
                        clientEvents.renderDeathAbilityHud(g, tick.getGameTimeDeltaPartialTick(false));
                        SenseOverlayRenderer.renderSenseInspectHud(g);
                    }
                });
        // Danger dim above the crosshair.
        event.registerAbove(VanillaGuiLayers.CROSSHAIR, ModUtil.rl(VoiceMod.MODID, "danger_dim"),
                (g, tick) -> {
                    // Unlike the death layer, this one draws without checking for a player.
                    if (clientEvents != null) clientEvents.renderDangerDim(g);
                });
    }
}
