// Stand-in for Minecraft's PoseStack: the stand-in draws no world, so the transform is not kept.
package com.mojang.blaze3d.vertex;

public class PoseStack {
    public void translate(double x, double y, double z) {}

    public void scale(float x, float y, float z) {}
}
