/*
 * Holds one numeric particle attribute as a current value and the value from the previous tick, so
 * drawing can blend between ticks. update copies current into previous and then lets an optional
 * AttribFunc change current.
 */
package org.zalvetro.particles.attrib;

import org.zalvetro.particles.Particle;

public class Attrib<T extends Particle> {
    private double current;
    private double previous;

    private AttribFunc function;

    public Attrib() {
        this(0D);
    }

    public Attrib(double value) {
        previous = value;
        current = value;
    }

    public AttribFunc getFunction() {
        return function;
    }

    public void setFunction(AttribFunc function) {
        this.function = function;
    }

    public double getCurrent() {
        return current;
    }

    public double getPrevious() {
        return previous;
    }

    // Subclasses may want to do more complicated stuff with their get methods
    public double get(float tickProgress) {
        // Linear blend between the two values. With previous 2, current 4 and tickProgress 0.25,
        // this gives 2 + 2 * 0.25 = 2.5.
        return previous + ((current - previous) * tickProgress);
    }

    /**
     * Sets both values, so get returns the same value at any progress and nothing is blended from
     * the old value.
     */
    public void set(double value) {
        current = value;
        previous = value;
    }

    public void add(double value) {
        change(current + value);
    }

    public void change(double value) {
        current = value;
    }

    public void update(T particle) {
        previous = current;

        if(function != null) {
            function.update(this, particle);
        }
    }
}
