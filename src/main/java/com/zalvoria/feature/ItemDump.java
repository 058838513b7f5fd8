/*
 * Collects the registry id, the SkyBlock id from PaperItemConverter and several data components of
 * one stack, then prints them as color-coded system lines to the local player's chat. Nothing is
 * printed without a player.
 */
package com.zalvoria.feature;

import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.CustomModelData;

/**
 * Prints diagnostic info about the given stack so you can identify the vanilla
 * item <-> SkyBlock item_id mapping. Output goes to chat.
 */
public class ItemDump {

    public static void dump(ItemStack stack) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        if (stack == null || stack.isEmpty()) {
            send("§c[ZalvoRia] empty slot / nothing under cursor");
            return;
        }

        Identifier regId = BuiltInRegistries.ITEM.getKey(stack.getItem());
        String skyId = PaperItemConverter.getSkyblockId(stack);
        Identifier itemModel = stack.get(DataComponents.ITEM_MODEL);
        CustomModelData cmd = stack.get(DataComponents.CUSTOM_MODEL_DATA);
        Component customName = stack.get(DataComponents.CUSTOM_NAME);
        // Only whether a profile component exists is reported, not its contents.
        boolean hasProfile = stack.get(DataComponents.PROFILE) != null;
        CustomData cd = stack.get(DataComponents.CUSTOM_DATA);
        String rawData = cd == null ? "§8(none)" : cd.copyTag().toString();
        // Long custom data is cut off, so a 450-character tag shows its first 300 characters
        // followed by "...".
        if (rawData.length() > 300) rawData = rawData.substring(0, 300) + "...";

        send("§b===== ZalvoRia item dump =====");
        send("§7registry item: §f" + regId);
        send("§7skyblock id:   §f" + (skyId.isEmpty() ? "§8(none)" : skyId));
        send("§7item_model:    §f" + (itemModel == null ? "§8(none)" : itemModel));
        send("§7custom_model_data: §f" + (cmd == null ? "§8(none)" : cmd));
        send("§7has profile:   §f" + hasProfile);
        send("§7custom_name:   §f" + (customName == null ? "§8(none)" : customName.getString()));
        send("§7hover name:    §f" + stack.getHoverName().getString());
        send("§7custom_data:   §f" + rawData);
    }

    /**
     * Lines are dropped silently if the player disappears between calls.
     */
    private static void send(String s) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) mc.player.sendSystemMessage(Component.literal(s));
    }
}
