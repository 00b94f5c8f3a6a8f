/*
 * Loads VoiceConfig as soon as the mod class is constructed.
 */
package com.example.voicemod;

import net.neoforged.fml.common.Mod;

/**
 * VoiceMod entry point.
 */
@Mod(VoiceMod.MODID)
public class VoiceMod {

    public static final String MODID = "voicemod";

    public VoiceMod() {
        VoiceConfig.load();
    }

}
