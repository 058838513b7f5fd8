// Stand-in for the game's AbstractContainerScreen, not the real game: only a mixin target here.
package net.minecraft.client.gui.screens.inventory;

public abstract class AbstractContainerScreen {
}
