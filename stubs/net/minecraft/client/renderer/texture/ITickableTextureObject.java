/* Stand-in for the game's ITickableTextureObject. */
package net.minecraft.client.renderer.texture;

public interface ITickableTextureObject extends ITextureObject, ITickable {
}
