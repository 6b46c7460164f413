/* Stand-in for the game's RenderManager, with only the view angles this library reads. */
package net.minecraft.client.renderer.entity;

public class RenderManager {
    public static final RenderManager field_78727_a = new RenderManager();

    /**
     * The view's pitch.
     */
    public float field_78732_j;
    /**
     * The view's yaw.
     */
    public float field_78735_i;
}
