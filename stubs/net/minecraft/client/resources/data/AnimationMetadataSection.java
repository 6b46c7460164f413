/* Stand-in for the game's AnimationMetadataSection: the "animation" object of a .mcmeta file. */
package net.minecraft.client.resources.data;

public class AnimationMetadataSection implements IMetadataSection {
    private final int[] frameIndexes;
    private final int[] frameTimes;
    private final int frameWidth;
    private final int frameHeight;
    private final int frameTime;

    /**
     * A frame time, width or height of -1 is not given.
     */
    public AnimationMetadataSection(int[] frameIndexes, int[] frameTimes, int frameWidth, int frameHeight, int frameTime) {
        this.frameIndexes = frameIndexes;
        this.frameTimes = frameTimes;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.frameTime = frameTime;
    }

    /**
     * The number of frames listed; 0 when the frames are not listed.
     */
    public int func_110473_c() {
        return frameIndexes.length;
    }

    /**
     * The image frame shown at this place in the order.
     */
    public int func_110468_c(int frame) {
        return frameIndexes[frame];
    }

    /**
     * The listed frame's own time, else the default frame time.
     */
    public int func_110472_a(int frame) {
        return frameTimes[frame] == -1 ? frameTime : frameTimes[frame];
    }

    public int func_110469_d() {
        return frameTime;
    }

    public int func_110474_b() {
        return frameWidth;
    }

    public int func_110471_a() {
        return frameHeight;
    }
}
