// Stand-in for the game's BuiltInRegistries, not the real game: a handful of vanilla items under their ids.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>();

    static {
        register("air", "Air");
        register("paper", "Paper");
        register("bone", "Bone");
        register("dandelion", "Dandelion");
        register("diamond_sword", "Diamond Sword");
        register("player_head", "Player Head");
    }

    private static void register(String id, String name) {
        ITEM.register(Identifier.tryParse(id), new Item(name));
    }
}
