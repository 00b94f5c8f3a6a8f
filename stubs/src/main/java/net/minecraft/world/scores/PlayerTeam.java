// Stand-in for Minecraft's PlayerTeam: a scoreboard team with a colour and its entries.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.LinkedHashSet;

import net.minecraft.ChatFormatting;

public class PlayerTeam extends Team {
    private final String name;
    private final Collection<String> players = new LinkedHashSet<>();
    /**
     * Null until set; Minecraft's starts at ChatFormatting.RESET.
     */
    private ChatFormatting color;

    public PlayerTeam(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public Collection<String> getPlayers() {
        return players;
    }

    public ChatFormatting getColor() {
        return color;
    }

    public void setColor(ChatFormatting color) {
        this.color = color;
    }
}
