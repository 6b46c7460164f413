/* Stand-in for the game's ITickable. */
package net.minecraft.client.renderer.texture;

public interface ITickable {
    void func_110550_d();
}
