/*
 * Tests an attribute that blends its previous and current value by the partial tick: change moves
 * only the current value, update makes the previous equal to it, and set moves both. It also tests
 * that the cached kind recomputes after each change, and that an additive function's step shrinks
 * each tick.
 */
package org.zalvetro.particles.attrib;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.zalvetro.particles.Particle;

class AttribTest {
    @Test
    void attribInterpolatesFromThePreviousTick() {
        Attrib<Particle> attrib = new Attrib<>(2);
        attrib.change(4);
        // Only the current value moved, so 0.25 of the way gives 2 + (4 - 2) * 0.25 = 2.5.
        assertEquals(2.5, attrib.get(0.25F));
        attrib.update(null);
        assertEquals(4, attrib.get(0.25F));
        attrib.set(6);
        assertEquals(6, attrib.get(0.5F));
    }

    @Test
    void cachedAttribDropsItsCacheOnSetChangeAndUpdate() {
        CachedAttrib<Particle> attrib = new CachedAttrib<>(0);
        attrib.change(2);
        assertEquals(1, attrib.get(0.5F));
        attrib.change(4);
        assertEquals(2, attrib.get(0.5F));
        attrib.update(null);
        assertEquals(4, attrib.get(0.5F));
        attrib.set(8);
        assertEquals(8, attrib.get(0.5F));
    }

    @Test
    void additiveFunctionStepShrinksByItsMultiplier() {
        Attrib<Particle> attrib = new Attrib<>(0);
        attrib.setFunction(new AttribAdditiveFunc(1, 0.5));
        attrib.update(null);
        attrib.update(null);
        attrib.update(null);
        assertEquals(1.75, attrib.getCurrent());
        // The steps 1, 0.5 and 0.25 give a current value of 1.75 and a previous value of 1.5, so
        // halfway is 1.5 + 0.25 * 0.5 = 1.625.
        assertEquals(1.625, attrib.get(0.5F));
    }
}
