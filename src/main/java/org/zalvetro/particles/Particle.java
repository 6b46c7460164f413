/*
 * Holds one particle's state: position, alpha, gravity and size as attributes, plus a tick counter
 * and an optional lifetime. ParticleManager calls update once per game tick, which advances the
 * attributes and ends the particle after duration ticks. Each frame it calls tessellate, which
 * passes the particle to its ParticleRenderer with the position made relative to the viewer.
 * Getters take tickProgress so values can be read between ticks, and a cached squared distance
 * spares repeated work while sorting.
 */
package org.zalvetro.particles;

import net.minecraft.client.renderer.Tessellator;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

import org.zalvetro.particles.attrib.Attrib;
import org.zalvetro.particles.attrib.CachedAttrib;
import org.zalvetro.particles.renderer.ParticleRenderer;
import org.zalvetro.particles.utils.Matrix3D;

public class Particle {
    public static final Matrix3D TMP_MATRIX = new Matrix3D();
    public final ParticleRenderer renderer;
    public final World world;
    public final Attrib posX, posY, posZ;
    public final Attrib alpha = new Attrib<>(1D);
    public final Attrib gravity = new Attrib<>(0D);
    public final Attrib size = new Attrib<>(1D);
    public int meta = 0;
    public int ticks;
    public int duration;
    private boolean alive = true;
    /**
     * Negative means empty; a squared distance is never negative, so any computed value stays
     * until flushDistanceCache.
     */
    private double distanceCache = -1;

    public Particle(ParticleRenderer renderer, World world, final double x, final double y, final double z) {
        this.renderer = renderer;
        this.world = world;

        posX = new CachedAttrib<>(x);
        posY = new CachedAttrib<>(y);
        posZ = new CachedAttrib<>(z);
    }

    public double getPosX(float tickProgress) {
        return posX.get(tickProgress);
    }

    public double getPosY(float tickProgress) {
        return posY.get(tickProgress);
    }

    public double getPosZ(float tickProgress) {
        return posZ.get(tickProgress);
    }

    public double getSize(float tickProgress) {
        return size.get(tickProgress);
    }

    public double getRed(float tickProgress) {
        return 1;
    }

    public double getGreen(float tickProgress) {
        return 1;
    }

    public double getBlue(float tickProgress) {
        return 1;
    }

    public double getAlpha(float tickProgress) {
        return alpha.get(tickProgress);
    }

    public double getLiveProgress() {
        return getLiveProgress(0);
    }

    public double getLiveProgress(float tickProgress) {
        // A duration of zero or less means no set lifetime and gives 0; otherwise, e.g. ticks 10,
        // tickProgress 0.5 and duration 20 give 10.5 / 20 = 0.525.
        return duration > 0 ? (double) (ticks + tickProgress) / duration : 0;
    }

    public boolean ignoreBrightness() {
        return false;
    }

    public int getBrightnessForRender(float tickProgress) {
        if (ignoreBrightness()) {
            // full sky and block light
            return 0xF000F0;
        }

        int x = MathHelper.func_76128_c(getPosX(tickProgress));
        int y = MathHelper.func_76128_c(getPosY(tickProgress));
        int z = MathHelper.func_76128_c(getPosZ(tickProgress));

        // Samples the world at the block holding the particle's interpolated position; a result of
        // 0 is replaced by 0xF00000 below.
        int bright = world.func_72802_i(x, y, z, 0);

        if (bright == 0) {
            return 0xF00000;
        }

        return bright;
    }

    /**
     * Returns the squared distance with no square root, e.g. offsets 3, 4 and 0 give 25.
     */
    public double distance(double x, double y, double z, float tickProgress) {
        x -= getPosX(tickProgress);
        y -= getPosY(tickProgress);
        z -= getPosZ(tickProgress);
        return x * x + y * y + z * z;
    }

    /**
     * Computes only on the first call after a flush; later calls return the stored value even if
     * the arguments differ, so it must be flushed once the viewpoint or frame changes.
     */
    protected final double getDistanceCache(double x, double y, double z, float tickProgress) {
        if (distanceCache < 0) {
            distanceCache = distance(x, y, z, tickProgress);
        }
        return distanceCache;
    }

    protected final void flushDistanceCache() {
        distanceCache = -1;
    }

    public boolean isAlive() {
        return alive;
    }

    public void die() {
        alive = false;
    }

    /**
     * ticks is raised before the check, so with duration 20 doUpdate runs on ticks 1 to 20 and the
     * 21st call kills the particle; a duration of 0 never expires.
     */
    public void update() {
        ticks++;

        if (duration > 0 & ticks > duration) {
            die();
        } else {
            doUpdate();
        }
    }

    /**
     * Gravity is applied after posY.update, taking 0.04 times the current gravity off posY each
     * tick; gravity 0.5 lowers it by 0.02.
     */
    protected void doUpdate() {
        size.update(this);
        gravity.update(this);
        alpha.update(this);

        posX.update(this);
        posY.update(this);
        posZ.update(this);

        posY.add(-gravity.getCurrent() * 0.04);
    }

    public void tessellate(Tessellator tessellator, Matrix3D matrix, double viewPosX, double viewPosY, double viewPosZ, float tickProgress) {
        renderer.tessellate(tessellator, this, matrix, getPosX(tickProgress) - viewPosX,
                getPosY(tickProgress) - viewPosY,
                getPosZ(tickProgress) - viewPosZ,
                tickProgress);
    }

    public float getBlendMode() {
        return 0;
    }
}
