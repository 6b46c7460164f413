/*
 * Stores the blended value for the last tickProgress asked for, so repeated get calls at that
 * progress skip the work. Every mutator clears the flag first, because a change to either value
 * makes the stored result stale. add also clears it, since add goes through change.
 */
package org.zalvetro.particles.attrib;

import org.zalvetro.particles.Particle;

public class CachedAttrib<T extends Particle> extends Attrib<T> {

    private boolean cached = false;
    private double cachedValue;
    private float cachedSource;

    public CachedAttrib(double value) {
        super(value);
    }

    @Override
    public double get(float tickProgress) {
        if(cached) {
            // This is an exact float comparison, so only the very same progress value returns the
            // stored result.
            if(cachedSource == tickProgress) {
                return cachedValue;
            }
        }

        cached = true;
        cachedSource = tickProgress;

        cachedValue = super.get(tickProgress);

        return cachedValue;
    }

    @Override
    public void set(double value) {
        cached = false;

        super.set(value);
    }

    @Override
    public void change(double value) {
        cached = false;

        super.change(value);
    }

    @Override
    public void update(T particle) {
        cached = false;

        super.update(particle);
    }
}
