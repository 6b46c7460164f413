/*
 * Adds a step to the attribute on each update and then scales the step by the multiplier, so the
 * steps form a geometric series.
 */
package org.zalvetro.particles.attrib;

import org.zalvetro.particles.Particle;

public class AttribAdditiveFunc extends AttribFunc {

    private double intensity;
    private double multiplier;

    public AttribAdditiveFunc(double intensity) {
        this(intensity, 1);
    }

    public AttribAdditiveFunc(double intensity, double multiplier) {
        this.intensity = intensity;
        this.multiplier = multiplier;
    }

    @Override
    public void update(Attrib attrib, Particle particle) {
        attrib.add(intensity);

        // Scaling comes after the add. With intensity 1 and multiplier 0.5, updates add 1, then
        // 0.5, then 0.25.
        intensity = intensity * multiplier;
    }
}
