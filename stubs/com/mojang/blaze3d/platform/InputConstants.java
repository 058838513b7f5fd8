// Stand-in for the game client's InputConstants, not the real class: keys as a type and a code.
package com.mojang.blaze3d.platform;

public final class InputConstants {

    public enum Type {
        KEYSYM;

        public Key getOrCreate(int keyCode) {
            return new Key(this, keyCode);
        }
    }

    public record Key(Type type, int value) {
        public int getValue() {
            return value;
        }
    }
}
