/* Stand-in for the game's TextureUtil: the missing image and GL texture uploads. */
package net.minecraft.client.renderer.texture;

import java.nio.IntBuffer;
import java.util.Arrays;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

public class TextureUtil {
    /**
     * 16x16 ARGB pixels, a magenta and black checker of 8x8 squares.
     */
    public static final int[] field_110999_b = new int[256];

    static {
        for (int i = 0; i < field_110999_b.length; i++) {
            field_110999_b[i] = ((i >> 3 ^ i >> 7) & 1) == 0 ? 0xFFF800F8 : 0xFF000000;
        }
    }

    /**
     * Rewrites in place the width x height image at the start of pixels as a (width + 2 * border)
     * x (height + 2 * border) image whose border repeats the edge pixels.
     */
    public static void func_147948_a(int[] pixels, int width, int height, int border) {
        int[] image = Arrays.copyOf(pixels, width * height);
        int fullWidth = width + 2 * border;
        for (int y = 0; y < height + 2 * border; y++) {
            int row = Math.min(Math.max(y - border, 0), height - 1) * width;
            for (int x = 0; x < fullWidth; x++) {
                pixels[y * fullWidth + x] = image[row + Math.min(Math.max(x - border, 0), width - 1)];
            }
        }
    }

    /**
     * Binds the texture and allocates its levels 0 to mipLevels, each half the size of the one
     * before. Anisotropic filtering is left at GL's default.
     */
    public static void func_147946_a(int textureId, int mipLevels, int width, int height, float anisotropy) {
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, textureId);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL12.GL_TEXTURE_MAX_LEVEL, mipLevels);
        for (int level = 0; level <= mipLevels; level++) {
            GL11.glTexImage2D(GL11.GL_TEXTURE_2D, level, GL11.GL_RGBA, width >> level, height >> level, 0,
                    GL12.GL_BGRA, GL12.GL_UNSIGNED_INT_8_8_8_8_REV, (IntBuffer) null);
        }
    }

    /**
     * Uploads ARGB pixels[level] into the bound texture at x, y, every level at half the size and
     * offset of the one before.
     */
    public static void func_147955_a(int[][] pixels, int width, int height, int x, int y, boolean linear, boolean clamp) {
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, linear ? GL11.GL_LINEAR_MIPMAP_LINEAR : GL11.GL_NEAREST_MIPMAP_LINEAR);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, linear ? GL11.GL_LINEAR : GL11.GL_NEAREST);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, clamp ? GL11.GL_CLAMP : GL11.GL_REPEAT);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, clamp ? GL11.GL_CLAMP : GL11.GL_REPEAT);
        for (int level = 0; level < pixels.length; level++) {
            GL11.glTexSubImage2D(GL11.GL_TEXTURE_2D, level, x >> level, y >> level, width >> level, height >> level,
                    GL12.GL_BGRA, GL12.GL_UNSIGNED_INT_8_8_8_8_REV, pixels[level]);
        }
    }
}
