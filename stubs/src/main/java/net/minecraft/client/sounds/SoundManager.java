// Stand-in for Minecraft's SoundManager: "plays" a sound by printing it.
package net.minecraft.client.sounds;

import host.Out;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public class SoundManager {
    public void play(SimpleSoundInstance sound) {
        Out.line("[sound] " + sound.sound() + " (ui)");
    }
}
