/* Stand-in for the game's Minecraft class, with only what this library calls. */
package net.minecraft.client;

import net.minecraft.entity.EntityLivingBase;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;

public class Minecraft {
    private static Minecraft instance;

    /**
     * The entity the view follows.
     */
    public EntityLivingBase field_71451_h;

    /**
     * Like the game at start-up, this opens a window, here a hidden one, and makes its GL context
     * current on the calling thread.
     */
    private Minecraft() {
        if (!GLFW.glfwInit()) {
            throw new IllegalStateException("GLFW cannot start: is there a display?");
        }
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        long window = GLFW.glfwCreateWindow(16, 16, "particles", 0, 0);
        if (window == 0) {
            throw new IllegalStateException("GLFW cannot open a GL window");
        }
        GLFW.glfwMakeContextCurrent(window);
        GL.createCapabilities();
    }

    public static synchronized Minecraft func_71410_x() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    /**
     * The largest texture edge GL takes.
     */
    public static int func_71369_N() {
        func_71410_x();
        return GL11.glGetInteger(GL11.GL_MAX_TEXTURE_SIZE);
    }
}
