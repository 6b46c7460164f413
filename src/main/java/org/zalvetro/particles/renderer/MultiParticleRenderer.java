package org.zalvetro.particles.renderer;

import java.util.Random;

import org.zalvetro.particles.Particle;
import org.zalvetro.particles.atlas.sprite.ISpriteRegister;
import org.zalvetro.particles.atlas.sprite.Sprite;

/**
 * Picks one of several sprite variations per particle by its meta value.
 */
public class MultiParticleRenderer<T extends Particle> extends ParticleRenderer<T> {

    private static final Random rnd = new Random();

    protected final Sprite[] sprites;

    public MultiParticleRenderer(int vars) {
        sprites = new Sprite[vars];
    }

    /**
     * Returns the number of sprite variations which can be randomly generated
     * for the particle
     *
     * @return the number of variations
     */
    public int getVariations() {
        return sprites.length;
    }

    @Override
    public MultiParticleRenderer<T> setTexturePath(String texturePath) {
        return (MultiParticleRenderer<T>) super.setTexturePath(texturePath);
    }

    @Override
    public MultiParticleRenderer<T> setCullfaced(boolean flag) {
        return (MultiParticleRenderer<T>) super.setCullfaced(flag);
    }

    @Override
    public void registerSprites(ISpriteRegister register) {
        for(int i = 0; i < sprites.length; i++) {
            // Each variation is registered under its own name, built by getSpritePath.
            sprites[i] = register.registerSpirte(getSpritePath(i));
        }
    }

    /**
     * Retrieves the sprite path for a given variation. Typically #'s within the
     * sprite name will be converted into the proper variation number
     *
     * @param idx the number of this sprite variation
     * @return the name of the sprite variation
     */
    protected String getSpritePath(int idx) {
        // replaceAll takes a regex, where '#' is literal: "spark#" with idx 2 gives "spark2". A
        // path without '#' gives the same name for every variation.
        return getTexturePath().replaceAll("#", Integer.toString(idx));
    }

    @Override
    public Sprite getSprite(T particle) {
        // A meta out of range falls back to variation 0 instead of throwing.
        return sprites[particle.meta >= 0 && particle.meta < getVariations() ? particle.meta : 0];
    }

    public int getRandomMeta() {
        // Needs at least one variation, since nextInt rejects a bound of 0.
        return rnd.nextInt(getVariations());
    }
}
