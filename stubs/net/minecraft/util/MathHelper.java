/* Stand-in for the game's MathHelper, with only what this library calls. */
package net.minecraft.util;

public class MathHelper {
    /**
     * The floor of a double as an int.
     */
    public static int func_76128_c(double value) {
        int i = (int) value;
        return value < i ? i - 1 : i;
    }

    /**
     * The smallest power of two not below the value.
     */
    public static int func_151236_b(int value) {
        return value <= 1 ? 1 : Integer.highestOneBit(value - 1) << 1;
    }

    /**
     * The log base two, rounded down.
     */
    public static int func_151239_c(int value) {
        return 31 - Integer.numberOfLeadingZeros(value);
    }
}
