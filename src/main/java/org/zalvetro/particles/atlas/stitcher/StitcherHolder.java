package org.zalvetro.particles.atlas.stitcher;

import org.zalvetro.particles.atlas.sprite.Sprite;

/**
 * A sprite with its size rounded up for the stitcher, and the place the stitcher gives it.
 */
public class StitcherHolder {
    public final Sprite sprite;
    public final int width;
    public final int height;
    int originX;
    int originY;

    public StitcherHolder(Sprite sprite, int width, int height) {
        this.sprite = sprite;
        this.width = width;
        this.height = height;
    }
}
