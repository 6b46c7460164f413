package org.zalvetro.particles.atlas.stitcher;

/**
 * Carries the stitcher holder together with the message text.
 */
public class RuntimeStitcherException extends RuntimeException {

    private final StitcherHolder field_98149_a;

    public RuntimeStitcherException(StitcherHolder p_i2344_1_, String p_i2344_2_) {
        super(p_i2344_2_);
        this.field_98149_a = p_i2344_1_;
    }
}
