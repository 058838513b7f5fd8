package com.zalvoria.feature;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zalvoria.ZalvoRia;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Maps CLEAN skyblock_id -> English display name so the picker shows real names.
 * Loads two sources (merged):
 *   - bundled  (read-only, ships in the jar)
 *   - user     (config/zalvoria/item_names.json): auto-recorded from debug scans + manual edits
 * User entries win.
 */
public class NameIndex {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Type MAP_TYPE = new TypeToken<LinkedHashMap<String, String>>(){}.getType();
    private static final Path PATH = FabricLoader.getInstance().getConfigDir()
            .resolve("zalvoria").resolve("item_names.json");   // user-editable / auto-record here
    private static final Map<String, String> NAMES = new LinkedHashMap<>();

    public static void load() {
        // Cleared so a reload starts from the bundled file plus the user file only.
        NAMES.clear();
        // 1) bundled seed from the jar
        try (InputStream in = NameIndex.class.getResourceAsStream("/zalvoria/item_names.json")) {
            if (in != null) {
                Map<String, String> raw = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), MAP_TYPE);
                if (raw != null) NAMES.putAll(raw);
            }
        } catch (Exception e) {
            ZalvoRia.LOGGER.error("[ZalvoRia] Failed to read bundled item_names.json", e);
        }
        // 2) user overrides from config (created on first auto-record / by the user)
        try {
            if (Files.exists(PATH)) {
                Map<String, String> raw = GSON.fromJson(Files.readString(PATH), MAP_TYPE);
                // Applied after the bundled map, so putAll lets user entries replace bundled ones
                // with the same key.
                if (raw != null) NAMES.putAll(raw);
            }
        } catch (Exception e) {
            ZalvoRia.LOGGER.error("[ZalvoRia] Failed to load item_names.json", e);
        }
        ZalvoRia.LOGGER.info("[ZalvoRia] Loaded {} item name(s)", NAMES.size());
    }

    /** Exact known name, or null if none. */
    public static String nameFor(String normId) { return NAMES.get(normId); }

    /** Known name, else a readable pretty-name fallback from the ID (so EVERY item shows a label). */
    public static String display(String normId) {
        String n = NAMES.get(normId);
        // An empty stored name counts as missing and falls through to the generated label.
        if (n != null && !n.isEmpty()) return n;
        String s = normId;
        boolean skin = false;
        // 9 is the length of "PET_SKIN_". It is checked before "PET_", which it also starts with.
        // For example, "PET_SKIN_BLACK_CAT" gives "Black Cat (skin)" and "PET_TIGER" gives
        // "Tiger".
        if (s.startsWith("PET_SKIN_")) { s = s.substring(9); skin = true; }
        else if (s.startsWith("PET_")) s = s.substring(4);
        StringBuilder sb = new StringBuilder();
        // Empty pieces from doubled or edge underscores are skipped, so "A__B" gives "A B".
        for (String w : s.toLowerCase().split("_")) {
            if (!w.isEmpty()) sb.append(Character.toUpperCase(w.charAt(0))).append(w.substring(1)).append(' ');
        }
        // Trims the trailing space. An id of exactly "PET_" yields an empty label.
        String pretty = sb.toString().trim();
        return pretty + (skin ? " (skin)" : "");   // distinct tag so skin variants don't read as the base pet
    }

    private static void save() {
        try {
            Files.createDirectories(PATH.getParent());
            // Writes the merged map, bundled entries included. Once saved, those copies load as
            // user entries and override later bundled changes.
            Files.writeString(PATH, GSON.toJson(NAMES));
        } catch (Exception e) {
            ZalvoRia.LOGGER.error("[ZalvoRia] Failed to save item_names.json", e);
        }
    }

    /** Record a name if we don't already have one (never overwrite) and persist. */
    public static void record(String normId, String displayName) {
        // Null or empty ids and names are ignored.
        if (normId == null || normId.isEmpty() || displayName == null || displayName.isEmpty()) return;
        // The first name recorded wins. Each new entry triggers a full file write.
        if (NAMES.containsKey(normId)) return;
        NAMES.put(normId, displayName);
        save();
    }
}
