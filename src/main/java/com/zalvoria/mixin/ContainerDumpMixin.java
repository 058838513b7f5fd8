/*
 * Hooks the start of key handling in every container screen: when the pressed key equals the key
 * currently bound to the dump mapping, the stack under the mouse goes to ItemDump.dump. The
 * callback is never cancelled, so the screen's normal key handling still runs afterwards.
 */
package com.zalvoria.mixin;

import com.zalvoria.ZalvoRia;
import com.zalvoria.feature.ItemDump;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.world.inventory.Slot;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Dumps the hovered slot's item when the dump key is pressed in a container screen. */
@Mixin(AbstractContainerScreen.class)
public class ContainerDumpMixin {

    @Shadow protected Slot hoveredSlot;

    @Inject(method = "keyPressed", at = @At("HEAD"))
    private void zalvoria$dumpHovered(KeyEvent event, CallbackInfoReturnable<Boolean> cir) {
        // A null mapping leaves key handling untouched.
        if (ZalvoRia.dumpKey == null) return;
        int bound = KeyMappingHelper.getBoundKeyOf(ZalvoRia.dumpKey).getValue();
        // An unbound key matches no key press.
        if (bound == GLFW.GLFW_KEY_UNKNOWN || event.key() != bound) return;
        // Empty or absent slots are skipped, so dump only receives stacks that hold an item.
        if (hoveredSlot != null && hoveredSlot.hasItem()) {
            ItemDump.dump(hoveredSlot.getItem());
        }
    }
}
