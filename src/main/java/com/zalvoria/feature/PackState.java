/*
 * Caches in a static flag whether the resource manager offers the hypixel_skyblock namespace,
 * rechecked periodically by tick or at once by refresh.
 */
package com.zalvoria.feature;

import net.minecraft.client.Minecraft;

public class PackState {

    private static final String PACK_NAMESPACE = "hypixel_skyblock";
    private static boolean loaded = false;
    private static int     ticks  = 0;

    public static boolean customTexturesLoaded() { return loaded; }

    // Re-checks the loaded resource namespaces once every 20 ticks.
    public static void tick() {
        // Pre-increment counts this call, so calls 1 to 19 return early and the 20th resets and
        // refreshes.
        if (++ticks < 20) return;
        ticks = 0;
        refresh();
    }

    public static void refresh() {
        Minecraft mc = Minecraft.getInstance();
        // A null client or resource manager yields false instead of throwing.
        loaded = mc != null && mc.getResourceManager() != null
            && mc.getResourceManager().getNamespaces().contains(PACK_NAMESPACE);
    }
}
