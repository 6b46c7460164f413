/* Stand-in for the game's EntityLivingBase, with only the fields this library reads. */
package net.minecraft.entity;

public class EntityLivingBase {
    /**
     * This tick's position.
     */
    public double field_70165_t, field_70163_u, field_70161_v;
    /**
     * The last tick's position.
     */
    public double field_70142_S, field_70137_T, field_70136_U;
}
