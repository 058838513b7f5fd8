// Stand-in for the game's ServerboundResourcePackPacket, not the real game: the client's pack status.
package net.minecraft.network.protocol.common;

import java.util.UUID;

import net.minecraft.network.protocol.Packet;

public record ServerboundResourcePackPacket(UUID id, Action action) implements Packet<Object> {
    public enum Action { ACCEPTED, DOWNLOADED, SUCCESSFULLY_LOADED }
}
