/*
 * Base for callables that return one detail of the sprite it is given, as text.
 */
package org.zalvetro.particles.atlas.crash;

import java.util.concurrent.Callable;

import org.zalvetro.particles.atlas.sprite.Sprite;

public abstract class SpriteCrashCallable implements Callable<String> {

    protected final Sprite sprite;

    public SpriteCrashCallable(Sprite sprite) {
        this.sprite = sprite;
    }
}
