/*
 * Builds a game and reads every output line from the start with Out.since(0). It checks that the
 * mod was constructed and that its event subscriber, key bindings, GUI layers and network payloads
 * were registered. It then runs one client command and one server command.
 */
package com.example.voicemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import host.Out;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 1: the game loads the mod and registers all its parts. */
class LoadTest {
    @TempDir
    Path gameDir;

    @Test
    void gameLoadsTheModWithItsKeysLayersPayloadsAndCommands() throws Exception {
        Game game = new Game(gameDir);
        List<String> load = Out.since(0);
        assertTrue(load.contains("[load] constructed mod voicemod (com.example.voicemod.VoiceMod)"));
        assertTrue(load.contains("[load] subscriber CommonEvents on the GAME bus"));
        assertTrue(load.contains("[load] key key.voicemod.push_to_talk = V"));
        assertTrue(load.contains("[load] key key.voicemod.text_ability = B"));
        assertTrue(load.contains("[load] gui layer voicemod:death_hud"));
        assertTrue(load.contains("[load] gui layer voicemod:danger_dim"));
        assertEquals(19, load.stream().filter(l -> l.startsWith("[load] payload voicemod:")).count());

        // Client setup registered the client listeners and the client command; the server has its own.
        assertTrue(game.run("chat /help deathability").contains("[screen] opened Death Ability  •  Abilities & Configs"));
        // The server command rejects 9 with the integer argument's bound message, which shows that
        // the argument accepts at most 2.
        assertTrue(game.run("chat /deathability_sense 9").contains("[error] Integer must not be more than 2, found 9"));
    }
}
