package com.example.voicemod;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.CodeSource;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import net.neoforged.fml.ModList;
import net.neoforged.neoforgespi.language.IModFileInfo;

/** Extracts the bundled vosk-model tree from the mod jar to a writable directory. */
public final class VoskModelLoader {

    private static final String BUNDLE_PREFIX = "assets/voicemod/vosk-model/";
    private static final String TEMP_DIR_NAME = "voicemod-vosk-model";

    private VoskModelLoader() {}

    /**
     * Search order: instance folder, temp folder, extraction into temp, then extraction into the
     * instance folder; returns null if none yields a complete model.
     */
    public static File ensureModel(File gameDir) throws IOException {
        // 1. In-instance folder.
        File inInstance = new File(gameDir, "voicemod/model");
        // An existing complete model is reused as is; its files are not compared with the jar.
        if (isCompleteModel(inInstance)) return inInstance;

        // 2. System temp — preferred target for fresh extraction.
        File safeDir = new File(System.getProperty("java.io.tmpdir"), TEMP_DIR_NAME);
        if (isCompleteModel(safeDir)) return safeDir;

        // 3. Extract from our own jar. ModList first, then code-source fallback.
        File modJar = locateModJar();
        if (modJar == null) {
            // Last resort: try extracting directly into gameDir.
            extractBundledModel(inInstance);
            if (isCompleteModel(inInstance)) return inInstance;
            System.err.println("[VoiceMod] Could not locate mod jar for model extraction.");
            return null;
        }

        // Try temp dir first; fall back to in-instance if that did not yield a complete model,
        // a temp folder that cannot be written included.
        try {
            extractFromJar(modJar, safeDir);
        } catch (IOException e) {
            System.err.println("[VoiceMod] Could not extract the model to " + safeDir + ": " + e);
        }
        if (isCompleteModel(safeDir)) {
            System.out.println("[VoiceMod] Model extracted to " + safeDir.getAbsolutePath());
            return safeDir;
        }
        extractFromJar(modJar, inInstance);
        if (isCompleteModel(inInstance)) return inInstance;
        return null;
    }

    /** True if the directory holds the model config, the acoustic model and a decoding graph. */
    static boolean isCompleteModel(File dir) {
        if (dir == null || !dir.isDirectory()) return false;
        // A model counts as complete with conf/model.conf, am/final.mdl and one of the two graph
        // files below, so a run that stops before those files are copied fails this check.
        if (!new File(dir, "conf/model.conf").isFile()) return false;
        return new File(dir, "am/final.mdl").isFile()
                && (new File(dir, "graph/HCLG.fst").isFile()
                || new File(dir, "graph/HCLr.fst").isFile());
    }

    // ── Jar location ──────────────────────────────────────────────────────────

    private static File locateModJar() {
        // ModList lookup
        try {
            // Any failure here is swallowed and the code-source lookup is tried next.
            IModFileInfo info = ModList.get().getModFileById(VoiceMod.MODID);
            if (info != null && info.getFile() != null) {
                File f = info.getFile().getFilePath().toFile();
                if (f.isFile()) return f;
            }
        } catch (Throwable ignored) {}

        // Code-source fallback
        try {
            CodeSource source = VoiceMod.class.getProtectionDomain().getCodeSource();
            if (source == null || source.getLocation() == null) return null;
            File f = new File(source.getLocation().toURI());
            // Only a regular file counts; a class directory as code source gives null.
            return f.isFile() ? f : null;
        } catch (Throwable ignored) {}

        return null;
    }

    // ── Extraction ────────────────────────────────────────────────────────────

    private static void extractBundledModel(File targetDir) throws IOException {
        File modJar = locateModJar();
        if (modJar != null) extractFromJar(modJar, targetDir);
    }

    private static void extractFromJar(File modJar, File targetDir) throws IOException {
        targetDir.mkdirs();
        boolean found = false;
        try (JarFile jar = new JarFile(modJar)) {
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                // Directory entries are skipped; parent folders are made for each file instead.
                if (entry.isDirectory()) continue;
                if (!entry.getName().startsWith(BUNDLE_PREFIX)) continue;
                found = true;
                // E.g. "assets/voicemod/vosk-model/am/final.mdl" becomes "am/final.mdl" under
                // targetDir.
                String relative = entry.getName().substring(BUNDLE_PREFIX.length());
                File out = new File(targetDir, relative);
                out.getParentFile().mkdirs();
                try (InputStream in = jar.getInputStream(entry)) {
                    // Overwrites files left by an earlier extraction.
                    Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // A missing bundle is only logged; the caller's completeness check decides what happens
        // next.
        if (!found) System.err.println("[VoiceMod] No bundled model in " + modJar.getName());
    }
}
