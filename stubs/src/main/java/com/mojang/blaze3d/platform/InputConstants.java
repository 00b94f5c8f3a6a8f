// Stand-in for Minecraft's InputConstants: key objects by GLFW code and the set of held keys.
package com.mojang.blaze3d.platform;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class InputConstants {
    /** GLFW codes of the keys held right now; the launcher keeps this up to date. */
    private static final Set<Integer> HELD = ConcurrentHashMap.newKeySet();

    private InputConstants() {}

    public static boolean isKeyDown(int keyCode) {
        return HELD.contains(keyCode);
    }

    public static void setKeyDown(int keyCode, boolean down) {
        if (down) HELD.add(keyCode);
        else HELD.remove(keyCode);
    }

    public enum Type {
        KEYSYM;

        private final Map<Integer, Key> keys = new ConcurrentHashMap<>();

        /** One shared Key per code. */
        public Key getOrCreate(int keyCode) {
            return keys.computeIfAbsent(keyCode, Key::new);
        }
    }

    public static final class Key {
        private final int value;

        private Key(int value) { this.value = value; }

        /** The GLFW key code. */
        public int getValue() { return value; }
    }
}
