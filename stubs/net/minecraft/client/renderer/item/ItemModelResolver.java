// Stand-in for the game's ItemModelResolver, not the real renderer: only a mixin target here.
package net.minecraft.client.renderer.item;

public class ItemModelResolver {
}
