// Stand-in for Minecraft's MutableComponent: a literal text with a style and appendable siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;
import net.minecraft.util.FormattedCharSequence;

public class MutableComponent implements Component {
    private final String text;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /**
     * Formats other than colours, BOLD and ITALIC change nothing here, unlike Minecraft.
     */
    public MutableComponent withStyle(ChatFormatting... formats) {
        for (ChatFormatting f : formats) style = style.applyFormat(f);
        return this;
    }

    public MutableComponent withStyle(UnaryOperator<Style> change) {
        style = change.apply(style);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(text);
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public List<Component> getSiblings() {
        return siblings;
    }

    @Override
    public MutableComponent copy() {
        MutableComponent c = new MutableComponent(text);
        c.style = style;
        c.siblings.addAll(siblings);
        return c;
    }

    @Override
    public FormattedCharSequence getVisualOrderText() {
        List<FormattedCharSequence.Run> runs = new ArrayList<>();
        addRuns(Style.EMPTY, runs);
        return new FormattedCharSequence(runs);
    }

    private void addRuns(Style parent, List<FormattedCharSequence.Run> runs) {
        Style own = style.inheritFrom(parent);
        // A § code changes the style for the rest of this text; the code itself is not drawn.
        Style current = own;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch == '\u00A7' && i + 1 < text.length()) {
                if (sb.length() > 0) runs.add(new FormattedCharSequence.Run(sb.toString(), current));
                sb.setLength(0);
                ChatFormatting f = ChatFormatting.getByCode(text.charAt(++i));
                // Only colour, bold and italic codes take effect; in Minecraft §r resets the style
                // and a colour code also clears bold and italic.
                if (f != null) current = current.applyFormat(f);
            } else {
                sb.append(ch);
            }
        }
        if (sb.length() > 0) runs.add(new FormattedCharSequence.Run(sb.toString(), current));
        for (Component c : siblings) {
            if (c instanceof MutableComponent m) m.addRuns(own, runs);
        }
    }
}
