// Stand-in for the game's LocalPlayer, not the real game: a main hand, the open container and chat.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class LocalPlayer {
    public AbstractContainerMenu containerMenu = new AbstractContainerMenu();
    /** Every chat line received, as sent. */
    public final List<String> chat = new ArrayList<>();
    private ItemStack mainHand = ItemStack.EMPTY;

    public ItemStack getMainHandItem() {
        return mainHand;
    }

    public void setMainHandItem(ItemStack stack) {
        mainHand = stack;
    }

    /** Shows the line in chat, printed without its formatting codes. */
    public void sendSystemMessage(Component message) {
        chat.add(message.getString());
        System.out.println("[CHAT] " + message.getString().replaceAll("§.", ""));
    }
}
