/*
 * Returns the sprite's frame count followed by the word "frames", so 4 frames gives "4 frames".
 */
package org.zalvetro.particles.atlas.crash;

import org.zalvetro.particles.atlas.sprite.Sprite;

public class SpriteFramesCrashCallable extends SpriteCrashCallable {

    public SpriteFramesCrashCallable(Sprite sprite) {
        super(sprite);
    }

    @Override
    public String call() throws Exception {
        return sprite.getFrameCount() + " frames";
    }
}
