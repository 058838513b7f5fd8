// Stand-in for the game's MouseButtonEvent, not the real game: where a click lands.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y) {
}
