/*
 * Tests each job of the mod end to end on a fresh boot. The tests drive the mod the way the game
 * would: through client commands, key clicks followed by ticks, and menu clicks and typing through
 * Launcher. Mixin handlers are called directly through Game.handler. Results are checked in chat
 * lines, in the files under config/zalvoria, and in the shared config and exclusion state.
 * Conversion and pack blocking both depend on the static ZalvoRiaConfig, so the tests that set it
 * rely on the next boot's wipe.
 */
package com.zalvoria;

import static com.zalvoria.Game.chat;
import static com.zalvoria.Game.handler;
import static com.zalvoria.Game.head;
import static com.zalvoria.Game.mc;
import static com.zalvoria.Game.TEXTURE;
import static com.zalvoria.Game.shown;
import static com.zalvoria.Game.sky;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;
import com.zalvoria.config.ZalvoRiaConfig;
import com.zalvoria.feature.CategoryIndex;
import com.zalvoria.feature.DebugScanner;
import com.zalvoria.feature.ExclusionList;
import com.zalvoria.feature.PaperItemConverter;
import com.zalvoria.feature.SkullManager;
import com.zalvoria.mixin.ContainerDumpMixin;
import com.zalvoria.mixin.ItemModelResolverMixin;
import com.zalvoria.mixin.ResourcePackPushMixin;
import com.zalvoria.screen.ZalvoRiaScreen;

import host.Launcher;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundResourcePackPushPacket;
import net.minecraft.network.protocol.common.ServerboundResourcePackPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** One test a job, numbered as in GAPS.md. */
class JobsTest {

    @BeforeEach
    void start() throws Exception {
        // Every test boots again, getting a wiped config folder, a new dispatcher and a new
        // player.
        Game.start();
    }

    /**
     * Calls the render handler as the item model resolver would. assertSame on the result tells
     * "left unchanged" apart from "a converted copy".
     */
    private static ItemStack render(ItemStack stack) throws Exception {
        return (ItemStack) handler(new ItemModelResolverMixin(), ItemModelResolverMixin.class,
                "zalvoria$convertForRender", stack);
    }

    private static InputConstants.Key bind(KeyMapping mapping, int code) {
        // Returns the key so KeyMapping.click can press the same key that the mapping now holds.
        InputConstants.Key key = InputConstants.Type.KEYSYM.getOrCreate(code);
        mapping.setKey(key);
        return key;
    }

    @Test
    void job1StartRegistersUnboundKeysCommandTickHandlerAndCategories() {
        // A value of −1 means unbound, so both keys are registered without a default binding.
        assertEquals(-1, KeyMappingHelper.getBoundKeyOf(ZalvoRia.openMenuKey).getValue());
        assertEquals(-1, KeyMappingHelper.getBoundKeyOf(ZalvoRia.dumpKey).getValue());
        // execute returns the command's result, 1 on success. The lambda source swallows any
        // messages.
        assertEquals(1, Launcher.dispatcher.execute("zalvoria debug on", message -> { }));
        mc().player.containerMenu.slots.add(new Slot(sky(Items.BONE, "WITHER_BLOOD")));
        // The slot is added after debug is turned on, and the tick then scans the open container.
        // A count of 1 shows that the end-of-tick handler runs the scan.
        mc().tick();
        assertEquals(1, DebugScanner.seenCount());
        // WITHER_BLOOD is filed under "Reforge" by the categories loaded at start.
        assertEquals("Reforge", CategoryIndex.bucketOf("WITHER_BLOOD"));
    }

    @Test
    void job2MenuKeyOpensTheMenuOnTheNextTick() {
        KeyMapping.click(bind(ZalvoRia.openMenuKey, 77));
        // The key press alone opens nothing; the screen appears only after the next tick handles
        // the click.
        assertNull(mc().screen);
        mc().tick();
        assertInstanceOf(ZalvoRiaScreen.class, mc().screen);
    }

    @Test
    void job3CommandOpensTheMenuOnTheNextTick() {
        Launcher.dispatcher.execute("zalvoria", message -> { });
        // The command defers the open to the next tick in the same way as the key.
        assertNull(mc().screen);
        mc().tick();
        assertInstanceOf(ZalvoRiaScreen.class, mc().screen);
    }

    @Test
    void job4DumpDescribesTheHeldStack() {
        Launcher.run("/zalvoria dump");
        // With an empty hand, the dump reports an empty slot instead of failing.
        assertTrue(chat().contains("§c[ZalvoRia] empty slot / nothing under cursor"));
        mc().player.setMainHandItem(sky(Items.DIAMOND_SWORD, "HYPERION"));
        Launcher.run("/zalvoria dump");
        assertTrue(chat().contains("§7registry item: §fminecraft:diamond_sword"));
        assertTrue(chat().contains("§7skyblock id:   §fHYPERION"));
        mc().player = null;
        // With no player, the dump command returns 0 rather than throwing.
        assertEquals(0, Launcher.dispatcher.execute("zalvoria dump", message -> { }));
    }

    @Test
    void job5DebugHarvestRecordsNewIdsAndCountsThem() throws Exception {
        ItemStack bone = sky(Items.BONE, "MYSTERY_BONE");
        // A custom name lets the harvest also record the display name in item_names.json.
        bone.set(DataComponents.CUSTOM_NAME, Component.literal("Mystery Bone"));
        mc().player.containerMenu.slots.add(new Slot(bone));
        mc().player.containerMenu.slots.add(new Slot(head("MYSTERY_HEAD", TEXTURE)));
        // Launcher.run ticks once after the command, so both slots have been scanned before the
        // asserts.
        Launcher.run("/zalvoria debug on");
        assertTrue(chat().contains("§b[ZalvoRia] §7MYSTERY_BONE -> minecraft:bone"));
        assertTrue(chat().contains("§b[ZalvoRia] §7MYSTERY_HEAD -> minecraft:player_head +skull"));
        // The harvest writes three files: id to registry item, id to display name and, for heads
        // only, id to texture.
        assertTrue(Files.readString(Game.file("item_map.json")).contains("\"MYSTERY_BONE\": \"minecraft:bone\""));
        assertTrue(Files.readString(Game.file("item_names.json")).contains("\"MYSTERY_BONE\": \"Mystery Bone\""));
        assertTrue(Files.readString(Game.file("skull_map.json")).contains("\"MYSTERY_HEAD\": \"" + TEXTURE + "\""));
        Launcher.run("/zalvoria debug off");
        // Turning debug off reports how many new ids were recorded, here 2, one for each slot.
        assertTrue(chat().get(chat().size() - 1).contains("recorded §f2§7 item(s)"));
    }

    @Test
    void job6DumpKeyDumpsTheHoveredSlot() throws Exception {
        bind(ZalvoRia.dumpKey, 68);
        ContainerDumpMixin screen = new ContainerDumpMixin();
        // hoveredSlot is set by reflection, so the handler finds a stack under the cursor.
        Field hovered = ContainerDumpMixin.class.getDeclaredField("hoveredSlot");
        hovered.setAccessible(true);
        hovered.set(screen, new Slot(sky(Items.BONE, "MYSTERY_BONE")));
        // Key code 69 does not match the bound 68, so nothing is dumped. The callback info
        // argument is null.
        handler(screen, ContainerDumpMixin.class, "zalvoria$dumpHovered", new KeyEvent(69), null);
        assertTrue(chat().isEmpty());
        handler(screen, ContainerDumpMixin.class, "zalvoria$dumpHovered", new KeyEvent(68), null);
        assertTrue(chat().contains("§7skyblock id:   §fMYSTERY_BONE"));
    }

    @Test
    void job7RenderConversion() throws Exception {
        ItemStack batWand = sky(Items.PAPER, "BAT_WAND");
        // BAT_WAND is in the starter map as a dandelion, so both the drawn item and its item_model
        // change.
        ItemStack drawn = render(batWand);
        assertEquals("minecraft:dandelion", BuiltInRegistries.ITEM.getKey(drawn.getItem()).toString());
        assertEquals("minecraft:dandelion", drawn.get(DataComponents.ITEM_MODEL).toString());

        ExclusionList.toggle("BAT_WAND");
        // Once the id is excluded, render hands back the very same stack.
        assertSame(batWand, render(batWand));

        SkullManager.tryCapture("MYSTERY_HEAD", head("MYSTERY_HEAD", TEXTURE));
        // A texture captured for MYSTERY_HEAD is put on a bare head with that id when it is drawn.
        ItemStack bareHead = render(sky(Items.PLAYER_HEAD, "MYSTERY_HEAD"));
        assertEquals(TEXTURE, bareHead.get(DataComponents.PROFILE).partialProfile()
                .properties().get("textures").iterator().next().value());

        ItemStack foreign = sky(Items.PAPER, "UNMAPPED");
        foreign.set(DataComponents.ITEM_MODEL, Identifier.tryParse("hypixel:shiny"));
        // An unmapped stack with a foreign model is drawn with paper's own model, while the
        // original keeps hypixel:shiny. This shows the conversion works on a copy.
        assertEquals("minecraft:paper", render(foreign).get(DataComponents.ITEM_MODEL).toString());
        assertEquals("hypixel:shiny", foreign.get(DataComponents.ITEM_MODEL).toString());

        ZalvoRiaConfig.get().enabled = false;
        // With the master switch off, even a stack the conversion would change is returned
        // untouched.
        assertSame(foreign, render(foreign));
    }

    /** The listener's connection: it keeps what is sent. */
    static class Connection extends ResourcePackPushMixin {
        final List<Packet<?>> sent = new ArrayList<>();

        @Override
        protected void send(Packet<?> packet) {
            sent.add(packet);
        }
    }

    @Test
    void job8ServerPackPushIsAnsweredAndCancelledOnlyWhenBlocked() throws Exception {
        UUID id = UUID.randomUUID();
        Connection connection = new Connection();
        // One callback is used for two passes: first with the default switches, where blocking is
        // off, then with blocking on but the master switch off. Neither pass sends anything or
        // cancels, so both switches are needed.
        CallbackInfo untouched = new CallbackInfo("handleResourcePackPush", true);
        handler(connection, ResourcePackPushMixin.class, "zalvoria$blockServerPack",
                new ClientboundResourcePackPushPacket(id), untouched);
        ZalvoRiaConfig.get().blockServerResourcePack = true;
        ZalvoRiaConfig.get().enabled = false;
        handler(connection, ResourcePackPushMixin.class, "zalvoria$blockServerPack",
                new ClientboundResourcePackPushPacket(id), untouched);
        assertTrue(connection.sent.isEmpty());
        assertFalse(untouched.isCancelled());

        ZalvoRiaConfig.get().enabled = true;
        CallbackInfo blocked = new CallbackInfo("handleResourcePackPush", true);
        handler(connection, ResourcePackPushMixin.class, "zalvoria$blockServerPack",
                new ClientboundResourcePackPushPacket(id), blocked);
        // With both switches on, the push is answered with three packets in order, accepted,
        // downloaded and successfully loaded, and the push itself is cancelled.
        assertEquals(List.of(new ServerboundResourcePackPacket(id, ServerboundResourcePackPacket.Action.ACCEPTED),
                new ServerboundResourcePackPacket(id, ServerboundResourcePackPacket.Action.DOWNLOADED),
                new ServerboundResourcePackPacket(id, ServerboundResourcePackPacket.Action.SUCCESSFULLY_LOADED)),
                connection.sent);
        assertTrue(blocked.isCancelled());
    }

    @Test
    void job9MenuControlsDoTheirJobs() {
        Launcher.run("/zalvoria");
        Launcher.click("Conversion");
        // load rereads the file, so the asserts check what each click saved and not just the value
        // in memory.
        ZalvoRiaConfig.load();
        assertFalse(ZalvoRiaConfig.get().enabled);
        Launcher.click("Block server pack");
        ZalvoRiaConfig.load();
        assertTrue(ZalvoRiaConfig.get().blockServerResourcePack);
        // The hint text is drawn because the item-id box is still empty.
        assertTrue(shown().containsAll(List.of("Conversion: OFF", "Block server pack: ON",
                "item id, e.g. minecraft:dandelion")));

        mc().player.setMainHandItem(head("MYSTERY_HEAD", TEXTURE));
        Launcher.click("Copy held skull");
        // The message reports how many skulls are now stored, here 1.
        assertTrue(chat().contains("§aCopied skull for §fMYSTERY_HEAD §7(1 stored)"));

        mc().player.setMainHandItem(sky(Items.PAPER, "MYSTERY_PAPER"));
        // type fills the focused item-id box, and the map button then reads that value.
        Launcher.run("type minecraft:bone");
        Launcher.click("Map held item");
        assertTrue(chat().contains("§aMapped skyblock id §fMYSTERY_PAPER §a-> §fminecraft:bone"));
        assertTrue(PaperItemConverter.hasSkyblockMapping("MYSTERY_PAPER"));

        ExclusionList.toggle("MYSTERY_PAPER");
        Launcher.click("Clear exclusions");
        assertTrue(ExclusionList.isEmpty());
    }

    @Test
    void job10PickerFiltersTogglesAndActsOnShownRows() throws Exception {
        // Recorded ids join the starter entries in the picker. "Ender Dragon" comes from the
        // display fallback for PET_ENDER_DRAGON.
        PaperItemConverter.recordMapping("HYPERION", "minecraft:diamond_sword");
        PaperItemConverter.recordMapping("PET_ENDER_DRAGON", "minecraft:player_head");
        Launcher.run("/zalvoria");
        Launcher.click("Choose items");
        assertTrue(shown().containsAll(List.of("search name or id", "Bat Wand", "Hyperion", "Ender Dragon")));

        // The search "dragon" hides Hyperion, and clicking a row toggles that row's exclusion.
        Launcher.run("type dragon");
        assertFalse(shown().contains("Hyperion"));
        Launcher.click("Ender Dragon");
        assertTrue(ExclusionList.isExcluded("PET_ENDER_DRAGON"));

        // Typing an empty string clears the search. The Weapons category then shows the two
        // weapons and hides the pet.
        Launcher.run("type ");
        Launcher.click("Weapons");
        assertTrue(shown().containsAll(List.of("Bat Wand", "Hyperion")));
        assertFalse(shown().contains("Ender Dragon"));
        // Keep shown and Revert shown act only on the rows in view, so the pet excluded earlier
        // stays excluded. The list is saved to excluded.json.
        Launcher.click("Keep shown");
        assertTrue(ExclusionList.isExcluded("HYPERION") && ExclusionList.isExcluded("BAT_WAND"));
        Launcher.click("Revert shown");
        assertFalse(ExclusionList.isExcluded("HYPERION") || ExclusionList.isExcluded("BAT_WAND"));
        assertTrue(ExclusionList.isExcluded("PET_ENDER_DRAGON"));
        assertTrue(Files.readString(Game.file("excluded.json")).contains("PET_ENDER_DRAGON"));

        // Done returns to the menu that opened the picker.
        Launcher.click("Done");
        assertInstanceOf(ZalvoRiaScreen.class, mc().screen);
    }

    @Test
    void job11StarterMapIsWrittenAndUserEntriesApplyAfterAReload() throws Exception {
        // A fresh boot writes the starter map with BAT_WAND already in it.
        assertTrue(Files.readString(Game.file("item_map.json")).contains("\"BAT_WAND\": \"minecraft:dandelion\""));
        Files.writeString(Game.file("item_map.json"), "{\"bySkyblockId\": {\"MYSTERY_PAPER\": \"minecraft:bone\"}}");
        // The user entry sits under "bySkyblockId" and takes effect only after another boot
        // reloads the file.
        Launcher.boot();
        assertSame(Items.BONE, render(sky(Items.PAPER, "MYSTERY_PAPER")).getItem());
    }
}
