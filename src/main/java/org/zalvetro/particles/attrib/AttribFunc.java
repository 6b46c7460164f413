/*
 * A hook that Attrib.update calls each tick, after the values shift, to change the attribute for a
 * particle.
 */
package org.zalvetro.particles.attrib;

import org.zalvetro.particles.Particle;

public abstract class AttribFunc<T extends Particle> {
    public abstract void update(Attrib attrib, T particle);
}
