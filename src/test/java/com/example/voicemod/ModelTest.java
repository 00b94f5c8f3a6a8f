/*
 * Calls VoskModelLoader.ensureModel with no model anywhere, with a model only inside a registered
 * mod jar, and with copies already in the temp and instance folders. java.io.tmpdir is pointed at
 * folders under the test directory, and ModList.get().add changes which jar the mod id points at,
 * so each call sees a different setup.
 */
package com.example.voicemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import net.neoforged.fml.ModList;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 5: the Vosk model is found in the instance folder, else the temp folder, else extracted from the mod jar. */
class ModelTest {
    private static final String[] FILES = {"conf/model.conf", "am/final.mdl", "graph/HCLr.fst"};

    @TempDir
    Path dir;

    @Test
    void modelIsFoundOrExtractedFromTheModJar() throws Exception {
        Path tmp = Files.createDirectories(dir.resolve("tmp"));
        System.setProperty("java.io.tmpdir", tmp.toString());
        File gameDir = dir.resolve("game").toFile();
        // There is no instance model, no temp copy and no registered jar yet, so nothing is found.
        assertNull(VoskModelLoader.ensureModel(gameDir));

        Path jar = dir.resolve("voicemod.jar");
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
            for (String f : FILES) {
                out.putNextEntry(new JarEntry("assets/voicemod/vosk-model/" + f));
                out.write(f.getBytes());
            }
        }
        ModList.get().add("voicemod", jar);
        Path unwritable = Files.createDirectories(dir.resolve("unwritable"));
        // A plain file at the temp target name blocks extraction there, so the model is expected
        // in the other game's instance folder.
        Files.writeString(unwritable.resolve("voicemod-vosk-model"), "a file, not a folder");
        System.setProperty("java.io.tmpdir", unwritable.toString());
        File otherGame = dir.resolve("other").toFile();
        assertEquals(new File(otherGame, "voicemod/model"), VoskModelLoader.ensureModel(otherGame));
        System.setProperty("java.io.tmpdir", tmp.toString());

        File inTemp = tmp.resolve("voicemod-vosk-model").toFile();
        assertEquals(inTemp, VoskModelLoader.ensureModel(gameDir));
        assertEquals("am/final.mdl", Files.readString(inTemp.toPath().resolve("am/final.mdl")));

        // The jar path now names a file that is never created, so this result shows that the
        // earlier temp copy is reused without the jar.
        ModList.get().add("voicemod", dir.resolve("none.jar"));
        assertEquals(inTemp, VoskModelLoader.ensureModel(gameDir));

        File inInstance = new File(gameDir, "voicemod/model");
        for (String f : FILES) {
            Files.createDirectories(inInstance.toPath().resolve(f).getParent());
            Files.copy(inTemp.toPath().resolve(f), inInstance.toPath().resolve(f));
        }
        assertEquals(inInstance, VoskModelLoader.ensureModel(gameDir));
    }
}
