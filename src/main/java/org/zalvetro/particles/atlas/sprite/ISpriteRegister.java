/*
 * Turns a sprite name into the Sprite object that renderers then keep and draw with.
 */
package org.zalvetro.particles.atlas.sprite;

public interface ISpriteRegister {

    public Sprite registerSpirte(String name);
}
