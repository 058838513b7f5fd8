/*
 * Gives each test a freshly booted mod and ready-made stacks. start wipes the config folder and
 * boots through Launcher, so every test begins with default files. sky and withData put a SkyBlock
 * id into a stack's custom data. head adds a player profile, with or without a texture. handler
 * calls a mixin's private method by reflection, standing in for the woven call site.
 */
package com.zalvoria;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.mojang.authlib.properties.PropertyMap;
import com.zalvoria.feature.DebugScanner;

import host.Launcher;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ResolvableProfile;

/** Starts the mod as the launcher does, in a fresh config folder, and builds SkyBlock stacks. */
final class Game {

    /** A head texture value: base64 of {"textures":{}}. */
    static final String TEXTURE = "eyJ0ZXh0dXJlcyI6e319";

    static Minecraft mc() { return Minecraft.getInstance(); }

    static void start() throws Exception {
        // Debug scanning is switched off before the boot, so an earlier test's debug mode does not
        // carry into the next one.
        DebugScanner.setEnabled(false);
        Path config = FabricLoader.getInstance().getConfigDir();
        if (Files.exists(config)) {
            try (Stream<Path> files = Files.walk(config)) {
                // Reverse order lists each path after everything inside it, so files are deleted
                // before their folders. File.delete reports a failure only by returning false,
                // which is ignored here.
                files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        // The boot comes after the wipe, so the mod writes fresh starter files; job11 checks the
        // starter item_map.json.
        Launcher.boot();
    }

    static Path file(String name) {
        return FabricLoader.getInstance().getConfigDir().resolve("zalvoria").resolve(name);
    }

    static List<String> chat() { return mc().player.chat; }

    /** The texts that the open screen draws, without formatting codes. */
    static List<String> shown() {
        // The screen is drawn with the mouse off-window, and § codes are stripped, so a label such
        // as "§aON" compares as "ON".
        return Launcher.draw().texts.stream().map(t -> Launcher.plain(t.text())).toList();
    }

    static ItemStack withData(Item item, CompoundTag tag) {
        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        return stack;
    }

    static ItemStack sky(Item item, String id) {
        CompoundTag tag = new CompoundTag();
        // The id goes under the key "id" of custom data, which is where getSkyblockId reads it in
        // the rules tests.
        tag.putString("id", id);
        return withData(item, tag);
    }

    /** A head with a profile that carries {@code texture} (none when null), keyed by {@code id} unless null. */
    static ItemStack head(String id, String texture) {
        Multimap<String, Property> props = LinkedHashMultimap.create();
        // A null texture leaves the map empty, giving a profile with no textures; copyFromHeld
        // rejects such a head.
        if (texture != null) props.put("textures", new Property("textures", texture));
        // A null id gives a head with no custom data, the case copyFromHeld reports as having
        // nothing to key on.
        ItemStack stack = id == null ? new ItemStack(Items.PLAYER_HEAD) : sky(Items.PLAYER_HEAD, id);
        stack.set(DataComponents.PROFILE, ResolvableProfile.createResolved(
                new GameProfile(UUID.randomUUID(), "someone", new PropertyMap(props))));
        return stack;
    }

    /** Calls a mixin's private handler, as the woven target would. */
    static Object handler(Object mixin, Class<?> mixinClass, String name, Object... args) throws Exception {
        // Only the name is matched, so the first declared method with that name is invoked with
        // the arguments as given.
        for (Method m : mixinClass.getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                // setAccessible lets the private handler be called. An exception thrown inside it
                // arrives wrapped in InvocationTargetException.
                return m.invoke(mixin, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
