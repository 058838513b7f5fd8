package com.zalvoria.feature;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvoria.ZalvoRia;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the bundled skyblock_id -> craft-category map (item_categories.json,
 * e.g. "Weapons" / "Armor" / "Tools" / "Accessories" / ...).
 * Drives group-by-category in the item picker. Pure client-side; the file ships
 * inside the mod jar.
 */
public class CategoryIndex {

    private static final Gson GSON = new Gson();
    /**
     * The TypeToken keeps the generic type for Gson, and LinkedHashMap keeps the file's key order.
     */
    private static final Type MAP_TYPE = new TypeToken<LinkedHashMap<String, String>>(){}.getType();

    /** Display/sort order for the groups; only these become buckets besides "Other". */
    private static final String[] ORDER = {
            "Weapons", "Armor", "Tools", "Accessories", "Pets", "Pet Items", "Pet Skins",
            "Cosmetic", "Reforge", "Bait", "Bazaar"
    };

    private static final Map<String, String> CAT = new LinkedHashMap<>(); // skyId -> category
    private static final List<String> BUCKETS = new ArrayList<>();        // categories present, ordered

    public static void load() {
        // Both are cleared so calling load again rebuilds them instead of stacking entries.
        CAT.clear();
        BUCKETS.clear();
        // If the resource is missing or fails to parse, CAT stays empty, no bucket is built and
        // every id falls to "Other".
        try (InputStream in = CategoryIndex.class.getResourceAsStream("/zalvoria/item_categories.json")) {
            if (in != null) {
                Map<String, String> raw = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), MAP_TYPE);
                if (raw != null) CAT.putAll(raw);
            }
        } catch (Exception e) {
            ZalvoRia.LOGGER.error("[ZalvoRia] Failed to read bundled item_categories.json", e);
        }

        // ordered bucket list: known categories that actually occur, in ORDER
        for (String c : ORDER) if (CAT.containsValue(c)) BUCKETS.add(c);

        ZalvoRia.LOGGER.info("[ZalvoRia] Loaded {} categorized item(s), {} buckets", CAT.size(), BUCKETS.size());
    }

    /**
     * Ids absent from the file map to "Other"; otherwise the file's category string comes back as
     * is.
     */
    public static String bucketOf(String normId) {
        return CAT.getOrDefault(normId, "Other");
    }

    /** Buckets in display order, always ending with "Other". */
    public static List<String> buckets() {
        // Returns a copy, so callers can't alter BUCKETS. "Other" is appended on each call and
        // never stored.
        List<String> out = new ArrayList<>(BUCKETS);
        out.add("Other");
        return out;
    }
}
