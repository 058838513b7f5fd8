// Stand-in for the game's DataComponents, not the real game: the stack data that the mod reads.
package net.minecraft.core.component;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.item.component.ResolvableProfile;

public final class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>();
    public static final DataComponentType<Component> CUSTOM_NAME = new DataComponentType<>();
    /** A stack's default is its own item's id. */
    public static final DataComponentType<Identifier> ITEM_MODEL = new DataComponentType<>();
    public static final DataComponentType<CustomModelData> CUSTOM_MODEL_DATA = new DataComponentType<>();
    public static final DataComponentType<ResolvableProfile> PROFILE = new DataComponentType<>();
}
