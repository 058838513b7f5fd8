// Stand-in for the game's DataComponentType, not the real game: the key of one kind of stack data.
package net.minecraft.core.component;

public final class DataComponentType<T> {
}
