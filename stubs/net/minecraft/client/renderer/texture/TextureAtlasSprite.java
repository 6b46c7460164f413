/* Stand-in for the game's TextureAtlasSprite, with only what this library calls. */
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
    protected final String iconName;

    protected TextureAtlasSprite(String iconName) {
        this.iconName = iconName;
    }

    /**
     * One tick of animation; a sprite with no animation does nothing.
     */
    public void func_94219_l() {
    }
}
