/*
 * Declares two client key mappings in a shared category, V for push-to-talk and B for the text
 * ability, and registers both when RegisterKeyMappingsEvent is passed to register.
 */
package com.example.voicemod;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import org.lwjgl.glfw.GLFW;

public class KeyBindings {
    public static final KeyMapping PUSH_TO_TALK = new KeyMapping(
            "key.voicemod.push_to_talk", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_V, "key.categories.voicemod"
    );

    public static final KeyMapping TEXT_ABILITY = new KeyMapping(
            "key.voicemod.text_ability", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_B, "key.categories.voicemod"
    );

    public static void register(RegisterKeyMappingsEvent event) {
        event.register(PUSH_TO_TALK);
        event.register(TEXT_ABILITY);
    }
}
