/*
 * Draws a particle through a Tessellator as one square of four vertices, or eight when cullfaced
 * is false. registerSprites must run first so the sprite can be looked up by texture path from an
 * ISpriteRegister. tessellate then passes the particle's brightness, its 0–255 colour and its
 * blend mode at the given tick progress. doTessellate places each corner through a Matrix3D around
 * x, y, z. The setters return this so calls can be chained.
 */
package org.zalvetro.particles.renderer;

import net.minecraft.client.renderer.Tessellator;

import org.zalvetro.particles.Particle;
import org.zalvetro.particles.atlas.sprite.ISpriteRegister;
import org.zalvetro.particles.atlas.sprite.Sprite;
import org.zalvetro.particles.utils.Matrix3D;

public class ParticleRenderer<T extends Particle> {
    /**
     * A single mutable instance shared by every renderer, because it is static.
     */
    public static final Matrix3D TMP_MATRIX = new Matrix3D();
    protected String texturePath = "";

    protected Sprite sprite;

    private boolean cullfaced = true;

    public ParticleRenderer<T> setTexturePath(String texturePath) {
        this.texturePath = texturePath;
        return this;
    }

    public ParticleRenderer<T> setCullfaced(boolean flag) {
        cullfaced = flag;
        return this;
    }

    public String getTexturePath() {
        // A null or empty path falls back to a placeholder name, so registration never gets a
        // blank name.
        return texturePath == null || texturePath.isEmpty() ? "MISSING_TEXTURE" : texturePath;
    }

    public void registerSprites(ISpriteRegister register) {
        // This must run before getSprite or tessellate are used, otherwise sprite is still null
        // when drawing.
        sprite = register.registerSpirte(getTexturePath());
    }

    public Sprite getSprite(T particle) {
        return sprite;
    }

    public void tessellate(Tessellator tessellator, T particle, Matrix3D matrix, double x, double y, double z, float tickProgress) {
        tessellator.func_78380_c(particle.getBrightnessForRender(tickProgress));

        // The colour parts are scaled from the 0..1 range, and the int cast truncates, so 0.5
        // becomes 127.5 and then 127.
        tessellator.func_78370_a((int) (particle.getRed(tickProgress) * 255), (int) (particle.getGreen(tickProgress) * 255), (int) (particle.getBlue(tickProgress) * 255), (int) (particle.getAlpha(tickProgress) * 255));

        tessellator.func_78375_b(particle.getBlendMode(), 0, 0);

        // getSprite can be overridden, which lets a subclass choose a sprite for each particle.
        doTessellate(tessellator, matrix, x, y, z, getSprite(particle), particle.getSize(tickProgress));
    }

    /**
     * Each corner is the offset (±size, ±size, 0) mapped through the matrix and added to x, y, z,
     * so size is half the edge length. With an identity matrix and size 0.5, the first corner
     * lands at (x - 0.5, y - 0.5, z). U is mirrored, so the -size corners take maxU.
     */
    protected void doTessellate(Tessellator tessellator, Matrix3D matrix, double x, double y, double z, Sprite sprite, double size) {

        // (x - size, y - size)
        tessellator.func_78374_a(x + matrix.getX(-size, -size, 0), y + matrix.getY(-size, -size, 0), z + matrix.getZ(-size, -size, 0), sprite.getMaxU(), sprite.getMaxV());

        // (x - size, y + size)
        tessellator.func_78374_a(x + matrix.getX(-size, size, 0), y + matrix.getY(-size, size, 0), z + matrix.getZ(-size, size, 0), sprite.getMaxU(), sprite.getMinV());

        // (x + size, y + size)
        tessellator.func_78374_a(x + matrix.getX(size, size, 0), y + matrix.getY(size, size, 0), z + matrix.getZ(size, size, 0), sprite.getMinU(), sprite.getMinV());

        // (x + size, y - size)
        tessellator.func_78374_a(x + matrix.getX(size, -size, 0), y + matrix.getY(size, -size, 0), z + matrix.getZ(size, -size, 0), sprite.getMinU(), sprite.getMaxV());

        // Without face culling, also draw the back face in reverse winding order
        if(!cullfaced) {
            // (x + size, y - size)
            tessellator.func_78374_a(x + matrix.getX(size, -size, 0), y + matrix.getY(size, -size, 0), z + matrix.getZ(size, -size, 0), sprite.getMinU(), sprite.getMaxV());

            // (x + size, y + size)
            tessellator.func_78374_a(x + matrix.getX(size, size, 0), y + matrix.getY(size, size, 0), z + matrix.getZ(size, size, 0), sprite.getMinU(), sprite.getMinV());

            // (x - size, y + size)
            tessellator.func_78374_a(x + matrix.getX(-size, size, 0), y + matrix.getY(-size, size, 0), z + matrix.getZ(-size, size, 0), sprite.getMaxU(), sprite.getMinV());

            // (x - size, y - size)
            tessellator.func_78374_a(x + matrix.getX(-size, -size, 0), y + matrix.getY(-size, -size, 0), z + matrix.getZ(-size, -size, 0), sprite.getMaxU(), sprite.getMaxV());
        }
    }
}
