// Stand-in for the game's Screen, not the real game: size, font, its text boxes and input hooks.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    public int width;
    public int height;
    protected Font font;
    private final List<EditBox> renderables = new ArrayList<>();
    /** The box that typed text goes to. */
    public EditBox focused;

    protected Screen(Component title) {
        this.title = title;
    }

    /** Called by setScreen: sizes the screen, drops its old widgets and builds it again. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.width = width;
        this.height = height;
        this.font = minecraft.font;
        renderables.clear();
        focused = null;
        init();
    }

    protected void init() {
    }

    protected <T extends EditBox> T addRenderableWidget(T widget) {
        renderables.add(widget);
        return widget;
    }

    protected void setInitialFocus(EditBox box) {
        focused = box;
    }

    public void extractRenderState(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float delta) {
        for (EditBox box : renderables) box.extractRenderState(ctx, mouseX, mouseY, delta);
    }

    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        return false;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        return false;
    }

    public void onClose() {
        Minecraft.getInstance().setScreen(null);
    }

    public boolean isPauseScreen() {
        return true;
    }
}
