/*
 * Unchecked exception that carries a message and keeps, in a final field, the StitcherHolder
 * passed with it.
 */
package org.zalvetro.particles.atlas.stitcher;

public class RuntimeStitcherException extends RuntimeException {

    private final StitcherHolder field_98149_a;

    public RuntimeStitcherException(StitcherHolder holder, String message) {
        super(message);
        this.field_98149_a = holder;
    }
}
