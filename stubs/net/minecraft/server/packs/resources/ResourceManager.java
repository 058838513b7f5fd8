// Stand-in for the game's ResourceManager, not the real game: the namespaces of the loaded packs.
package net.minecraft.server.packs.resources;

import java.util.Set;

@FunctionalInterface
public interface ResourceManager {
    Set<String> getNamespaces();
}
