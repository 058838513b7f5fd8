// Stand-in for the game's Font, not the real renderer: every character is 6 pixels wide.
package net.minecraft.client.gui;

public class Font {
    public int width(String text) {
        return text.replaceAll("§.", "").length() * 6;
    }
}
