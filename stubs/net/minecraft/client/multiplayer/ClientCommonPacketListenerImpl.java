// Stand-in for the game's ClientCommonPacketListenerImpl, not the real game: only a mixin target here.
package net.minecraft.client.multiplayer;

public abstract class ClientCommonPacketListenerImpl {
}
