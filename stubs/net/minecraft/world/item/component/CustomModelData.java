// Stand-in for the game's CustomModelData, not the real game: values a model may read.
package net.minecraft.world.item.component;

import java.util.List;

public record CustomModelData(List<Float> floats) {
}
