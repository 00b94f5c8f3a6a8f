package com.example.voicemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 13: "global sense" lists Mobs, Players and Bosses nearest first, rows and Prev/Next clickable. */
class GlobalSenseTest {
    @TempDir
    Path gameDir;

    @Test
    void globalSenseListsEachPageNearestFirstWithClickableRows() throws Exception {
        Game game = new Game(gameDir);
        int zombie = game.spawn("zombie", 0, 64, 10);
        int cow = game.spawn("cow", 5, 64, 3);
        game.spawn("zombie", 0, 64, 100);
        int wither = game.spawn("wither", 0, 70, 40);
        int alex = game.spawn("player", 3, 64, 3);

        List<String> mobs = game.say("global sense");
        assertTrue(mobs.contains("[chat]   GLOBAL SENSE  »  Mobs  (2)"), mobs.toString());
        int cowRow = mobs.indexOf("[chat]   • Cow  [5 64 3]  5m  {click: /voicemod_target " + cow + "}");
        int zombieRow = mobs.indexOf("[chat]   • Zombie  [0 64 10]  10m  {click: /voicemod_target " + zombie + "}");
        assertTrue(cowRow > 0 && zombieRow == cowRow + 1, mobs.toString());
        assertEquals("[chat]   ◀ Prev     1/3     Next ▶  {click: /deathability_sense 2}  {click: /deathability_sense 1}",
                mobs.get(zombieRow + 1));

        List<String> players = game.run("chat /deathability_sense 1");
        assertTrue(players.contains("[chat]   GLOBAL SENSE  »  Players  (1)"), players.toString());
        assertTrue(players.contains("[chat]   • Alex  [3 64 3]  4m  {click: /voicemod_target " + alex + "}"));
        List<String> bosses = game.run("chat /deathability_sense 2");
        assertTrue(bosses.contains("[chat]   GLOBAL SENSE  »  Bosses  (1)"), bosses.toString());
        assertTrue(bosses.contains("[chat]   • Wither  [0 70 40]  40m  {click: /voicemod_target " + wither + "}"));
        assertTrue(bosses.contains("[chat]   ◀ Prev     3/3     Next ▶  {click: /deathability_sense 1}  {click: /deathability_sense 0}"));
    }
}
