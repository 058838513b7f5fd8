// Stand-in for the game's ClientboundResourcePackPushPacket, not the real game: a server's pack offer.
package net.minecraft.network.protocol.common;

import java.util.UUID;

import net.minecraft.network.protocol.Packet;

public record ClientboundResourcePackPushPacket(UUID id) implements Packet<Object> {
}
