/*
 * Returns the sprite's icon name unchanged as the callable's result, so the result is whatever
 * getIconName returns.
 */
package org.zalvetro.particles.atlas.crash;

import org.zalvetro.particles.atlas.sprite.Sprite;

public class SpriteNameCrashCallable extends SpriteCrashCallable {

    public SpriteNameCrashCallable(Sprite sprite) {
        super(sprite);
    }

    @Override
    public String call() throws Exception {
        return sprite.getIconName();
    }
}
