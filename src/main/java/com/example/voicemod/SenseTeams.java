package com.example.voicemod;

/** The Sense glow teams that SenseGlowPacket fills and SenseDisablePacket clears. */
public final class SenseTeams {
    public static final String GREEN = "voicemod_green";
    public static final String RED = "voicemod_red";
    public static final String PURPLE = "voicemod_purple";
    public static final String AQUA = "voicemod_aqua";
    public static final String[] ALL = {GREEN, RED, PURPLE, AQUA};

    private SenseTeams() {
    }
}
