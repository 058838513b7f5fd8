package com.zalvoria.feature;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.mojang.authlib.properties.PropertyMap;
import com.zalvoria.ZalvoRia;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ResolvableProfile;

/**
 * Renders custom player-head items via stored textures.
 *
 * <p>Textures are persisted keyed by SkyBlock id. Copy mode harvests a
 * correctly-textured held head and stores its texture; rendering then builds a
 * fresh {@code PROFILE}-component head from that texture.
 */
public class SkullManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Type MAP_TYPE =
            new TypeToken<LinkedHashMap<String, String>>() {}.getType();
    private static final Path PATH =
            FabricLoader.getInstance().getConfigDir().resolve("zalvoria").resolve("skull_map.json");

    /** skyblock id (normalized) -> base64 texture value. */
    private static final Map<String, String> TEXTURES = new LinkedHashMap<>();
    /** Cache of built, resolved heads so we don't rebuild profiles each frame. */
    private static final Map<String, ItemStack> CACHE = new LinkedHashMap<>();

    /**
     * Load the bundled /zalvoria/skull_map.json resource, then the user's config
     * on top. The user's config wins on conflicts. Writes nothing on first run.
     */
    public static void load() {
        TEXTURES.clear();
        // The cache is cleared together with the textures so no head built from an old texture
        // survives a reload.
        CACHE.clear();
        // Keys are normalized so a STARRED_ id resolves the same as the base id.
        putAllNormalized(readBundled("/zalvoria/skull_map.json"));
        try {
            if (Files.exists(PATH)) {
                // User entries overwrite bundled ones under the same normalized key. If parsing
                // fails, the bundled entries stay loaded.
                putAllNormalized(GSON.fromJson(Files.readString(PATH), MAP_TYPE));
            }
        } catch (Exception e) {
            ZalvoRia.LOGGER.error("[ZalvoRia] Failed to load skull_map.json", e);
        }
        ZalvoRia.LOGGER.info("[ZalvoRia] Loaded {} skull(s)", TEXTURES.size());
    }

    /** Add {@code raw} entries into TEXTURES under their normalized SkyBlock id. */
    private static void putAllNormalized(Map<String, String> raw) {
        if (raw == null) return;
        for (Map.Entry<String, String> e : raw.entrySet()) {
            TEXTURES.put(PaperItemConverter.normalizeSkyId(e.getKey()), e.getValue());
        }
    }

    /** Read a bundled skull map resource via the classloader, or null. */
    private static Map<String, String> readBundled(String resourcePath) {
        try (InputStream in = SkullManager.class.getResourceAsStream(resourcePath)) {
            if (in == null) return null;
            return GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), MAP_TYPE);
        } catch (Exception e) {
            ZalvoRia.LOGGER.error("[ZalvoRia] Failed to read bundled {}", resourcePath, e);
            return null;
        }
    }

    private static void save() {
        try {
            Files.createDirectories(PATH.getParent());
            // Writes every loaded texture, bundled ones included. After the first save, the user
            // file holds the full set.
            Files.writeString(PATH, GSON.toJson(TEXTURES));
        } catch (Exception e) {
            ZalvoRia.LOGGER.error("[ZalvoRia] Failed to save skull_map.json", e);
        }
    }

    /**
     * Lets forRender skip head lookups entirely when nothing is stored.
     */
    public static boolean isEmpty() {
        return TEXTURES.isEmpty();
    }

    /**
     * COPY MODE: store the held head's texture under its SkyBlock id so heads
     * with that id can be rebuilt later.
     */
    public static String copyFromHeld(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return "§cHold a player head";
        ResolvableProfile rp = stack.get(DataComponents.PROFILE);
        if (rp == null) return "§cHeld item is not a player head (no profile)";

        String value = textureValue(rp.partialProfile());
        if (value == null) return "§cThat head has no texture data";

        String skyId = PaperItemConverter.getSkyblockId(stack);
        if (skyId.isEmpty()) return "§cHeld head has no skyblock id to key on";

        String key = PaperItemConverter.normalizeSkyId(skyId);
        TEXTURES.put(key, value);
        // Drops the cached head so the next headFor builds one from the new texture.
        CACHE.remove(key);
        save();
        return "§aCopied skull for §f" + key + " §7(" + TEXTURES.size() + " stored)";
    }

    /**
     * If {@code stack} is a head with profile texture data, store that texture
     * under the (already-normalized) SkyBlock id. Returns true if a texture was
     * stored.
     */
    public static boolean tryCapture(String normId, ItemStack stack) {
        // normId must already be normalized, because it is used as the key unchanged. Every
        // successful capture rewrites the file.
        ResolvableProfile rp = stack.get(DataComponents.PROFILE);
        if (rp == null) return false;
        String value = textureValue(rp.partialProfile());
        if (value == null) return false;
        TEXTURES.put(normId, value);
        CACHE.remove(normId);
        save();
        return true;
    }

    /** Pull the base64 value out of a GameProfile's textures property. */
    private static String textureValue(GameProfile gp) {
        if (gp == null) return null;
        Collection<Property> props = gp.properties().get("textures");
        // Only the first "textures" property is used. Null means there is no texture data.
        return props.isEmpty() ? null : props.iterator().next().value();
    }

    /**
     * Build (or return cached) a full-profile player head for a SkyBlock id, or
     * null if no texture is stored.
     */
    public static ItemStack headFor(String normId) {
        String value = TEXTURES.get(normId);
        if (value == null) return null;
        ItemStack cached = CACHE.get(normId);
        if (cached != null) return cached;

        Multimap<String, Property> props = LinkedHashMultimap.create();
        props.put("textures", new Property("textures", value));
        // The UUID is derived from the texture bytes, so the same texture always gets the same
        // UUID across heads and runs.
        GameProfile gp = new GameProfile(
                UUID.nameUUIDFromBytes(value.getBytes(StandardCharsets.UTF_8)), "zalvoria", new PropertyMap(props));
        ItemStack head = new ItemStack(Items.PLAYER_HEAD);
        // Created as already resolved, so rendering needs no profile lookup.
        head.set(DataComponents.PROFILE, ResolvableProfile.createResolved(gp));
        // The same instance is returned on every later call until the entry is invalidated.
        CACHE.put(normId, head);
        return head;
    }
}
