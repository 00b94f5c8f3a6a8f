// Stand-in for Minecraft's Font: fixed-width glyphs, enough for the mod's layout code.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    /** Every character, bold or not, is this many GUI pixels wide. */
    private static final int CHAR_WIDTH = 6;

    public final int lineHeight = 9;

    /** Width of the text; § codes are not drawn, so they take no width. */
    public int width(String text) {
        return width(Component.literal(text));
    }

    public int width(Component text) {
        return width(text.getVisualOrderText());
    }

    int width(FormattedCharSequence seq) {
        int chars = 0;
        for (FormattedCharSequence.Run r : seq.runs()) chars += r.text().length();
        return chars * CHAR_WIDTH;
    }

    /**
     * Wraps the text into lines no wider than maxWidth, breaking at the last space that fits (the
     * space is dropped). A word longer than a whole line is cut where the line is full.
     */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        StringBuilder chars = new StringBuilder();
        List<Style> styles = new ArrayList<>();
        for (FormattedCharSequence.Run r : text.getVisualOrderText().runs()) {
            chars.append(r.text());
            for (int i = 0; i < r.text().length(); i++) styles.add(r.style());
        }
        int perLine = Math.max(1, maxWidth / CHAR_WIDTH);
        List<FormattedCharSequence> lines = new ArrayList<>();
        int start = 0;
        while (start < chars.length()) {
            int end = chars.length();
            int next = end;
            if (end - start > perLine) {
                int space = chars.lastIndexOf(" ", start + perLine);
                if (space > start) {
                    end = space;
                    next = space + 1;
                } else {
                    end = start + perLine;
                    next = end;
                }
            }
            lines.add(line(chars, styles, start, end));
            start = next;
        }
        return lines;
    }

    /** Groups the characters from start to end into runs of the same style. */
    private static FormattedCharSequence line(CharSequence chars, List<Style> styles, int start, int end) {
        List<FormattedCharSequence.Run> runs = new ArrayList<>();
        int runStart = start;
        for (int i = start + 1; i <= end; i++) {
            if (i == end || styles.get(i) != styles.get(runStart)) {
                runs.add(new FormattedCharSequence.Run(chars.subSequence(runStart, i).toString(), styles.get(runStart)));
                runStart = i;
            }
        }
        return new FormattedCharSequence(runs);
    }
}
