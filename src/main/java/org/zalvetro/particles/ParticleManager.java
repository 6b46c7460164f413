/*
 * Owns a fixed-capacity array of particles and the atlas texture their renderers draw from. spawn
 * adds particles, overwriting slots in turn once the array is full. update ticks them once per
 * game tick and removes dead or too-distant ones, and render sorts them farthest first and
 * tessellates them in one Tessellator pass with the atlas bound. Renderers must be registered
 * before the atlas loads, since the atlas gathers its sprites by walking types().
 */
package org.zalvetro.particles;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;
import org.zalvetro.particles.atlas.AtlasTexture;
import org.zalvetro.particles.renderer.ParticleRenderer;
import org.zalvetro.particles.utils.Matrix3D;

public class ParticleManager {
    private final ResourceLocation resourceLocation;
    private final String basePath;
    private final AtlasTexture atlasTexture;
    private final List<ParticleRenderer> types = new ArrayList<>();
    private final Particle[] particles;
    private final ParticleComparator comparator = new ParticleComparator();
    private double distanceLimit = Double.MAX_VALUE;
    /**
     * len counts the live entries packed at the front of particles; next is the slot spawn
     * overwrites once the array is full.
     */
    private int len = 0, next;

    public ParticleManager(String name, String basePath, int cap) {
        resourceLocation = new ResourceLocation("texture-atlas/" + name);
        this.basePath = basePath;
        atlasTexture = new AtlasTexture(this);
        atlasTexture.setAnisotropicFiltering(4);
        atlasTexture.setMipmapLevels(4);
        particles = new Particle[cap];
    }

    public void setDistanceLimit(double distanceLimit) {
        // Clamped to at least 1; it is compared with the squared distance from Particle.distance.
        this.distanceLimit = Math.max(1.0, distanceLimit);
    }

    public boolean isOutOfDistanceLimit(Particle particle) {
        final EntityLivingBase entity = Minecraft.func_71410_x().field_71451_h;
        // Uses the view entity's current position, the same entity that render interpolates as the
        // viewpoint.
        return particle.distance(entity.field_70165_t, entity.field_70163_u, entity.field_70161_v, 0) > distanceLimit;
    }

    public String getBasePath() {
        return basePath;
    }

    public void register(ParticleRenderer type) {
        types.add(type);
    }

    public Iterator<ParticleRenderer> types() {
        return types.iterator();
    }

    public void spawn(Particle particle) {
        if (isOutOfDistanceLimit(particle)) {
            particle.die();
        } else if (len == particles.length) {
            // buffer full: replace particles in order, wrapping around
            particles[next].die();
            particles[next] = particle;
            // Wraps around, e.g. with capacity 3 next goes from 2 back to 0.
            next = (next + 1) % particles.length;
        } else {
            particles[len++] = particle;
        }
    }

    public void clear() {
        for (int i = 0; i < len; i++) {
            particles[i].die();
        }
        len = 0;
        next = 0;
    }

    public void load(TextureManager textureManager) {
        textureManager.func_110580_a(resourceLocation, atlasTexture);
    }

    public void render(float tickProgress) {
        // next restarts at slot 0 each frame; after the sort below, that slot holds the farthest
        // particle, so it is the first one overwritten.
        next = 0;

        if (len > 0) {
            final Minecraft minecraft = Minecraft.func_71410_x();
            final Matrix3D matrix = new Matrix3D();
            matrix.rotateAroundX(-RenderManager.field_78727_a.field_78732_j);
            matrix.rotateAroundY(RenderManager.field_78727_a.field_78735_i);

            // Interpolates between the previous and current position, e.g. 10 and 11 at
            // tickProgress 0.25 give 10.25.
            final double viewPosX = minecraft.field_71451_h.field_70142_S + (minecraft.field_71451_h.field_70165_t - minecraft.field_71451_h.field_70142_S) * tickProgress;
            final double viewPosY = minecraft.field_71451_h.field_70137_T + (minecraft.field_71451_h.field_70163_u - minecraft.field_71451_h.field_70137_T) * tickProgress;
            final double viewPosZ = minecraft.field_71451_h.field_70136_U + (minecraft.field_71451_h.field_70161_v - minecraft.field_71451_h.field_70136_U) * tickProgress;

            if (len > 1) {
                comparator.init(viewPosX, viewPosY, viewPosZ, tickProgress);
                Arrays.sort(particles, 0, len, comparator);
            }

            install(tickProgress);

            final Tessellator tessellator = Tessellator.field_78398_a;
            tessellator.func_78382_b();

            for (int i = 0; i < len; i++) {
                Particle particle = particles[i];
                particle.tessellate(tessellator, matrix, viewPosX, viewPosY, viewPosZ, tickProgress);
                // Flushed right after drawing so the next frame's sort recomputes each distance
                // from the new viewpoint.
                particle.flushDistanceCache();
            }

            tessellator.func_78381_a();
            uninstall(tickProgress);
        }
    }

    public void update() {
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                final Particle particle = particles[i];
                particle.update();
                if (isOutOfDistanceLimit(particle)) {
                    particle.die();
                }
                if (!particle.isAlive()) {
                    // Swap-remove: the last entry moves into slot i and i steps back, so the moved
                    // particle is still updated this pass; e.g. with len 5, if slot 1 dies, slot 4
                    // moves there and is processed next. Order is not kept.
                    if (i != len - 1) {
                        particles[i] = particles[len - 1];
                    }
                    len--;
                    i--;
                }
            }
        }
    }

    /**
     * Runs before tessellation: resets the colour to white, enables texturing and binds the atlas;
     * subclasses can override it and uninstall to add GL state.
     */
    protected void install(float tickProgress) {
        GL11.glColor4f(1, 1, 1, 1);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, atlasTexture.getGlTextureId_DEOBF());
    }

    protected void uninstall(float tickProgress) {

    }
}
