package com.example.voicemod;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Properties;

import net.neoforged.fml.loading.FMLPaths;

/** The mod's settings, kept in config/voicemod.properties as one key per field. */
public final class VoiceConfig {
    public static int senseRadiusCurrent = 80;
    public static int senseRadiusMax = 128;
    public static int dangerSenseRadiusCurrent = 80;
    public static int dangerSenseRadiusMax = 128;
    public static int deathMarkRadiusCurrent = 64;
    public static int deathMarkRadiusMax = 128;
    public static int killRadiusMax = 64;
    public static int senseNearDistance = 24;
    public static int maxDeathMarks = DeathMarkManager.MAX_MARKS;
    public static int killMovementFreezeSeconds = 3;
    public static int voiceStrictness = 70;
    public static int textAbilityAimDelayMs = 400;

    public static boolean enableDeathEffects = true;
    public static boolean enableScreenDarkening = true;
    public static boolean enableReflexFov = true;

    /** HUD anchors in GUI pixels, as HudLayoutScreen's Reset lays them out on an 854 wide GUI. */
    public static int statusHudX = 6;
    public static int statusHudY = 6;
    public static int dangerHudX = 6;
    public static int dangerHudY = 32;
    public static int deathMarkHudX = 6;
    public static int deathMarkHudY = 58;
    public static int senseInspectHudX = 678;
    public static int senseInspectHudY = 60;
    /** -1 centres the text bar. */
    public static int textBarHudX = -1;
    public static int textBarHudY = 28;

    private VoiceConfig() {
    }

    private static Path file() {
        return FMLPaths.CONFIGDIR.get().resolve("voicemod.properties");
    }

    /** Reads every field; a missing or unreadable value keeps the current one. */
    public static void load() {
        Properties props = new Properties();
        Path file = file();
        if (!Files.isRegularFile(file)) return;
        try (Reader in = Files.newBufferedReader(file)) {
            props.load(in);
        } catch (IOException e) {
            System.err.println("[VoiceMod] Could not read " + file + ": " + e);
            return;
        }
        for (Field f : settings()) {
            String value = props.getProperty(f.getName());
            if (value == null) continue;
            try {
                if (f.getType() == int.class) f.setInt(null, Integer.parseInt(value.trim()));
                else f.setBoolean(null, Boolean.parseBoolean(value.trim()));
            } catch (NumberFormatException | IllegalAccessException ignored) {
            }
        }
    }

    /** Writes every field. */
    public static void save() {
        Properties props = new Properties();
        try {
            for (Field f : settings()) props.setProperty(f.getName(), String.valueOf(f.get(null)));
            Path file = file();
            Files.createDirectories(file.getParent());
            try (Writer out = Files.newBufferedWriter(file)) {
                props.store(out, "voicemod settings");
            }
        } catch (IOException | IllegalAccessException e) {
            System.err.println("[VoiceMod] Could not save settings: " + e);
        }
    }

    /** Persists the current radii (written with the rest of the settings). */
    public static void saveCurrentRadii() {
        save();
    }

    private static Field[] settings() {
        return Arrays.stream(VoiceConfig.class.getDeclaredFields())
                .filter(f -> Modifier.isPublic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()))
                .toArray(Field[]::new);
    }
}
