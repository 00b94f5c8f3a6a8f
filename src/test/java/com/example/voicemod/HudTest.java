/*
 * Opens the HUD layout screen from the help screen, drags the status box, and checks Reset,
 * Confirm and the saved position. It then checks how the in-game HUD stacks the Danger Sense and
 * Death Mark panels. top turns a title's y back into its panel's top edge, 5 pixels above it.
 */
package com.example.voicemod;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 21 and 22: the HUD layout screen moves and saves the boxes; the HUD stacks its panels without overlap. */
class HudTest {
    /** Height of a panel with one row. */
    private static final int PANEL_H = 33;

    @TempDir
    Path gameDir;

    private Game game;

    private GuiGraphics.Text text(String start) {
        return game.launcher.lastFrame().texts().stream().filter(t -> t.text().startsWith(start)).findFirst().orElseThrow();
    }

    private List<String> click(String label) {
        GuiGraphics.Text t = text(label);
        return game.run("mouse " + (t.x() + 2) + " " + (t.y() + 2), "down left", "up left", "frame");
    }

    /** Top of the HUD panel whose title starts so. */
    private int top(String title) {
        return text(title).y() - 5;
    }

    @Test
    void layoutScreenMovesAndSavesAndHudStacksPanels() throws Exception {
        game = new Game(gameDir);
        game.run("chat /help deathability", "frame");
        click("CONFIGS");
        game.run("scroll -20", "frame");
        click("Move HUD Position");

        // Dragging from (20, 15) to (120, 215) moves the box 100 right and 200 down: its title
        // goes from (11, 13), as after Reset, to (111, 213), and the box corner goes from 6, 6 to
        // the saved 106, 206.
        String dragStatus = "mouse 20 15,down left,drag 120 215,up left,frame";
        game.run(dragStatus.split(","));
        assertTrue(game.launcher.lastFrame().texts().contains(new GuiGraphics.Text("DEATH ABILITY", 111, 213)));
        click("Reset");
        assertTrue(game.launcher.lastFrame().texts().contains(new GuiGraphics.Text("DEATH ABILITY", 11, 13)));
        game.run(dragStatus.split(","));
        assertTrue(click("\u2713 Confirm").contains("[screen] opened Death Ability  \u2022  Abilities & Configs"));
        List<String> saved = Files.readAllLines(gameDir.resolve("config/voicemod.properties"));
        assertTrue(saved.containsAll(List.of("statusHudX=106", "statusHudY=206")), saved.toString());

        game.run("press escape");
        game.say("danger sense");
        game.say("death mark");
        game.run("frame");
        assertTrue(game.launcher.lastFrame().texts().contains(new GuiGraphics.Text("DEATH ABILITY  OFF", 111, 211)));
        // A panel below the status box at 206 must start at least one panel height lower: 206 + 33
        // = 239 or more, and Death Mark a further 33 below Danger Sense.
        assertTrue(top("DANGER SENSE") >= 206 + PANEL_H && top("DEATH MARK") >= top("DANGER SENSE") + PANEL_H);

        // With the status box moved down to 400, the panels are expected to stack upward above it
        // instead of overlapping.
        VoiceConfig.statusHudY = 400;
        VoiceConfig.dangerHudY = 390;
        VoiceConfig.deathMarkHudY = 380;
        game.run("frame");
        assertTrue(top("DANGER SENSE") + PANEL_H <= 400 && top("DEATH MARK") + PANEL_H <= top("DANGER SENSE"));
    }
}
