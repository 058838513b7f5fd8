// Stand-in for authlib's Property, not the real library: one named profile value, such as textures.
package com.mojang.authlib.properties;

public record Property(String name, String value) {
}
