// Stand-in for NeoForge's RegisterGuiLayersEvent: builds the ordered list of GUI layers (mod bus).
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

public class RegisterGuiLayersEvent extends Event {
    /**
     * Starts with only the crosshair and hotbar, while NeoForge's event holds every vanilla layer.
     */
    private final List<Map.Entry<ResourceLocation, LayeredDraw.Layer>> layers = new ArrayList<>(List.of(
            Map.entry(VanillaGuiLayers.CROSSHAIR, (g, t) -> { }),
            Map.entry(VanillaGuiLayers.HOTBAR, (g, t) -> { })));

    public void registerAbove(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        int at = 0;
        while (at < layers.size() && !layers.get(at).getKey().equals(other)) at++;
        layers.add(Math.min(at + 1, layers.size()), Map.entry(id, layer));
    }

    public List<Map.Entry<ResourceLocation, LayeredDraw.Layer>> getLayers() {
        return layers;
    }
}
