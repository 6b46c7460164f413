/*
 * Packs sprites into one atlas. addSprite wraps each sprite in a holder whose size is rounded up
 * for the mip levels. doStitch sorts the holders tallest first, starts from the largest holder
 * size, and runs place, doubling one side after each failed pass until every holder fits or both
 * maximums are reached. Only after a full pass fits does it give each sprite its origin and the
 * atlas size through initSprite. The size getters stay 0 until doStitch succeeds.
 */
package org.zalvetro.particles.atlas.stitcher;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.MathHelper;

import org.zalvetro.particles.atlas.sprite.Sprite;

/**
 * Packs sprites into one atlas in rows, tallest first, doubling the atlas until they fit.
 */
public class AtlasStitcher {
    /**
     * Kept in addSprite order until doStitch sorts them.
     */
    private final List<StitcherHolder> holders = new ArrayList<>();
    private final int maxWidth;
    private final int maxHeight;
    private final boolean forcePowerOf2;
    /**
     * 0 means no limit.
     */
    private final int maxTileDimension;
    private final int mipmapLevels;
    private int currentWidth;
    private int currentHeight;

    public AtlasStitcher(int maxWidth, int maxHeight, boolean forcePowerOf2, int maxTileDimension, int mipmapLevels) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.forcePowerOf2 = forcePowerOf2;
        this.maxTileDimension = maxTileDimension;
        this.mipmapLevels = mipmapLevels;
    }

    /**
     * The size is rounded up to a multiple of 2^mipmapLevels, so every mip level of every sprite
     * starts on a whole pixel.
     */
    public void addSprite(Sprite sprite) {
        holders.add(new StitcherHolder(sprite, roundUp(sprite.getIconWidth()), roundUp(sprite.getIconHeight())));
    }

    private int roundUp(int size) {
        // With mipmapLevels 2, size 17 becomes (17 + 3) >> 2 << 2 = 20. With 0 levels sizes stay
        // as they are.
        return (size + (1 << mipmapLevels) - 1) >> mipmapLevels << mipmapLevels;
    }

    public void doStitch() {
        // Height descending, then width descending, so each row begins with its tallest holder.
        holders.sort((a, b) -> a.height != b.height ? b.height - a.height : b.width - a.width);
        // Starting at the widest and tallest holder (at least 1) means no single holder is larger
        // than the first try.
        int width = 1;
        int height = 1;

        for (StitcherHolder holder : holders) {
            // The check uses rounded sizes, so a sprite just under the limit can still fail after
            // rounding.
            if (maxTileDimension > 0 && Math.max(holder.width, holder.height) > maxTileDimension) {
                throw new RuntimeStitcherException(holder, tooLarge(holder));
            }
            width = Math.max(width, holder.width);
            height = Math.max(height, holder.height);
        }

        if (forcePowerOf2) {
            width = MathHelper.func_151236_b(width);
            height = MathHelper.func_151236_b(height);
        }

        // Each pass places every holder again from the corner, so origins left by a failed pass
        // are overwritten.
        for (StitcherHolder unplaced = place(width, height); unplaced != null; unplaced = place(width, height)) {
            // The narrower side grows first.
            if (width * 2 <= maxWidth && (width <= height || height * 2 > maxHeight)) {
                // With max 32 x 32 and holders 32x32 and 32x16, the start is 32 x 32. The second
                // holder wraps to y 32 and overflows, neither side can double, and the exception
                // names it.
                width *= 2;
            } else if (height * 2 <= maxHeight) {
                height *= 2;
            } else {
                throw new RuntimeStitcherException(unplaced, tooLarge(unplaced));
            }
        }

        currentWidth = width;
        currentHeight = height;

        // This runs only after a pass returned null, so every origin comes from that pass.
        for (StitcherHolder holder : holders) {
            holder.sprite.initSprite(width, height, holder.originX, holder.originY);
        }
    }

    private static String tooLarge(StitcherHolder holder) {
        // Reports the sprite's own size, not the rounded size the stitcher used.
        return "Unable to fit: " + holder.sprite.getIconName() + " - size: " + holder.sprite.getIconWidth() + "x" + holder.sprite.getIconHeight();
    }

    /**
     * Fills rows left to right and returns the first holder that does not fit, or null.
     */
    private StitcherHolder place(int width, int height) {
        int x = 0;
        int y = 0;
        int rowHeight = 0;

        for (StitcherHolder holder : holders) {
            // A holder that overflows the row starts a new row below the tallest holder of the
            // last one.
            if (x + holder.width > width) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            // A holder wider than the atlas fails even at the start of an empty row.
            if (holder.width > width || y + holder.height > height) {
                return holder;
            }
            holder.originX = x;
            holder.originY = y;
            x += holder.width;
            rowHeight = Math.max(rowHeight, holder.height);
        }
        return null;
    }

    public int getCurrentWidth() {
        return currentWidth;
    }

    public int getCurrentHeight() {
        return currentHeight;
    }

    /**
     * Holder order: as added before doStitch, sorted after it.
     */
    public List<Sprite> getStichSlots() {
        List<Sprite> sprites = new ArrayList<>();
        for (StitcherHolder holder : holders) {
            sprites.add(holder.sprite);
        }
        return sprites;
    }
}
