package com.zalvoria;

import com.mojang.blaze3d.platform.InputConstants;
import com.zalvoria.command.ZalvoRiaCommand;
import com.zalvoria.config.ZalvoRiaConfig;
import com.zalvoria.feature.CategoryIndex;
import com.zalvoria.feature.DebugScanner;
import com.zalvoria.feature.ExclusionList;
import com.zalvoria.feature.NameIndex;
import com.zalvoria.feature.PaperItemConverter;
import com.zalvoria.feature.SkullManager;
import com.zalvoria.screen.ZalvoRiaScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fabric client entry point. It loads every index before registering the keys, the command and the
 * tick handler, so none of those runs against unloaded data.
 */
public class ZalvoRia implements ClientModInitializer {

    public static final String MOD_ID = "zalvoria";
    public static final Logger LOGGER = LoggerFactory.getLogger("ZalvoRia");

    /**
     * Assigned once in onInitializeClient and null before it. Both keys start unbound, so a press
     * only arrives after the user binds one.
     */
    public static KeyMapping openMenuKey;
    public static KeyMapping dumpKey;

    @Override
    public void onInitializeClient() {
        ZalvoRiaConfig.load();
        PaperItemConverter.load();  // skyblock id -> vanilla item
        SkullManager.load();        // skyblock id -> captured skull data
        NameIndex.load();           // skyblock id -> display name
        CategoryIndex.load();       // skyblock id -> craft category (for grouping)
        ExclusionList.load();       // user-chosen ids to hide (persisted by skyblock id)

        // Menu key: default unbound; bind it in Controls.
        openMenuKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.zalvoria.open_menu",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_UNKNOWN,
                KeyMapping.Category.MISC
        ));

        // Debug dump key: default unbound (rebind in Options > Controls).
        dumpKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.zalvoria.dump",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_UNKNOWN,
                KeyMapping.Category.MISC
        ));

        ClientCommandRegistrationCallback.EVENT.register(ZalvoRiaCommand::register);

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Drains every press queued since the last tick. Each press opens a new ZalvoRiaScreen
            // that replaces the current one, so several presses in one tick leave the last screen
            // open.
            while (openMenuKey.consumeClick()) {
                client.setScreen(new ZalvoRiaScreen());
            }
            // Runs every client tick, after key handling.
            DebugScanner.tick();  // no-op unless `debug on`
        });

        LOGGER.info("[ZalvoRia] Initialized");
    }
}
