/* Stand-in for the game's World: the same sky and block light at every block. */
package net.minecraft.world;

public class World {
    private final int skyLight;
    private final int blockLight;

    public World(int skyLight, int blockLight) {
        this.skyLight = skyLight;
        this.blockLight = blockLight;
    }

    /**
     * The packed light at a block: sky light in bits 20 and up, block light (at least
     * minBlockLight) in bits 4 and up.
     */
    public int func_72802_i(int x, int y, int z, int minBlockLight) {
        return skyLight << 20 | Math.max(blockLight, minBlockLight) << 4;
    }
}
