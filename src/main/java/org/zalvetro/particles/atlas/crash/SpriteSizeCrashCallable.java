/*
 * Returns the sprite's width, a literal " x ", then its height, so a width of 16 and a height of
 * 32 give "16 x 32".
 */
package org.zalvetro.particles.atlas.crash;

import org.zalvetro.particles.atlas.sprite.Sprite;

public class SpriteSizeCrashCallable extends SpriteCrashCallable {

    public SpriteSizeCrashCallable(Sprite sprite) {
        super(sprite);
    }

    @Override
    public String call() throws Exception {
        return sprite.getIconWidth() + " x " + sprite.getIconHeight();
    }
}
