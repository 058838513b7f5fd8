// Stand-in for the game's CommandBuildContext, not the real game: nothing here reads it.
package net.minecraft.commands;

public interface CommandBuildContext {
}
