// Stand-in for Minecraft's MouseHandler: the cursor position in window pixels, set by the launcher.
package net.minecraft.client;

public class MouseHandler {
    private volatile double xpos;
    private volatile double ypos;

    public double xpos() { return xpos; }

    public double ypos() { return ypos; }

    public void onMove(double x, double y) {
        xpos = x;
        ypos = y;
    }
}
