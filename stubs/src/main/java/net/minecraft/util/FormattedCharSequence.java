// Stand-in for Minecraft's FormattedCharSequence: one line of styled text runs, § codes already applied.
package net.minecraft.util;

import java.util.List;

import net.minecraft.network.chat.Style;

public record FormattedCharSequence(List<Run> runs) {
    /** Text drawn in one style. */
    public record Run(String text, Style style) {}
}
