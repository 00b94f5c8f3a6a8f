/*
 * Writes a settings file before the game starts, so building the Game loads it, then scrolls a
 * radius to make the game write the file back and checks which values were kept.
 */
package com.example.voicemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 2: settings load at start, an over-max current radius is clamped, a radius scroll saves them. */
class SettingsTest {
    @TempDir
    Path gameDir;

    @Test
    void settingsLoadClampAndSave() throws Exception {
        Path file = gameDir.resolve("config/voicemod.properties");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "voiceStrictness=55\nsenseRadiusCurrent=200\nsenseRadiusMax=100\n");
        Game game = new Game(gameDir);
        assertEquals(55, VoiceConfig.voiceStrictness);

        game.run("hold shift", "scroll 1", "release shift");
        // The scroll changes the selected radius, yet the file also holds the other settings, with
        // the sense radius of 200 cut to its max of 100.
        assertTrue(Files.readAllLines(file).containsAll(List.of("voiceStrictness=55", "senseRadiusCurrent=100")));

        game.say("sense");
        assertTrue(game.run("frame").contains("[gui] Adjusting Sense Radius:  100m"));
    }
}
