/*
 * Checks where Matrix3D sends single points, read back through getX, getY and getZ: the sign of
 * each 90 degree axis turn, whether a turn also turns an earlier offset, and that mult applies
 * this matrix and then the argument. It also checks that translate moves along already scaled axes
 * while a later scale leaves the offset alone.
 */
package org.zalvetro.particles.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

class Matrix3DTest {
    /**
     * The tolerance absorbs floating-point rounding in the sines and cosines of the turns.
     */
    private static void assertMaps(Matrix3D matrix, double x, double y, double z, double... expected) {
        assertArrayEquals(expected, new double[]{matrix.getX(x, y, z), matrix.getY(x, y, z), matrix.getZ(x, y, z)}, 1e-9);
    }

    @Test
    void rotationsTurnByTheGivenDegrees() {
        Matrix3D matrix = new Matrix3D();
        matrix.rotateAroundX(90);
        // The plain turns send y to -z about X, x to +z about Y and x to -y about Z; the variants
        // with 2 below turn the opposite way.
        assertMaps(matrix, 0, 1, 0, 0, 0, -1);

        matrix.reset();
        matrix.rotateAroundY(90);
        assertMaps(matrix, 1, 0, 0, 0, 0, 1);

        matrix.reset();
        matrix.rotateAroundZ(90);
        assertMaps(matrix, 1, 0, 0, 0, -1, 0);

        // The rotation comes after the transform, so it turns the offset too.
        matrix.reset();
        matrix.translate(0, 0, 2);
        matrix.rotateAround(90, 0, 1, 0);
        assertMaps(matrix, 0, 0, 0, -2, 0, 0);

        // The variants with 2 turn the local axes and keep the offset.
        matrix.reset();
        matrix.translate(0, 0, 2);
        matrix.rotateAroundX2(90);
        // The local y axis turns to +z and the offset of 2 is added unturned, giving 3.
        assertMaps(matrix, 0, 1, 0, 0, 0, 3);

        matrix.reset();
        matrix.rotateAroundY2(90);
        assertMaps(matrix, 1, 0, 0, 0, 0, -1);

        matrix.reset();
        matrix.rotateAroundZ2(90);
        assertMaps(matrix, 1, 0, 0, 0, 1, 0);
    }

    @Test
    void multAppliesThisThenTheArgumentWithOffsets() {
        Matrix3D first = new Matrix3D();
        first.translate(1, 2, 3);
        first.rotateAroundZ(90);
        Matrix3D then = new Matrix3D();
        then.scale(2, 3, 4);
        then.translate(1, 1, 1);

        first.mult(then);

        // (1, 0, 0) moves to (2, 2, 3), turns to (2, -2, 3), scales to (4, -6, 12) and moves by (2, 3, 4).
        assertMaps(first, 1, 0, 0, 6, -3, 16);
    }

    @Test
    void translateMovesInLocalSpaceAndScaleKeepsTheOffset() {
        Matrix3D matrix = new Matrix3D();
        matrix.scale(2);
        matrix.translate(1, 0, 0);
        // The offset of 1 is scaled by 2, so the origin lands at x = 2.
        assertMaps(matrix, 0, 0, 0, 2, 0, 0);

        matrix.scale(1, 3, 1);
        // y is scaled by 2 and then by 3, giving 6, while the offset (2, 0, 0) stays.
        assertMaps(matrix, 0, 1, 0, 2, 6, 0);
    }
}
