package com.zalvoria.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalvoria.ZalvoRia;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * The mod's switches, persisted in config/zalvoria/config.json. A missing file gives the defaults;
 * a file that fails to parse is logged and also leaves the defaults.
 */
public class ZalvoRiaConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path PATH = FabricLoader.getInstance().getConfigDir()
            .resolve("zalvoria").resolve("config.json");
    private static ZalvoRiaConfig instance = new ZalvoRiaConfig();

    /** Master switch for the render conversion and the server pack block. */
    public boolean enabled = true;
    /** Answers server resource-pack pushes as loaded without downloading them. */
    public boolean blockServerResourcePack = false;

    public static ZalvoRiaConfig get() { return instance; }

    public static void load() {
        instance = new ZalvoRiaConfig();
        try {
            if (Files.exists(PATH)) {
                ZalvoRiaConfig raw = GSON.fromJson(Files.readString(PATH), ZalvoRiaConfig.class);
                if (raw != null) instance = raw;
            }
        } catch (Exception e) {
            ZalvoRia.LOGGER.error("[ZalvoRia] Failed to load config.json", e);
        }
    }

    public static void save() {
        try {
            Files.createDirectories(PATH.getParent());
            Files.writeString(PATH, GSON.toJson(instance));
        } catch (Exception e) {
            ZalvoRia.LOGGER.error("[ZalvoRia] Failed to save config.json", e);
        }
    }
}
