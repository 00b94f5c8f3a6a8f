// Stand-in for Minecraft's HoverEvent: marks a tooltip on a chat component; the stand-in shows no tooltips.
package net.minecraft.network.chat;

public class HoverEvent {
    public enum Action { SHOW_TEXT }

    public HoverEvent(Action action, Component value) {}
}
