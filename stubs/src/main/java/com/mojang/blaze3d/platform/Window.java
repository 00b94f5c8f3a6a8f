// Stand-in for Minecraft's Window: a fixed pixel size and an integer GUI scale, no real window.
package com.mojang.blaze3d.platform;

public class Window {
    private final int width;
    private final int height;
    private final int guiScale;

    public Window(int width, int height, int guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    /** The window's size in screen pixels, which the cursor uses; the stand-in's framebuffer is the same size. */
    public int getScreenWidth() { return width; }

    public int getScreenHeight() { return height; }

    /** Width in GUI pixels: window pixels divided by the GUI scale. */
    public int getGuiScaledWidth() { return width / guiScale; }

    public int getGuiScaledHeight() { return height / guiScale; }
}
