// Stand-in for Minecraft's LocalPlayer: the client's player, which prints what it is shown.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;

import host.Out;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public final Input input = new Input();

    public LocalPlayer(ClientLevel level, String name) {
        super(level, name);
    }

    /** Prints one line, marked as chat or action bar, with the click commands it carries. */
    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        List<String> clicks = new ArrayList<>();
        collectClicks(message, clicks);
        StringBuilder line = new StringBuilder(actionBar ? "[action bar] " : "[chat] ").append(message.getString());
        for (String c : clicks) line.append("  {click: ").append(c).append('}');
        Out.line(line.toString());
    }

    private static void collectClicks(Component c, List<String> out) {
        ClickEvent click = c.getStyle().getClickEvent();
        if (click != null && !out.contains(click.getValue())) out.add(click.getValue());
        for (Component s : c.getSiblings()) collectClicks(s, out);
    }
}
