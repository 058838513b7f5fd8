// Stand-in for the game's Items, not the real game: the registered vanilla items by name.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Items {
    public static final Item AIR = get("air");
    public static final Item PAPER = get("paper");
    public static final Item BONE = get("bone");
    public static final Item DIAMOND_SWORD = get("diamond_sword");
    public static final Item PLAYER_HEAD = get("player_head");

    private static Item get(String id) {
        return BuiltInRegistries.ITEM.getValue(Identifier.tryParse(id));
    }
}
