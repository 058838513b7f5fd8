// Stand-in for the game's Identifier, not the real game: a "namespace:path" id.
package net.minecraft.resources;

public record Identifier(String namespace, String path) {

    /** Parses "path" (namespace minecraft) or "namespace:path"; null for an invalid id. */
    public static Identifier tryParse(String id) {
        int colon = id.indexOf(':');
        String namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
        String path = id.substring(colon + 1);
        return namespace.matches("[a-z0-9_.-]+") && path.matches("[a-z0-9_./-]+")
                ? new Identifier(namespace, path) : null;
    }

    public String getNamespace() {
        return namespace;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
