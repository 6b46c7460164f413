package org.zalvetro.particles.atlas.sprite;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureUtil;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.resources.data.AnimationMetadataSection;
import net.minecraft.util.ResourceLocation;

/**
 * One image in the atlas. Each frame holds one ARGB pixel array per mip level, level k at the icon
 * size shifted right by k.
 */
public class Sprite extends TextureAtlasSprite {
    private static final int BORDER = 8;

    private List<int[][]> framesTextureData = new ArrayList<>();
    private AnimationMetadataSection animationMetadata;
    /**
     * The animation's image frames in the order they show, and how many ticks each shows.
     */
    private int[] frameOrder;
    private int[] frameTimes;
    private int frameCounter;
    private int tickCounter;
    private int width;
    private int height;
    private int border;
    private int originX;
    private int originY;
    private float minU;
    private float maxU;
    private float minV;
    private float maxV;

    public Sprite(String name) {
        super(name);
    }

    public String getIconName() {
        return iconName;
    }

    public int getIconWidth() {
        return width;
    }

    public void setIconWidth(int width) {
        this.width = width;
    }

    public int getIconHeight() {
        return height;
    }

    public void setIconHeight(int height) {
        this.height = height;
    }

    public int getOriginX() {
        return originX;
    }

    public int getOriginY() {
        return originY;
    }

    public float getMinU() {
        return minU;
    }

    public float getMaxU() {
        return maxU;
    }

    public float getMinV() {
        return minV;
    }

    public float getMaxV() {
        return maxV;
    }

    /**
     * Places the sprite at originX, originY in an atlas of the given size. The UVs leave out the
     * border.
     */
    public void initSprite(int atlasWidth, int atlasHeight, int originX, int originY) {
        this.originX = originX;
        this.originY = originY;
        minU = (float) (originX + border) / atlasWidth;
        maxU = (float) (originX + width - border) / atlasWidth;
        minV = (float) (originY + border) / atlasHeight;
        maxV = (float) (originY + height - border) / atlasHeight;
    }

    /**
     * images[0] is the texture and images[k] mip level k, or null. Without animation the image is
     * one frame; with it, a column of frames as wide as the image unless the metadata gives a
     * frame size. With anisotropic filtering every frame gets a border of its edge pixels.
     */
    public void loadSprite(BufferedImage[] images, AnimationMetadataSection animation, boolean anisotropic) {
        int frameWidth = images[0].getWidth();
        int frameHeight = images[0].getHeight();

        if (animation != null) {
            frameWidth = animation.func_110474_b() > 0 ? animation.func_110474_b() : frameWidth;
            frameHeight = animation.func_110471_a() > 0 ? animation.func_110471_a() : frameWidth;
        }

        final int frameBorder = anisotropic ? BORDER : 0;
        final List<int[][]> frames = new ArrayList<>();

        for (int frame = 0; frame < images[0].getHeight() / frameHeight; frame++) {
            final int[][] levels = new int[images.length][];

            for (int level = 0; level < images.length; level++) {
                if (images[level] != null) {
                    final int w = frameWidth >> level;
                    final int h = frameHeight >> level;
                    final int b = frameBorder >> level;
                    levels[level] = new int[(w + 2 * b) * (h + 2 * b)];
                    images[level].getRGB(0, frame * h, w, h, levels[level], 0, w);
                    TextureUtil.func_147948_a(levels[level], w, h, b);
                }
            }
            frames.add(levels);
        }

        width = frameWidth + 2 * frameBorder;
        height = frameHeight + 2 * frameBorder;
        border = frameBorder;
        framesTextureData = frames;
        animationMetadata = animation;

        if (animation != null) {
            // Without a frame list every image frame shows once, in order, for the default time.
            final boolean listed = animation.func_110473_c() > 0;
            final int count = listed ? animation.func_110473_c() : frames.size();
            frameOrder = new int[count];
            frameTimes = new int[count];

            for (int i = 0; i < count; i++) {
                frameOrder[i] = listed ? animation.func_110468_c(i) : i;
                frameTimes[i] = listed ? animation.func_110472_a(i) : animation.func_110469_d();
            }
        }
    }

    public boolean hasAnimationMetadata() {
        return animationMetadata != null;
    }

    public void setFramesTextureData(List<int[][]> framesTextureData) {
        this.framesTextureData = framesTextureData;
    }

    public int[][] getFrameTextureData(int index) {
        return framesTextureData.get(index);
    }

    public int getFrameCount() {
        return framesTextureData.size();
    }

    public void clearFramesTextureData() {
        framesTextureData = new ArrayList<>();
    }

    /**
     * Gives every frame levels + 1 mip levels. Levels it already has stay; each missing one
     * averages 2x2 pixels of the level above.
     */
    public void generateMipmaps(int levels) {
        for (int frame = 0; frame < framesTextureData.size(); frame++) {
            final int[][] data = framesTextureData.get(frame);
            final int[][] mipmaps = new int[levels + 1][];

            for (int level = 0; level <= levels; level++) {
                if (level < data.length && data[level] != null) {
                    mipmaps[level] = data[level];
                } else {
                    mipmaps[level] = halve(mipmaps[level - 1], width >> (level - 1), height >> (level - 1));
                }
            }
            framesTextureData.set(frame, mipmaps);
        }
    }

    private static int[] halve(int[] pixels, int width, int height) {
        final int[] half = new int[(width >> 1) * (height >> 1)];

        for (int y = 0; y < height >> 1; y++) {
            for (int x = 0; x < width >> 1; x++) {
                final int i = 2 * y * width + 2 * x;
                int pixel = 0;

                for (int shift = 0; shift < 32; shift += 8) {
                    final int sum = (pixels[i] >>> shift & 255) + (pixels[i + 1] >>> shift & 255)
                            + (pixels[i + width] >>> shift & 255) + (pixels[i + width + 1] >>> shift & 255);
                    pixel |= (sum / 4) << shift;
                }
                half[y * (width >> 1) + x] = pixel;
            }
        }
        return half;
    }

    /**
     * Takes the other sprite's size, place and UVs, so this one draws the other's image.
     */
    public void copyFrom(Sprite other) {
        width = other.width;
        height = other.height;
        originX = other.originX;
        originY = other.originY;
        minU = other.minU;
        maxU = other.maxU;
        minV = other.minV;
        maxV = other.maxV;
    }

    /**
     * A subclass returns true here to supply its frames from load instead of the texture file.
     */
    public boolean hasCustomLoader(IResourceManager manager, ResourceLocation location) {
        return false;
    }

    /**
     * Sets the size and frames of a custom-loaded sprite. It is stitched only when this returns
     * false.
     */
    public boolean load(IResourceManager manager, ResourceLocation location) {
        return true;
    }

    /**
     * One tick: once the current frame has shown for its time, the next one in the order is
     * uploaded into the bound atlas.
     */
    @Override
    public void func_94219_l() {
        if (++tickCounter >= frameTimes[frameCounter]) {
            tickCounter = 0;
            frameCounter = (frameCounter + 1) % frameOrder.length;
            TextureUtil.func_147955_a(framesTextureData.get(frameOrder[frameCounter]), width, height, originX, originY, false, false);
        }
    }
}
