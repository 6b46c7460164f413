/*
 * Stand-in for the game's Tessellator. It draws nothing: it keeps the vertices of the last draw
 * where a caller can read them.
 */
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

public class Tessellator {
    public static final Tessellator field_78398_a = new Tessellator();

    /**
     * Each vertex of the last draw: x, y, z, u, v, red, green, blue, alpha, brightness.
     */
    public List<double[]> lastDraw = new ArrayList<>();
    private List<double[]> vertices = new ArrayList<>();
    private int brightness, red, green, blue, alpha;

    /**
     * Starts a batch of quads.
     */
    public void func_78382_b() {
        vertices = new ArrayList<>();
    }

    public void func_78380_c(int brightness) {
        this.brightness = brightness;
    }

    public void func_78370_a(int red, int green, int blue, int alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    /**
     * The normal is not kept.
     */
    public void func_78375_b(float x, float y, float z) {
    }

    public void func_78374_a(double x, double y, double z, double u, double v) {
        vertices.add(new double[]{x, y, z, u, v, red, green, blue, alpha, brightness});
    }

    /**
     * Ends the batch and returns its vertex count.
     */
    public int func_78381_a() {
        lastDraw = vertices;
        return vertices.size();
    }
}
