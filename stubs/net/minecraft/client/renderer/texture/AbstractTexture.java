/* Stand-in for the game's AbstractTexture: it owns one GL texture id. */
package net.minecraft.client.renderer.texture;

import org.lwjgl.opengl.GL11;

public abstract class AbstractTexture implements ITextureObject {
    private int glTextureId = -1;

    @Override
    public int func_110552_b() {
        if (glTextureId == -1) {
            glTextureId = GL11.glGenTextures();
        }
        return glTextureId;
    }

    public void func_147631_c() {
        if (glTextureId != -1) {
            GL11.glDeleteTextures(glTextureId);
            glTextureId = -1;
        }
    }
}
