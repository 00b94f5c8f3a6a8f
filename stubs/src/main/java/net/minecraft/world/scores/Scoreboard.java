// Stand-in for Minecraft's Scoreboard: teams, where an entry stands in at most one team.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;

public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new HashMap<>();
    private final Map<String, PlayerTeam> teamOf = new HashMap<>();

    public PlayerTeam getPlayerTeam(String name) {
        return teams.get(name);
    }

    public PlayerTeam addPlayerTeam(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("A team named '" + name + "' already exists");
        PlayerTeam team = new PlayerTeam(name);
        teams.put(name, team);
        return team;
    }

    /** Moves the entry out of any other team first. */
    public boolean addPlayerToTeam(String entry, PlayerTeam team) {
        PlayerTeam old = teamOf.get(entry);
        // Returns false with no change when already on this team; Minecraft's removes and re-adds
        // the entry and returns true.
        if (old == team) return false;
        if (old != null) removePlayerFromTeam(entry, old);
        team.getPlayers().add(entry);
        teamOf.put(entry, team);
        return true;
    }

    public void removePlayerFromTeam(String entry, PlayerTeam team) {
        if (teamOf.get(entry) != team) {
            throw new IllegalStateException("Entry '" + entry + "' is not on team '" + team.getName() + "'");
        }
        team.getPlayers().remove(entry);
        teamOf.remove(entry);
    }

    public PlayerTeam getPlayersTeam(String entry) {
        return teamOf.get(entry);
    }
}
