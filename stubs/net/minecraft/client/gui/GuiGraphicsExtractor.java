// Stand-in for the game's GuiGraphicsExtractor, not the real renderer: it draws nothing and keeps each text with its place;
// a mostly opaque fill paints over the texts that start inside it.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphicsExtractor {
    /** A text as drawn: its left edge, top and width. */
    public record Drawn(String text, int x, int y, int width) {
    }

    public final List<Drawn> texts = new ArrayList<>();

    public void fill(int x0, int y0, int x1, int y1, int color) {
        if (color >>> 24 < 0x80) return;
        texts.removeIf(t -> t.x() >= x0 && t.x() < x1 && t.y() >= y0 && t.y() < y1);
    }

    public void text(Font font, String text, int x, int y, int color) {
        texts.add(new Drawn(text, x, y, font.width(text)));
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color);
    }
}
