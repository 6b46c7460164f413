/*
 * An affine 3D transform: a 3x3 linear part with one row per output axis, plus an offset (xo, yo,
 * zo), starting as the identity. getX, getY and getZ map a point through it. scale, translate,
 * rotation and mult change it in place, so each instance is mutable shared state. Rotation angles
 * are given in degrees and turned into radians inside each method.
 */
package org.zalvetro.particles.utils;

public class Matrix3D {
    /**
     * getRadians multiplies by this factor and getDegree divides by it, so 180 becomes π and back
     * again.
     */
    private static double TO_RADIANS = Math.PI / 180;

    public static double getRadians(double theta) {
        return theta * TO_RADIANS;
    }

    public static double getDegree(double theta) {
        return theta / TO_RADIANS;
    }

    /**
     * getX reads the x row, xx, xy and xz, and adds xo, and the other rows work the same way. The
     * defaults make an identity with no offset.
     */
    public double xx = 1, xy, xz, xo;
    public double yx, yy = 1, yz, yo;
    public double zx, zy, zz = 1, zo;

    /**
     * Copies all twelve values, so this becomes an independent copy of the matrix passed in.
     */
    public void set(Matrix3D matrix) {
        xx = matrix.xx;
        xy = matrix.xy;
        xz = matrix.xz;
        xo = matrix.xo;

        yx = matrix.yx;
        yy = matrix.yy;
        yz = matrix.yz;
        yo = matrix.yo;

        zx = matrix.zx;
        zy = matrix.zy;
        zz = matrix.zz;
        zo = matrix.zo;
    }

    public void scale(double value) {
        scale(value, value, value);
    }

    /**
     * Scales each output row by its own factor and leaves the offsets alone. Starting from
     * identity, scale(2, 1, 1) makes getX(1, 0, 0) return 2.
     */
    public void scale(double x, double y, double z) {
        xx *= x;
        xy *= x;
        xz *= x;

        yx *= y;
        yy *= y;
        yz *= y;

        zx *= z;
        zy *= z;
        zz *= z;
    }

    /**
     * Each getX call already adds the old offset, so the origin moves by (x, y, z) along the
     * current local axes. After scale(2), translate(1, 0, 0) raises xo by 2.
     */
    public void translate(double x, double y, double z) {
        xo = getX(x, y, z);
        yo = getY(x, y, z);
        zo = getZ(x, y, z);
    }

    /**
     * Makes the result apply this transform first and then the given matrix. All twelve values are
     * worked out into locals before any is written, because each formula reads old fields.
     */
    public void mult(Matrix3D matrix) {
        double lxx = xx * matrix.xx + yx * matrix.xy + zx * matrix.xz;
        double lxy = xy * matrix.xx + yy * matrix.xy + zy * matrix.xz;
        double lxz = xz * matrix.xx + yz * matrix.xy + zz * matrix.xz;
        double lxo = xo * matrix.xx + yo * matrix.xy + zo * matrix.xz + matrix.xo;

        double lyx = xx * matrix.yx + yx * matrix.yy + zx * matrix.yz;
        double lyy = xy * matrix.yx + yy * matrix.yy + zy * matrix.yz;
        double lyz = xz * matrix.yx + yz * matrix.yy + zz * matrix.yz;
        double lyo = xo * matrix.yx + yo * matrix.yy + zo * matrix.yz + matrix.yo;

        double lzx = xx * matrix.zx + yx * matrix.zy + zx * matrix.zz;
        double lzy = xy * matrix.zx + yy * matrix.zy + zy * matrix.zz;
        double lzz = xz * matrix.zx + yz * matrix.zy + zz * matrix.zz;
        double lzo = xo * matrix.zx + yo * matrix.zy + zo * matrix.zz + matrix.zo;

        xx = lxx;
        xy = lxy;
        xz = lxz;
        xo = lxo;

        yx = lyx;
        yy = lyy;
        yz = lyz;
        yo = lyo;

        zx = lzx;
        zy = lzy;
        zz = lzz;
        zo = lzo;
    }

    /**
     * Uses the general rotation about the unit x axis, which also rotates the offset.
     */
    public void rotateAroundX(double theta) {
        rotateAround(theta, 1, 0, 0);
    }

    /**
     * Mixes only the y and z columns, so the rotation acts in local space before the existing
     * transform and the offsets stay unchanged.
     */
    public void rotateAroundX2(double theta) {
        theta *= TO_RADIANS;

        double ct = Math.cos(theta), st = Math.sin(theta);
        double lxy = ct * xy + st * xz, lxz = -st * xy + ct * xz, lyy = ct * yy + st * yz, lyz = -st * yy + ct * yz, lzy = ct * zy + st * zz, lzz = -st * zy + ct * zz;

        xy = lxy;
        xz = lxz;
        yy = lyy;
        yz = lyz;
        zy = lzy;
        zz = lzz;
    }

    public void rotateAroundY(double theta) {
        rotateAround(theta, 0, 1, 0);
    }

    public void rotateAroundZ(double theta) {
        rotateAround(theta, 0, 0, 1);
    }

    /**
     * Local rotation that mixes the x and z columns and leaves the offsets unchanged.
     */
    public void rotateAroundY2(double theta) {
        theta *= TO_RADIANS;

        double ct = Math.cos(theta), st = Math.sin(theta);
        double lxx = ct * xx - st * xz, lxz = st * xx + ct * xz, lyx = ct * yx - st * yz, lyz = st * yx + ct * yz, lzx = ct * zx - st * zz, lzz = st * zx + ct * zz;

        xx = lxx;
        xz = lxz;
        yx = lyx;
        yz = lyz;
        zx = lzx;
        zz = lzz;
    }

    /**
     * Local rotation that mixes the x and y columns and leaves the offsets unchanged.
     */
    public void rotateAroundZ2(double theta) {
        theta *= TO_RADIANS;
        double ct = Math.cos(theta), st = Math.sin(theta);
        double lxx = ct * xx + st * xy, lxy = -st * xx + ct * xy, lyx = ct * yx + st * yy, lyy = -st * yx + ct * yy, lzx = ct * zx + st * zy, lzy = -st * zx + ct * zy;

        xx = lxx;
        xy = lxy;
        yx = lyx;
        yy = lyy;
        zx = lzx;
        zy = lzy;
    }

    /**
     * Builds the rotation about axis (x, y, z) and applies it after the existing transform, offset
     * included, so the turn is about the world origin. The axis must have unit length for a pure
     * rotation; the X, Y and Z helpers pass unit axes.
     */
    public void rotateAround(double theta, double x, double y, double z) {
        theta *= TO_RADIANS;

        double ct = Math.cos(theta), st = Math.sin(theta);
        // The locals xy, yz and xz hide the fields with the same names, which is why the field
        // reads and writes below go through this.
        double oneminusc = 1 - ct, xy = x * y, yz = y * z, xz = x * z, xs = x * st, ys = y * st, zs = z * st;
        double f00 = x * x * oneminusc + ct, f01 = xy * oneminusc + zs, f02 = xz * oneminusc - ys;
        double f10 = xy * oneminusc - zs, f11 = y * y * oneminusc + ct, f12 = yz * oneminusc + xs;
        double f20 = xz * oneminusc + ys, f21 = yz * oneminusc - xs, f22 = z * z * oneminusc + ct;

        double t00 = xx * f00 + yx * f01 + zx * f02, t01 = this.xy * f00 + yy * f01 + zy * f02, t02 = this.xz * f00 + this.yz * f01 + zz * f02, t03 = xo * f00 + yo * f01 + zo * f02;
        double t10 = xx * f10 + yx * f11 + zx * f12, t11 = this.xy * f10 + yy * f11 + zy * f12, t12 = this.xz * f10 + this.yz * f11 + zz * f12, t13 = xo * f10 + yo * f11 + zo * f12;
        double t20 = xx * f20 + yx * f21 + zx * f22, t21 = this.xy * f20 + yy * f21 + zy * f22, t22 = this.xz * f20 + this.yz * f21 + zz * f22, t23 = xo * f20 + yo * f21 + zo * f22;

        xx = t00;
        this.xy = t01;
        this.xz = t02;
        xo = t03;

        yx = t10;
        yy = t11;
        this.yz = t12;
        yo = t13;

        zx = t20;
        zy = t21;
        zz = t22;
        zo = t23;
    }

    /**
     * Maps a local point to world x. With an identity matrix and xo of 3, getX(1, 2, 0) gives 4.
     */
    public double getX(double x, double y, double z) {
        return xo + x * xx + y * xy + z * xz;
    }

    public double getY(double x, double y, double z) {
        return yo + x * yx + y * yy + z * yz;
    }

    public double getZ(double x, double y, double z) {
        return zo + x * zx + y * zy + z * zz;
    }

    /**
     * Returns only the offset, which is where the local origin lands.
     */
    public double getX() {
        return xo;
    }

    public double getY() {
        return yo;
    }

    public double getZ() {
        return zo;
    }

    /**
     * Restores the identity with a zero offset, the same state as a new instance.
     */
    public void reset() {
        xx = 1;
        xy = xz = xo = 0;

        yx = yz = yo = 0;
        yy = 1;

        zx = zy = zo = 0;
        zz = 1;
    }
}
