/*
 * When both the enabled and blockServerResourcePack config flags are set, intercepts the server's
 * resource pack push before the client acts on it and answers with the three status replies a
 * successful load would produce. It then cancels the normal handling. With either flag off the
 * push is handled as usual.
 */
package com.zalvoria.mixin;

import com.zalvoria.ZalvoRia;
import com.zalvoria.config.ZalvoRiaConfig;

import net.minecraft.client.multiplayer.ClientCommonPacketListenerImpl;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundResourcePackPushPacket;
import net.minecraft.network.protocol.common.ServerboundResourcePackPacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Blocks server resource pack pushes when enabled in the config. */
@Mixin(ClientCommonPacketListenerImpl.class)
public abstract class ResourcePackPushMixin {

    @Shadow protected abstract void send(Packet<?> packet);

    @Inject(method = "handleResourcePackPush", at = @At("HEAD"), cancellable = true)
    private void zalvoria$blockServerPack(ClientboundResourcePackPushPacket packet, CallbackInfo ci) {
        if (!ZalvoRiaConfig.get().enabled || !ZalvoRiaConfig.get().blockServerResourcePack) return;
        // Report the pack as accepted and loaded without actually downloading it.
        send(new ServerboundResourcePackPacket(packet.id(), ServerboundResourcePackPacket.Action.ACCEPTED));
        // Each reply carries the pushed pack's id, sent in the order ACCEPTED, DOWNLOADED,
        // SUCCESSFULLY_LOADED, the sequence a real load produces.
        send(new ServerboundResourcePackPacket(packet.id(), ServerboundResourcePackPacket.Action.DOWNLOADED));
        send(new ServerboundResourcePackPacket(packet.id(), ServerboundResourcePackPacket.Action.SUCCESSFULLY_LOADED));
        ZalvoRia.LOGGER.info("[ZalvoRia] Blocked server resource pack push, replied ACCEPTED+DOWNLOADED+SUCCESSFULLY_LOADED");
        // Cancelling at HEAD skips the vanilla handler entirely, so the client neither downloads
        // nor applies the pack.
        ci.cancel();
    }
}
