/*
 * Shows the mod's menu as a centred 220×172 panel. init lays out the panel, the item-id box and
 * six button rectangles. extractRenderState draws labels into those rectangles, and mouseClicked
 * hit-tests the same arrays, so init must run before either. The two switches flip the shared
 * ZalvoRiaConfig instance and save it at once. The held-item actions go through toChat, which
 * posts each action's returned message as a chat line.
 */
package com.zalvoria.screen;

import static com.zalvoria.screen.ItemSelectorScreen.drawBtn;
import static com.zalvoria.screen.ItemSelectorScreen.inside;

import com.zalvoria.config.ZalvoRiaConfig;
import com.zalvoria.feature.ExclusionList;
import com.zalvoria.feature.PaperItemConverter;
import com.zalvoria.feature.SkullManager;

import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * The mod's menu: the two config switches, the item picker, copying the held head's texture,
 * mapping the held item to a typed item id and clearing the exclusions.
 */
public class ZalvoRiaScreen extends Screen {

    private EditBox itemId;
    private int left, top, panelW, panelH;
    /**
     * Every rectangle here is {x, y, width, height}.
     */
    private int[] conversionBtn, packBtn, chooseBtn, copyBtn, mapBtn, clearBtn;

    public ZalvoRiaScreen() {
        super(Component.literal("ZalvoRia"));
    }

    @Override
    protected void init() {
        panelW = 220;
        panelH = 172;
        // Centres the panel. On a 400×300 screen, left = 200 − 110 = 90 and top = 150 − 86 = 64,
        // and the button rows then sit 20 pixels apart from top + 24.
        left = width / 2 - panelW / 2;
        top = height / 2 - panelH / 2;
        int x0 = left + 10;
        int w = panelW - 20;

        conversionBtn = new int[]{x0, top + 24, w, 15};
        packBtn = new int[]{x0, top + 44, w, 15};
        chooseBtn = new int[]{x0, top + 64, w, 15};
        copyBtn = new int[]{x0, top + 84, w, 15};
        // The box fills the gap between copyBtn, which ends at top + 99, and mapBtn at top + 124.
        // mapBtn reads the box's value only when it is clicked.
        itemId = new EditBox(font, x0, top + 106, w, 14, Component.literal("item id"));
        itemId.setHint(Component.literal("item id, e.g. minecraft:dandelion"));
        // Only this box is a registered widget, so super.extractRenderState draws it and the base
        // screen routes input to it. The button arrays are drawn and hit-tested by hand instead.
        addRenderableWidget(itemId);
        mapBtn = new int[]{x0, top + 124, w, 15};
        clearBtn = new int[]{x0, top + 148, w, 15};
        // Focus starts in the item-id box, so typed text lands there without a click first.
        setInitialFocus(itemId);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float delta) {
        // The translucent panel and its one-pixel top line are filled before
        // super.extractRenderState, so the item-id widget draws over the panel.
        ctx.fill(left, top, left + panelW, top + panelH, 0xE60E1116);
        ctx.fill(left, top, left + panelW, top + 1, 0xFF55616F);
        super.extractRenderState(ctx, mouseX, mouseY, delta);
        ctx.text(font, "§lZalvoRia", left + 10, top + 8, 0xFFFFFFFF);

        ZalvoRiaConfig cfg = ZalvoRiaConfig.get();
        // Labels read the config on every frame, so a toggle shows its new state on the next draw.
        drawBtn(ctx, font, conversionBtn, "Conversion: " + (cfg.enabled ? "§aON" : "§cOFF"),
                mouseX, mouseY, 0xFF222932);
        drawBtn(ctx, font, packBtn, "Block server pack: " + (cfg.blockServerResourcePack ? "§aON" : "§cOFF"),
                mouseX, mouseY, 0xFF222932);
        drawBtn(ctx, font, chooseBtn, "Choose items…", mouseX, mouseY, 0xFF222932);
        drawBtn(ctx, font, copyBtn, "Copy held skull", mouseX, mouseY, 0xFF222932);
        drawBtn(ctx, font, mapBtn, "Map held item", mouseX, mouseY, 0xFF222932);
        drawBtn(ctx, font, clearBtn, "Clear exclusions", mouseX, mouseY, 0xFF222932);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean dbl) {
        double mx = event.x();
        double my = event.y();
        ZalvoRiaConfig cfg = ZalvoRiaConfig.get();
        if (inside(conversionBtn, mx, my)) {
            // The shared instance is flipped and saved straight away, so the file always matches
            // the menu. A failed save is only logged by ZalvoRiaConfig.
            cfg.enabled = !cfg.enabled;
            ZalvoRiaConfig.save();
            return true;
        }
        if (inside(packBtn, mx, my)) {
            cfg.blockServerResourcePack = !cfg.blockServerResourcePack;
            ZalvoRiaConfig.save();
            return true;
        }
        // The picker is given this screen, and JobsTest job10 shows that its Done button returns
        // here.
        if (inside(chooseBtn, mx, my)) { Minecraft.getInstance().setScreen(new ItemSelectorScreen(this)); return true; }
        if (inside(copyBtn, mx, my)) { toChat(SkullManager::copyFromHeld); return true; }
        if (inside(mapBtn, mx, my)) {
            // The box text is read at click time. An empty or unknown id is left for mapHeldItem
            // to reject with its own message.
            toChat(held -> PaperItemConverter.mapHeldItem(held, itemId.getValue()));
            return true;
        }
        // Clearing the exclusions posts no chat message, unlike the copy and map buttons.
        if (inside(clearBtn, mx, my)) { ExclusionList.clear(); return true; }
        // Clicks that miss every rectangle go to the base screen, which hands them to the item-id
        // widget.
        return super.mouseClicked(event, dbl);
    }

    /** Runs {@code action} on the main-hand stack and sends the message it returns to chat. */
    private static void toChat(Function<ItemStack, String> action) {
        LocalPlayer player = Minecraft.getInstance().player;
        // Without a player, for example outside a world, the action does not run at all, so
        // nothing is reported.
        if (player != null) player.sendSystemMessage(Component.literal(action.apply(player.getMainHandItem())));
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running behind the menu instead of pausing it.
        return false;
    }
}
