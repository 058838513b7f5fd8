// Stand-in for the game's KeyEvent, not the real game: the key code of a press.
package net.minecraft.client.input;

public record KeyEvent(int key) {
}
