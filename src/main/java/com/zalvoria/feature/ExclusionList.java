/*
 * Holds an insertion-ordered set of excluded ids in memory, filled by load() from the config file.
 * Every mutator writes the set back through save(). Read or write failures are only logged, so the
 * in-memory set stays as it was even when the file cannot be updated.
 */
package com.zalvoria.feature;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zalvoria.ZalvoRia;

import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

/**
 * User-chosen list of item ids that keep the server pack's look. Stored as SkyBlock ids
 * in the config dir (config/zalvoria/excluded.json) and persists across sessions.
 */
public class ExclusionList {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Type SET_TYPE = new TypeToken<LinkedHashSet<String>>(){}.getType();
    /**
     * The path is resolved once, at class initialization, from the Fabric config directory.
     */
    private static final Path PATH = FabricLoader.getInstance().getConfigDir()
            .resolve("zalvoria").resolve("excluded.json");
    private static final Set<String> EXCLUDED = new LinkedHashSet<>();

    public static void load() {
        EXCLUDED.clear();
        try {
            // A missing file leaves the set empty, and a file whose JSON parses to null adds
            // nothing.
            if (Files.exists(PATH)) {
                Set<String> raw = GSON.fromJson(Files.readString(PATH), SET_TYPE);
                if (raw != null) EXCLUDED.addAll(raw);
            }
        } catch (Exception e) {
            ZalvoRia.LOGGER.error("[ZalvoRia] Failed to load excluded.json", e);
        }
    }

    private static void save() {
        try {
            Files.createDirectories(PATH.getParent());
            // The whole file is rewritten as a pretty-printed JSON array in the set's insertion
            // order.
            Files.writeString(PATH, GSON.toJson(EXCLUDED));
        } catch (Exception e) {
            ZalvoRia.LOGGER.error("[ZalvoRia] Failed to save excluded.json", e);
        }
    }

    public static boolean isEmpty() { return EXCLUDED.isEmpty(); }
    public static int size()        { return EXCLUDED.size(); }

    public static boolean isExcluded(String normId) {
        return !EXCLUDED.isEmpty() && EXCLUDED.contains(normId);
    }

    public static void toggle(String normId) {
        // The call flips membership: remove returns false when the id was absent, so the id is
        // then added. The file is saved in both cases.
        if (!EXCLUDED.remove(normId)) EXCLUDED.add(normId);
        save();
    }

    /** Adds all ids to the list when {@code keep} is true, removes them otherwise. */
    public static void setAll(Collection<String> ids, boolean keep) {
        boolean changed = false;
        // The non-short-circuit |= processes every id. For example, keep=true with [A, B], where A
        // is already present, adds only B, sets changed and saves once. When no id changes, no
        // write happens.
        for (String id : ids) changed |= keep ? EXCLUDED.add(id) : EXCLUDED.remove(id);
        if (changed) save();
    }

    public static void clear() {
        EXCLUDED.clear();
        // Saves even when the set was already empty, leaving an empty array on disk.
        save();
    }
}
