/*
 * Pins down the rules behind the jobs, each on a freshly booted mod. Covered here: how
 * getSkyblockId finds and normalises ids, NameIndex's fallback names, the failure messages of
 * mapHeldItem and copyFromHeld, and a config file that fails to parse.
 */
package com.zalvoria;

import static com.zalvoria.Game.TEXTURE;
import static com.zalvoria.Game.head;
import static com.zalvoria.Game.sky;
import static com.zalvoria.Game.withData;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalvoria.config.ZalvoRiaConfig;
import com.zalvoria.feature.NameIndex;
import com.zalvoria.feature.PaperItemConverter;
import com.zalvoria.feature.SkullManager;

import java.nio.file.Files;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules that the jobs rest on and that no job test reaches. */
class RulesTest {

    @BeforeEach
    void start() throws Exception {
        Game.start();
    }

    @Test
    void skyblockIdsAreNormalisedAndPetsKeyedByTheirType() {
        // The "starred_" prefix is dropped and the rest upper-cased, so starred_hyperion becomes
        // HYPERION.
        assertEquals("HYPERION", PaperItemConverter.normalizeSkyId("starred_hyperion"));
        // A stack without custom data yields "", not null.
        assertEquals("", PaperItemConverter.getSkyblockId(new ItemStack(Items.PAPER)));

        CompoundTag extra = new CompoundTag();
        extra.putString("id", "ASPECT_OF_THE_END");
        CompoundTag legacy = new CompoundTag();
        // The older layout, with the id nested under ExtraAttributes, is read as well.
        legacy.put("ExtraAttributes", extra);
        assertEquals("ASPECT_OF_THE_END", PaperItemConverter.getSkyblockId(withData(Items.DIAMOND_SWORD, legacy)));

        CompoundTag pet = new CompoundTag();
        pet.putString("id", "PET");
        // A PET id with a petInfo type becomes PET_ plus that type. Without a type it stays plain
        // PET.
        pet.putString("petInfo", "{\"type\":\"ENDER_DRAGON\",\"tier\":\"LEGENDARY\"}");
        assertEquals("PET_ENDER_DRAGON", PaperItemConverter.getSkyblockId(withData(Items.PLAYER_HEAD, pet)));
        pet.putString("petInfo", "{\"tier\":\"LEGENDARY\"}");
        assertEquals("PET", PaperItemConverter.getSkyblockId(withData(Items.PLAYER_HEAD, pet)));
    }

    @Test
    void displayNamesFallBackToAReadableId() {
        NameIndex.record("HYPERION", "Hyperion");
        assertEquals("Hyperion", NameIndex.display("HYPERION"));
        // Unrecorded ids are made readable. PET_SKIN_BLACK_CAT becomes "Black Cat (skin)", the
        // PET_ prefix is dropped, and a double underscore gives a single space.
        assertEquals("Black Cat (skin)", NameIndex.display("PET_SKIN_BLACK_CAT"));
        assertEquals("Tiger", NameIndex.display("PET_TIGER"));
        assertEquals("Dark Claymore", NameIndex.display("DARK__CLAYMORE"));
    }

    @Test
    void mapHeldItemKeysOnIdOrForeignModelAndExplainsFailures() {
        // The checks run in order: empty hand, then unknown target item, then nothing to key on.
        assertEquals("§cHold an item in your main hand", PaperItemConverter.mapHeldItem(ItemStack.EMPTY, "bone"));
        assertEquals("§cUnknown item: minecraft:nothing",
                PaperItemConverter.mapHeldItem(sky(Items.PAPER, "MYSTERY_PAPER"), "minecraft:nothing"));
        assertEquals("§cHeld item has no skyblock id or item_model to key on",
                PaperItemConverter.mapHeldItem(new ItemStack(Items.PAPER), "bone"));

        ItemStack modelled = new ItemStack(Items.PAPER);
        modelled.set(DataComponents.ITEM_MODEL, Identifier.tryParse("hypixel:gem"));
        // A stack with no id but an item_model is keyed on the model. The bare "bone" resolves to
        // minecraft:bone.
        assertEquals("§aMapped item_model §fhypixel:gem §a-> §fminecraft:bone",
                PaperItemConverter.mapHeldItem(modelled, "bone"));
        // forRender applies the model mapping just made.
        assertSame(Items.BONE, PaperItemConverter.forRender(modelled).getItem());
    }

    @Test
    void copyFromHeldExplainsWhatItCannotCopy() {
        // Each failure returns a red message, and none of them stores a skull.
        assertEquals("§cHold a player head", SkullManager.copyFromHeld(ItemStack.EMPTY));
        assertEquals("§cHeld item is not a player head (no profile)",
                SkullManager.copyFromHeld(sky(Items.PAPER, "MYSTERY_PAPER")));
        assertEquals("§cThat head has no texture data", SkullManager.copyFromHeld(head("MYSTERY_HEAD", null)));
        assertEquals("§cHeld head has no skyblock id to key on",
                SkullManager.copyFromHeld(head(null, TEXTURE)));
        assertTrue(SkullManager.isEmpty());
    }

    @Test
    void anUnreadableConfigLeavesTheDefaults() throws Exception {
        Files.createDirectories(Game.file("config.json").getParent());
        // Truncated JSON makes Gson throw. load logs the error and keeps the defaults it set
        // before parsing.
        Files.writeString(Game.file("config.json"), "{\"enabled\": false, broken");
        ZalvoRiaConfig.load();
        assertTrue(ZalvoRiaConfig.get().enabled);
        assertFalse(ZalvoRiaConfig.get().blockServerResourcePack);
    }
}
