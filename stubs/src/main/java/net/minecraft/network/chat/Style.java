// Stand-in for Minecraft's Style: colour, bold, italic and click/hover events of a chat component.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    static final Style EMPTY = new Style(null, false, false, null, null);

    private final Integer color;
    private final boolean bold;
    private final boolean italic;
    private final ClickEvent clickEvent;
    private final HoverEvent hoverEvent;

    private Style(Integer color, boolean bold, boolean italic, ClickEvent clickEvent, HoverEvent hoverEvent) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    /** The 0xRRGGBB colour, or null when the text uses the colour it is drawn with. */
    public Integer getColor() { return color; }

    public boolean isBold() { return bold; }

    public boolean isItalic() { return italic; }

    public ClickEvent getClickEvent() { return clickEvent; }

    public Style withColor(ChatFormatting color) {
        return new Style(color.getColor(), bold, italic, clickEvent, hoverEvent);
    }

    public Style withClickEvent(ClickEvent event) {
        return new Style(color, bold, italic, event, hoverEvent);
    }

    public Style withHoverEvent(HoverEvent event) {
        return new Style(color, bold, italic, clickEvent, event);
    }

    /** A colour replaces the colour; BOLD and ITALIC switch on. */
    Style applyFormat(ChatFormatting format) {
        if (format.getColor() != null) return withColor(format);
        return new Style(color, bold || format == ChatFormatting.BOLD, italic || format == ChatFormatting.ITALIC,
                clickEvent, hoverEvent);
    }

    /** This style with anything it leaves unset taken from the parent's. */
    Style inheritFrom(Style parent) {
        return new Style(color != null ? color : parent.color, bold || parent.bold, italic || parent.italic,
                clickEvent != null ? clickEvent : parent.clickEvent,
                hoverEvent != null ? hoverEvent : parent.hoverEvent);
    }
}
