// Stand-in for Minecraft's Component: a styled chat text with sibling components appended after it.
package net.minecraft.network.chat;

import java.util.List;

import net.minecraft.util.FormattedCharSequence;

public interface Component {
    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    static MutableComponent empty() {
        return new MutableComponent("");
    }

    /** The text of this component and its siblings, in order (§ codes included as written). */
    String getString();

    Style getStyle();

    List<Component> getSiblings();

    MutableComponent copy();

    /** Styled runs ready to draw: siblings inherit this style and § codes are applied, not kept. */
    FormattedCharSequence getVisualOrderText();
}
