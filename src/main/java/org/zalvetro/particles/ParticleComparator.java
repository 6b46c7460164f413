/*
 * Orders particles farthest from the viewpoint first, using each particle's cached squared
 * distance; init must set the viewpoint before a sort.
 */
package org.zalvetro.particles;

import java.util.Comparator;

public class ParticleComparator implements Comparator<Particle> {
    private double viewX, viewY, viewZ;
    private float tickProgress;

    public void init(double viewX, double viewY, double viewZ, float tickProgress) {
        this.viewX = viewX;
        this.viewY = viewY;
        this.viewZ = viewZ;
        this.tickProgress = tickProgress;
    }

    @Override
    public int compare(Particle o1, Particle o2) {
        double d1 = o1.getDistanceCache(viewX, viewY, viewZ, tickProgress);
        double d2 = o2.getDistanceCache(viewX, viewY, viewZ, tickProgress);
        // Reversed comparison: the larger distance sorts first.
        return d1 < d2 ? 1 : d1 == d2 ? 0 : -1;
    }
}
