package com.example.voicemod;

import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import host.GameLauncher;
import host.Out;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.scores.PlayerTeam;

/** The game stand-in started with the mod's classes as its launcher loads them, in a fresh game folder. */
final class Game {
    private static final Pattern SPAWNED = Pattern.compile("\\[world] spawned \\S+ #(\\d+)");

    final GameLauncher launcher;

    Game(Path gameDir) throws Exception {
        Path classes = Path.of(VoiceMod.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        launcher = GameLauncher.start(classes, gameDir);
    }

    /** Runs the player's actions, one a line, and returns what they printed. */
    List<String> run(String... actions) {
        int mark = Out.count();
        for (String action : actions) launcher.act(action);
        return Out.since(mark);
    }

    /** Spawns a mob and returns its id. */
    int spawn(String type, double x, double y, double z) {
        for (String line : run("spawn " + type + " " + x + " " + y + " " + z)) {
            Matcher m = SPAWNED.matcher(line);
            if (m.find()) return Integer.parseInt(m.group(1));
        }
        throw new IllegalStateException("nothing spawned");
    }

    /** Types a phrase into the text bar (key B), presses Enter and waits out the aim delay. */
    List<String> say(String phrase) {
        return run("press b", "type " + phrase, "press enter", "tick 12");
    }

    /** The name of the team the entity stands in, or null. */
    String team(int id) {
        PlayerTeam t = entity(id).getTeam();
        return t == null ? null : t.getName();
    }

    @SuppressWarnings("unchecked")
    <T extends Entity> T entity(int id) {
        return (T) launcher.server().overworld().getEntity(id);
    }
}
