// Stand-in for Minecraft's ChatFormatting: the colours and formats the mod uses, with their § codes.
package net.minecraft;

public enum ChatFormatting {
    DARK_RED('4', 0xAA0000),
    DARK_PURPLE('5', 0xAA00AA),
    GOLD('6', 0xFFAA00),
    GRAY('7', 0xAAAAAA),
    DARK_GRAY('8', 0x555555),
    GREEN('a', 0x55FF55),
    AQUA('b', 0x55FFFF),
    RED('c', 0xFF5555),
    LIGHT_PURPLE('d', 0xFF55FF),
    YELLOW('e', 0xFFFF55),
    WHITE('f', 0xFFFFFF),
    BOLD('l', null),
    ITALIC('o', null);

    private final char code;
    private final Integer color;

    ChatFormatting(char code, Integer color) {
        this.code = code;
        this.color = color;
    }

    /** The 0xRRGGBB colour, or null for a format such as BOLD. */
    public Integer getColor() {
        return color;
    }

    /** The entry for the character after a § sign, or null if the stand-in does not know it. */
    public static ChatFormatting getByCode(char code) {
        for (ChatFormatting f : values()) {
            if (f.code == Character.toLowerCase(code)) return f;
        }
        return null;
    }
}
