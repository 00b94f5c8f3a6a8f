// Stand-in for Minecraft's GuiGraphics: draws fills and text into an ARGB image and records every string drawn.
package net.minecraft.client.gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    /** A string drawn in this frame: its plain text (no § codes) and top-left corner. */
    public record Text(String text, int x, int y) {}

    private static final java.awt.Font[] GLYPHS = {
            new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 8),
            new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, 8),
            new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.ITALIC, 8),
            new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD | java.awt.Font.ITALIC, 8)};

    private final int guiWidth;
    private final int guiHeight;
    private final BufferedImage image;
    private final Graphics2D g2;
    private final List<Text> texts = new ArrayList<>();

    public GuiGraphics(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
        this.image = new BufferedImage(guiWidth, guiHeight, BufferedImage.TYPE_INT_ARGB);
        this.g2 = image.createGraphics();
        g2.setComposite(AlphaComposite.SrcOver);
    }

    public int guiWidth() { return guiWidth; }

    public int guiHeight() { return guiHeight; }

    public BufferedImage getImage() { return image; }

    public List<Text> texts() { return texts; }

    /** Fills the rectangle between the two corners, blending by the colour's alpha. */
    public void fill(int x1, int y1, int x2, int y2, int color) {
        g2.setColor(new Color(color, true));
        g2.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** Clips later fills and text to the rectangle until disableScissor. */
    public void enableScissor(int x1, int y1, int x2, int y2) {
        g2.setClip(x1, y1, x2 - x1, y2 - y1);
    }

    public void disableScissor() {
        g2.setClip(null);
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, Component.literal(text), x, y, color);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text.getVisualOrderText(), x, y, color);
    }

    /**
     * Draws the runs left to right and returns the x after the text. A run's style colour wins over
     * the given colour; a colour with no alpha bits counts as opaque. Text wholly outside the
     * scissor is neither drawn nor recorded.
     */
    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color) {
        int end = x + font.width(text);
        Rectangle clip = g2.getClipBounds();
        if (clip != null && !clip.intersects(x, y, end - x, font.lineHeight)) return end;
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        StringBuilder plain = new StringBuilder();
        int cx = x;
        for (FormattedCharSequence.Run run : text.runs()) {
            Style s = run.style();
            int rgb = s.getColor() != null ? s.getColor() : color & 0xFFFFFF;
            g2.setColor(new Color((color & 0xFF000000) | rgb, true));
            g2.setFont(GLYPHS[(s.isBold() ? 1 : 0) + (s.isItalic() ? 2 : 0)]);
            for (char ch : run.text().toCharArray()) {
                g2.drawString(String.valueOf(ch), cx, y + 7);
                cx += font.width(String.valueOf(ch));
            }
            plain.append(run.text());
        }
        texts.add(new Text(plain.toString(), x, y));
        return end;
    }

    /** Draws the text with its middle at x. */
    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }
}
