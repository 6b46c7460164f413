/*
 * Sets up a view, a world and a texture manager over the example textures, then registers four
 * renderers with a particle manager and loads their sprites. It spawns one spark far away and one
 * near, one smoke puff per variation, a flame and a ghost, and prints each particle's sprite and
 * UVs. It then runs four ticks of update, texture tick and render, printing the live count and the
 * first quad drawn. The calls follow the order register, load, spawn, then update and render.
 */
package org.zalvetro.particles.example;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.FolderResourceManager;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

import org.zalvetro.particles.Particle;
import org.zalvetro.particles.ParticleManager;
import org.zalvetro.particles.atlas.sprite.Sprite;
import org.zalvetro.particles.attrib.AttribAdditiveFunc;
import org.zalvetro.particles.renderer.MultiParticleRenderer;
import org.zalvetro.particles.renderer.ParticleRenderer;

/**
 * Does the game's part with the stand-ins in stubs/, then uses the library as a mod does.
 */
public class ParticleExample {
    /**
     * The tests also use this as their texture folder; the relative path resolves against the
     * working directory.
     */
    public static final File TEXTURES = new File("src/example/resources");

    public static void main(String[] args) {
        // The game's part: the view, the world's light and a texture manager over the textures.
        Minecraft.func_71410_x().field_71451_h = new EntityLivingBase();
        RenderManager.field_78727_a.field_78732_j = 30;
        RenderManager.field_78727_a.field_78735_i = 45;
        final World world = new World(15, 4);
        final TextureManager textureManager = new TextureManager(new FolderResourceManager(TEXTURES));

        // Room for four: the six particles that pass the distance check overfill it. Each later
        // spawn replaces the oldest live particle, so the flame replaces the near spark and the
        // ghost replaces the first puff.
        final ParticleManager manager = new ParticleManager("example", "particles", 4);
        final ParticleRenderer<Particle> spark = new ParticleRenderer<>().setTexturePath("spark");
        // One sprite per meta 0 to 2. With cullfacing off, each puff draws eight vertices instead
        // of four.
        final MultiParticleRenderer<Particle> smoke = new MultiParticleRenderer<>(3).setTexturePath("smoke#").setCullfaced(false);
        final ParticleRenderer<Particle> flame = new ParticleRenderer<>().setTexturePath("flame");
        // The folder has no ghost texture, so this renderer draws with the atlas's missing sprite,
        // named missingno.
        final ParticleRenderer<Particle> ghost = new ParticleRenderer<>().setTexturePath("ghost");
        manager.register(spark);
        manager.register(smoke);
        manager.register(flame);
        manager.register(ghost);
        // The limit applies to squared distance from the view. 32 * 32 keeps particles within 32,
        // so the spark at x 100 (100 * 100 = 10000) is dropped.
        manager.setDistanceLimit(32 * 32);
        manager.load(textureManager);

        final List<Particle> particles = new ArrayList<>();
        particles.add(new Particle(spark, world, 100, 0, 0));
        particles.add(new Particle(spark, world, 1, 2, 3));
        for (int meta = 0; meta < smoke.getVariations(); meta++) {
            Particle puff = new Particle(smoke, world, -2, meta, 4);
            // meta picks which of the smoke renderer's variations the puff draws.
            puff.meta = meta;
            particles.add(puff);
        }
        final Particle fire = new Particle(flame, world, 0, 3, 5);
        fire.size.setFunction(new AttribAdditiveFunc(0.5, 0.5));
        // Gravity 1 lowers the flame 0.04 per update, the rate the update test asserts.
        fire.gravity.set(1);
        // With duration 3 it lives through three updates and dies on the fourth, so only the
        // fourth tick counts it dead.
        fire.duration = 3;
        particles.add(fire);
        particles.add(new Particle(ghost, world, 2, 0, 6));

        for (Particle particle : particles) {
            // spawn kills a particle past the distance limit, so isAlive right after it tells
            // spawned from dropped.
            manager.spawn(particle);
            final Sprite sprite = particle.renderer.getSprite(particle);
            System.out.printf("%s meta %d %s: %s u %.4f-%.4f v %.4f-%.4f%n", particle.renderer.getTexturePath(), particle.meta,
                    particle.isAlive() ? "spawned" : "dropped", sprite.getIconName(), sprite.getMinU(), sprite.getMaxU(), sprite.getMinV(), sprite.getMaxV());
        }

        for (int tick = 1; tick <= 4; tick++) {
            manager.update();
            // The animation test sees the flame sprite's frame change on the third call of this.
            textureManager.func_110550_d();
            // Partial tick 0.5 takes the view halfway between its positions, as in the render
            // test.
            manager.render(0.5F);
            int alive = 0;
            for (Particle particle : particles) {
                alive += particle.isAlive() ? 1 : 0;
            }
            // Each vertex holds x, y, z, u, v, then colour and brightness, four per quad, with the
            // farthest particle drawn first.
            final List<double[]> vertices = Tessellator.field_78398_a.lastDraw;
            System.out.printf("tick %d: %d of %d particles alive, %d vertices drawn, first quad:", tick, alive, particles.size(), vertices.size());
            // These first four vertices are the farthest live particle's quad.
            for (int i = 0; i < 4; i++) {
                double[] v = vertices.get(i);
                System.out.printf(" (%.2f %.2f %.2f uv %.4f %.4f)", v[0], v[1], v[2], v[3], v[4]);
            }
            System.out.println();
        }
    }
}
