/*
 * Replaces the stack argument of four item model resolver methods with the result of
 * PaperItemConverter.forRender before their bodies run, so models and layers are chosen from the
 * converted stack.
 */
package com.zalvoria.mixin;

import com.zalvoria.feature.PaperItemConverter;

import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/** Passes every item stack through {@link PaperItemConverter} before the item model resolver uses it. */
@Mixin(ItemModelResolver.class)
public class ItemModelResolverMixin {

    /**
     * With argsOnly, Mixin captures only parameters; each listed method needs a single ItemStack
     * parameter for the capture to resolve.
     */
    @ModifyVariable(method = {"updateForTopItem", "updateForLiving", "updateForNonLiving", "appendItemLayers"},
            at = @At("HEAD"), argsOnly = true)
    private ItemStack zalvoria$convertForRender(ItemStack stack) {
        return PaperItemConverter.forRender(stack);
    }
}
