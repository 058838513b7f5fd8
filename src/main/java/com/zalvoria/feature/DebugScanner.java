package com.zalvoria.feature;

import com.zalvoria.ZalvoRia;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Bulk id -> item harvester, toggled by /zalvoria debug on/off (off = zero overhead).
 * While on, every tick it scans the slots of the player's current container menu, and
 * for each distinct SkyBlock id not already seen in this session it records the name
 * and, if the id isn't mapped yet, logs one line:
 *   <id> -> <minecraft item>   [+skull if a skull is captured]
 * Ids already mapped are skipped (use /zalvoria dump to inspect those). Each new
 * entry is also echoed to your chat and the latest.log. Clears the session set on
 * `debug off`.
 */
public class DebugScanner {

    private static boolean enabled = false;
    private static final Set<String> seen = new HashSet<>();

    public static boolean isEnabled() { return enabled; }
    public static int seenCount()     { return seen.size(); }

    public static void setEnabled(boolean e) {
        enabled = e;
        // Turning off drops the seen set, so the next session reprocesses every id it meets.
        if (!e) seen.clear();   // fresh session each time it's turned back on
    }

    public static void tick() {
        if (!enabled) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        AbstractContainerMenu menu = mc.player.containerMenu;
        if (menu == null) return;
        // Every slot of the open menu is rescanned each tick. The seen set keeps repeats down to
        // one id read plus one set lookup.
        for (Slot slot : menu.slots) {
            scan(slot.getItem());
        }
    }

    private static void scan(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return;
        String skyId = PaperItemConverter.getSkyblockId(stack);
        // Stacks without a SkyBlock id are ignored. getSkyblockId is used here as returning empty,
        // not null.
        if (skyId.isEmpty()) return;
        String norm = PaperItemConverter.normalizeSkyId(skyId);

        // Dedup is by normalized id, so raw ids that normalize alike are processed once per
        // session.
        if (!seen.add(norm)) return;   // already processed this session

        // Index the display name even for mapped ids; record() no-ops if a name is already known.
        NameIndex.record(norm, stack.getHoverName().getString().trim());

        // The name is recorded before this return so already mapped ids still gain a display name.
        if (PaperItemConverter.hasSkyblockMapping(norm)) return;

        Identifier reg = BuiltInRegistries.ITEM.getKey(stack.getItem());
        boolean skull = SkullManager.tryCapture(norm, stack);
        PaperItemConverter.recordMapping(norm, reg.toString());

        // Example line: "SOME_ID -> minecraft:player_head +skull".
        String line = norm + " -> " + reg + (skull ? " +skull" : "");
        ZalvoRia.LOGGER.info("[ZalvoRia debug] {}", line);
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            mc.player.sendSystemMessage(Component.literal("§b[ZalvoRia] §7" + line));
        }
    }
}
