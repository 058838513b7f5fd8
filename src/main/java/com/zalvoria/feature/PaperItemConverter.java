package com.zalvoria.feature;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalvoria.ZalvoRia;
import com.zalvoria.config.ZalvoRiaConfig;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/**
 * Chooses the item a SkyBlock stack is drawn as. Mappings are keyed either by normalized SkyBlock
 * id or by the full "namespace:path" item_model string.
 */
public class PaperItemConverter {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path MAP_PATH =
            FabricLoader.getInstance().getConfigDir().resolve("zalvoria").resolve("item_map.json");

    /** Raw JSON shape of item_map.json. */
    private static class MapFile {
        Map<String, String> byItemModel = new LinkedHashMap<>();
        Map<String, String> bySkyblockId = new LinkedHashMap<>();
    }

    /**
     * Both maps are rebuilt by load(), and their values are always registered items.
     * BY_SKYBLOCK_ID keys are always normalized; BY_ITEM_MODEL keys are stored exactly as written.
     */
    private static final Map<String, Item> BY_ITEM_MODEL = new LinkedHashMap<>();
    private static final Map<String, Item> BY_SKYBLOCK_ID = new LinkedHashMap<>();

    /**
     * Build the runtime maps: the bundled /zalvoria/item_map.json resource
     * first, then the user's config file layered on top. The user file wins on
     * conflicts. On first run (no user file and no bundled resource) a Bat Wand
     * default is auto-written so the file exists for the user to edit.
     */
    public static void load() {
        // Clearing first makes a reload drop entries removed from the file. Bundled entries are
        // then applied again underneath the user file.
        BY_ITEM_MODEL.clear();
        BY_SKYBLOCK_ID.clear();

        MapFile bundled = readBundled("/zalvoria/item_map.json");
        if (bundled != null) apply(bundled);

        try {
            // The starter file is written only when neither the user file nor the bundled resource
            // exists. An existing user file that parses to null is skipped.
            if (Files.exists(MAP_PATH)) {
                MapFile user = GSON.fromJson(Files.readString(MAP_PATH), MapFile.class);
                if (user != null) apply(user);          // user overrides bundled
            } else if (bundled == null) {
                // No bundled file → write a starter one so it's discoverable.
                MapFile def = defaults();
                Files.createDirectories(MAP_PATH.getParent());
                Files.writeString(MAP_PATH, GSON.toJson(def));
                apply(def);
            }
        } catch (Exception ex) {
            // If the user file fails to parse, the bundled entries applied above stay loaded.
            ZalvoRia.LOGGER.error("[ZalvoRia] Failed to load item_map.json", ex);
        }
        ZalvoRia.LOGGER.info("[ZalvoRia] Loaded {} item_model + {} skyblock_id conversion(s)",
                BY_ITEM_MODEL.size(), BY_SKYBLOCK_ID.size());
    }

    private static void apply(MapFile file) {
        // item_model keys must match model.toString() exactly. SkyBlock keys are normalized, so
        // "starred_x" and "X" land on the same key and the later one applied wins.
        if (file.byItemModel != null) resolve(file.byItemModel, BY_ITEM_MODEL, false);
        if (file.bySkyblockId != null) resolve(file.bySkyblockId, BY_SKYBLOCK_ID, true);
    }

    /** Read a bundled map resource via the classloader, or null. */
    private static MapFile readBundled(String resourcePath) {
        try (InputStream in = PaperItemConverter.class.getResourceAsStream(resourcePath)) {
            if (in == null) return null;
            return GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), MapFile.class);
        } catch (Exception e) {
            ZalvoRia.LOGGER.error("[ZalvoRia] Failed to read bundled {}", resourcePath, e);
            return null;
        }
    }

    /** Resolve item-id values to Items, skipping (not failing on) unknowns. */
    private static void resolve(Map<String, String> raw, Map<String, Item> out, boolean upperKey) {
        for (Map.Entry<String, String> e : raw.entrySet()) {
            // A malformed or unregistered value skips only that entry, so one bad line never
            // empties the map.
            Identifier itemId = Identifier.tryParse(e.getValue());
            if (itemId == null || !BuiltInRegistries.ITEM.containsKey(itemId)) {
                ZalvoRia.LOGGER.warn("[ZalvoRia] item_map: unknown item '{}' for '{}', skipping", e.getValue(), e.getKey());
                continue;
            }
            out.put(upperKey ? normalizeSkyId(e.getKey()) : e.getKey(),
                    BuiltInRegistries.ITEM.getValue(itemId));
        }
    }

    /** Uppercase and strip the "STARRED_" prefix. */
    public static String normalizeSkyId(String id) {
        // Only one prefix is removed: "starred_hyperion" becomes "HYPERION", and
        // "STARRED_STARRED_X" becomes "STARRED_X".
        String s = id.toUpperCase();
        return s.startsWith("STARRED_") ? s.substring("STARRED_".length()) : s;
    }

    private static MapFile defaults() {
        MapFile f = new MapFile();
        f.bySkyblockId.put("BAT_WAND", "minecraft:dandelion");
        return f;
    }

    /** Resolve the target Item: skyblock id first, then item_model. Null if none. */
    private static Item targetFor(ItemStack stack) {
        String skyId = getSkyblockId(stack);
        // The SkyBlock id wins. The item_model is only tried when there is no id or the id has no
        // mapping.
        if (!skyId.isEmpty()) {
            Item byId = BY_SKYBLOCK_ID.get(normalizeSkyId(skyId));
            if (byId != null) return byId;
        }
        Identifier model = stack.get(DataComponents.ITEM_MODEL);
        if (model != null) {
            Item byModel = BY_ITEM_MODEL.get(model.toString());
            if (byModel != null) return byModel;
        }
        return null;
    }

    /** Read the on-disk file (or an empty one) with both sub-maps non-null. */
    private static MapFile readFile() throws Exception {
        // Returns a file whose sub-maps are never null, so callers can put into them directly. A
        // missing file and a file containing JSON null both come back empty.
        MapFile file = Files.exists(MAP_PATH)
                ? GSON.fromJson(Files.readString(MAP_PATH), MapFile.class) : new MapFile();
        if (file == null) file = new MapFile();
        if (file.byItemModel == null) file.byItemModel = new LinkedHashMap<>();
        if (file.bySkyblockId == null) file.bySkyblockId = new LinkedHashMap<>();
        return file;
    }

    private static void writeFile(MapFile file) throws Exception {
        Files.createDirectories(MAP_PATH.getParent());
        Files.writeString(MAP_PATH, GSON.toJson(file));
    }

    /**
     * Record the held item in the map under its most stable key, as the given
     * {@code <namespace>:<id>} value, then reload.
     *
     * <p>Prefers the <b>SkyBlock id</b> when present and falls back to a
     * non-vanilla <b>item_model</b> for items with no skyblock id.
     */
    public static String mapHeldItem(ItemStack stack, String itemIdStr) {
        // Returns a chat message, not a status. "§c" marks a failure and "§a" a success.
        if (stack == null || stack.isEmpty()) return "§cHold an item in your main hand";

        Identifier itemId = Identifier.tryParse(itemIdStr);
        if (itemId == null || !BuiltInRegistries.ITEM.containsKey(itemId)) {
            return "§cUnknown item: " + itemIdStr;
        }

        Identifier model = stack.get(DataComponents.ITEM_MODEL);
        String skyId = getSkyblockId(stack);
        try {
            MapFile file = readFile();
            String how;
            if (!skyId.isEmpty()) {
                String key = normalizeSkyId(skyId);
                // The value is stored in canonical form, so an input of "dandelion" is saved as
                // "minecraft:dandelion".
                file.bySkyblockId.put(key, itemId.toString());
                how = "skyblock id §f" + key;
            } else if (model != null && !model.getNamespace().equals("minecraft")) {
                file.byItemModel.put(model.toString(), itemId.toString());
                how = "item_model §f" + model;
            } else {
                return "§cHeld item has no skyblock id or item_model to key on";
            }
            writeFile(file);
            // Reloading applies the new entry through the same bundled-then-user layering as
            // startup.
            load();
            return "§aMapped " + how + " §a-> §f" + itemId;
        } catch (Exception e) {
            return "§cFailed: " + e.getMessage();
        }
    }

    /** True if the skyblock id has a loaded runtime replacement mapping. */
    public static boolean hasSkyblockMapping(String normId) {
        return BY_SKYBLOCK_ID.containsKey(normId);
    }

    /** Live view of the mapped skyblock ids. */
    public static Set<String> allSkyblockIds() {
        // Removing ids from this view removes the mappings themselves.
        return BY_SKYBLOCK_ID.keySet();
    }

    /**
     * Record an id -> replacement mapping into the live map and the on-disk
     * item_map.json. Unknown item ids are ignored.
     */
    public static void recordMapping(String normId, String itemRegistryId) {
        // normId is stored as given, not normalized here. The value is saved as passed in, and
        // only the live map is updated, without a full reload.
        Identifier itemId = Identifier.tryParse(itemRegistryId);
        if (itemId == null || !BuiltInRegistries.ITEM.containsKey(itemId)) return;
        try {
            MapFile file = readFile();
            file.bySkyblockId.put(normId, itemRegistryId);
            writeFile(file);
            BY_SKYBLOCK_ID.put(normId, BuiltInRegistries.ITEM.getValue(itemId));
        } catch (Exception e) {
            ZalvoRia.LOGGER.error("[ZalvoRia] Failed to record mapping {} -> {}", normId, itemRegistryId, e);
        }
    }

    /**
     * Extracts the SkyBlock item ID from the item's CUSTOM_DATA tag.
     * Handles both the root-level "id" tag and the "ExtraAttributes.id" path.
     * Returns an empty string if no SkyBlock ID is present.
     */
    public static String getSkyblockId(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return "";
        CustomData cd = stack.get(DataComponents.CUSTOM_DATA);
        if (cd == null) return "";
        // Works on a copy, so reading the tag cannot alter the stack.
        CompoundTag tag = cd.copyTag();

        // Root-level "id" field
        String id = tag.getStringOr("id", "");

        // Fallback: "ExtraAttributes.id"
        if (id.isEmpty()) {
            CompoundTag extra = tag.getCompoundOrEmpty("ExtraAttributes");
            id = extra.getStringOr("id", "");
        }

        // Pets: the tag id is just "PET"; the pet type is inside the petInfo JSON.
        // Reconstruct a type-specific key (e.g. "PET_ENDER_DRAGON").
        if (id.equals("PET")) {
            // petInfo is read only from the root tag, not from ExtraAttributes.
            String petInfo = tag.getStringOr("petInfo", "");
            int i = petInfo.indexOf("\"type\":\"");
            if (i >= 0) {
                // 8 is the length of "type":" including its quotes. For
                // {"type":"ENDER_DRAGON",...} this yields "PET_ENDER_DRAGON". With no type, an
                // empty type, or a space after the colon, the result stays "PET".
                int s = i + 8;
                int e = petInfo.indexOf('"', s);
                if (e > s) return "PET_" + petInfo.substring(s, e);
            }
        }
        return id;
    }

    /** True if {@code stack}'s item_model points at a non-vanilla namespace. */
    private static boolean hasForeignItemModel(ItemStack stack) {
        Identifier model = stack.get(DataComponents.ITEM_MODEL);
        return model != null && !model.getNamespace().equals("minecraft");
    }

    /**
     * The single render-time conversion routine. Returns what should be shown
     * for {@code stack}: a stored custom head, its remapped vanilla equivalent
     * for a mapped item, a copy with a foreign item_model stripped, or the
     * original stack when nothing applies (disabled or excluded via
     * {@link ExclusionList}). Never mutates {@code stack}.
     */
    public static ItemStack forRender(ItemStack stack) {
        // The order matters. Exclusion beats everything, and a stored head beats an item remap.
        if (stack == null || stack.isEmpty()) return stack;
        if (!ZalvoRiaConfig.get().enabled) return stack;

        String skyId = getSkyblockId(stack);
        String norm = skyId.isEmpty() ? "" : normalizeSkyId(skyId);

        // Excluded ids are rendered exactly as the server sent them.
        if (!norm.isEmpty() && ExclusionList.isExcluded(norm)) return stack;

        // Heads without a profile: render the stored texture as a real custom head.
        if (!norm.isEmpty() && !SkullManager.isEmpty() && stack.get(DataComponents.PROFILE) == null) {
            // Only stacks without a profile are replaced. Heads that already carry a texture
            // render as sent. The returned head is shared, so it must not be modified.
            ItemStack head = SkullManager.headFor(norm);
            if (head != null) return head;
        }

        // Swap to the mapped vanilla item and/or strip a non-vanilla item_model.
        Item target = targetFor(stack);
        boolean needRemap = target != null && stack.getItem() != target;
        boolean needStrip = hasForeignItemModel(stack);
        if (!needRemap && !needStrip) return stack;
        // transmuteCopy keeps the stack's components but changes the item. Either branch works on
        // a copy, so the original stack is never touched.
        ItemStack out = needRemap ? stack.transmuteCopy(target) : stack.copy();
        // Points item_model at the item's own id, for example minecraft:dandelion. This replaces
        // any foreign model carried over by the copy.
        out.set(DataComponents.ITEM_MODEL, BuiltInRegistries.ITEM.getKey(out.getItem()));
        return out;
    }
}
