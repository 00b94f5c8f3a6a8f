// Stand-in for Minecraft's PathNavigation: the stand-in's mobs walk no paths, so stopping is all there is.
package net.minecraft.world.entity.ai.navigation;

public class PathNavigation {
    public void stop() {
    }
}
