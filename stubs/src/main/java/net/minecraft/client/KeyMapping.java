// Stand-in for Minecraft's KeyMapping: a named key with held state and a count of pending clicks.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

public class KeyMapping {
    /** Every mapping ever created; also the lock for all click and held state. */
    private static final List<KeyMapping> ALL = new ArrayList<>();

    private final String name;
    private final InputConstants.Key key;
    private boolean down;
    private int clicks;

    /** The category is accepted for the mod's call but not kept. */
    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.key = type.getOrCreate(keyCode);
        synchronized (ALL) {
            ALL.add(this);
        }
    }

    public String getName() { return name; }

    public InputConstants.Key getKey() { return key; }

    /** Takes one pending click; false when there is none. */
    public boolean consumeClick() {
        synchronized (ALL) {
            if (clicks == 0) return false;
            clicks--;
            return true;
        }
    }

    public boolean isDown() {
        synchronized (ALL) {
            return down;
        }
    }

    /** Drops the held state and pending clicks of every mapping. */
    public static void releaseAll() {
        synchronized (ALL) {
            for (KeyMapping m : ALL) {
                m.down = false;
                m.clicks = 0;
            }
        }
    }

    /** One press of the key: one click on each mapping bound to it. */
    public static void click(InputConstants.Key key) {
        synchronized (ALL) {
            for (KeyMapping m : ALL) {
                if (m.key.getValue() == key.getValue()) m.clicks++;
            }
        }
    }

    /** Sets the held state of each mapping bound to the key. */
    public static void set(InputConstants.Key key, boolean down) {
        synchronized (ALL) {
            for (KeyMapping m : ALL) {
                if (m.key.getValue() == key.getValue()) m.down = down;
            }
        }
    }
}
