// Stand-in for the game's Packet, not the real game: a message between client and server.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
