// Stand-in for the game's ItemStack, not the real game: an item and the components set on it.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR);

    private final Item item;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item) {
        this.item = item;
    }

    public boolean isEmpty() {
        return item == Items.AIR;
    }

    public Item getItem() {
        return item;
    }

    /** A component set on the stack; unset, ITEM_MODEL is the item's own id and the rest are null. */
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        if (components.containsKey(type)) return (T) components.get(type);
        return type == DataComponents.ITEM_MODEL ? (T) BuiltInRegistries.ITEM.getKey(item) : null;
    }

    public <T> void set(DataComponentType<T> type, T value) {
        components.put(type, value);
    }

    public ItemStack copy() {
        return transmuteCopy(item);
    }

    /** A stack of {@code target} that carries the components set on this one. */
    public ItemStack transmuteCopy(Item target) {
        ItemStack out = new ItemStack(target);
        out.components.putAll(components);
        return out;
    }

    public Component getHoverName() {
        Component name = get(DataComponents.CUSTOM_NAME);
        return name != null ? name : item.getName();
    }
}
