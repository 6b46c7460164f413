/*
 * Checks ParticleManager through its public calls. It covers spawn's distance limit and its
 * replacement when full, and update's tick count, gravity, attribute functions and removal of dead
 * particles. It also covers render's far-to-near order, quad corners, UVs, colour and brightness.
 * The render tests load real sprites from the example textures through loaded, then read the
 * tessellator's last draw, where each vertex starts with x, y, z, u, v and then holds colour and
 * brightness. setView installs a fresh view before each test, so a position set in one test does
 * not carry over.
 */
package org.zalvetro.particles;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.FolderResourceManager;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.zalvetro.particles.atlas.sprite.Sprite;
import org.zalvetro.particles.attrib.AttribAdditiveFunc;
import org.zalvetro.particles.example.ParticleExample;
import org.zalvetro.particles.renderer.MultiParticleRenderer;
import org.zalvetro.particles.renderer.ParticleRenderer;

class ParticleManagerTest {
    private final World world = new World(15, 4);
    private final ParticleRenderer<Particle> spark = new ParticleRenderer<>().setTexturePath("spark");
    private EntityLivingBase view;

    @BeforeEach
    void setView() {
        view = new EntityLivingBase();
        Minecraft.func_71410_x().field_71451_h = view;
    }

    private Particle particle(double x, double y, double z) {
        return new Particle(spark, world, x, y, z);
    }

    @Test
    void spawnDropsFarParticlesReplacesInOrderWhenFullAndClearKillsAll() {
        // Room for two with limit 100 on squared distance: 10.1 gives 102.01 and is dropped, while
        // 9.9 gives 98.01 and stays.
        ParticleManager manager = new ParticleManager("test", "particles", 2);
        manager.setDistanceLimit(100);
        Particle far = particle(10.1, 0, 0);
        Particle a = particle(9.9, 0, 0);
        Particle b = particle(0, 0, 0);
        Particle c = particle(0, 0, 0);
        Particle d = particle(0, 0, 0);
        Particle e = particle(0, 0, 0);

        manager.spawn(far);
        manager.spawn(a);
        manager.spawn(b);
        assertFalse(far.isAlive());
        assertTrue(a.isAlive() && b.isAlive());

        // Both slots are full, so each spawn replaces the oldest live particle in turn: c replaces
        // a, d replaces b, then e replaces c.
        manager.spawn(c);
        assertFalse(a.isAlive());
        manager.spawn(d);
        assertFalse(b.isAlive());
        manager.spawn(e);
        assertFalse(c.isAlive());

        manager.clear();
        assertFalse(d.isAlive() || e.isAlive());
    }

    @Test
    void updateCountsTicksBeforeTheDurationAndRunsGravityAndFunctions() {
        ParticleManager manager = new ParticleManager("test", "particles", 4);
        Particle particle = particle(0, 10, 0);
        // It stays alive through 20 updates and dies on the 21st, the first update that starts
        // with ticks already at the duration.
        particle.duration = 20;
        particle.gravity.set(1);
        particle.alpha.setFunction(new AttribAdditiveFunc(-0.01));
        manager.spawn(particle);

        for (int tick = 1; tick <= 20; tick++) {
            manager.update();
        }
        assertTrue(particle.isAlive());
        assertEquals(20, particle.ticks);
        // Gravity 1 lowers it 0.04 per update: 10 - 20 * 0.04 = 9.2.
        assertEquals(10 - 20 * 0.04, particle.getPosY(1), 1e-9);
        // The additive function takes 0.01 per update from an alpha that starts at 1: 1 - 20 *
        // 0.01 = 0.8.
        assertEquals(0.8, particle.getAlpha(1), 1e-9);

        manager.update();
        assertFalse(particle.isAlive());
    }

    @Test
    void updateRemovesDeadParticlesAndUpdatesTheOneMovedIntoTheSlot() {
        ParticleManager manager = loaded(spark);
        manager.setDistanceLimit(100);
        Particle shortLived = particle(0, 0, 0);
        // Duration 1: gone by the end of the second update.
        shortLived.duration = 1;
        Particle leaving = particle(0, 0, 0);
        // Moves 11 in x per update. After the first update its squared distance is 121, past 100,
        // yet it is still alive; the limit removes it on the following update.
        leaving.posX.setFunction(new AttribAdditiveFunc(11));
        Particle last = particle(0, 0, 0);
        manager.spawn(shortLived);
        manager.spawn(leaving);
        manager.spawn(last);

        manager.update();
        assertTrue(leaving.isAlive());
        manager.update();

        assertFalse(shortLived.isAlive());
        assertFalse(leaving.isAlive());
        // Ticks 2 shows the last particle was updated on both calls, even after removals refilled
        // the freed slots.
        assertEquals(2, last.ticks);
        manager.render(0);
        // Four vertices: only the last particle is left to draw.
        assertEquals(4, Tessellator.field_78398_a.lastDraw.size());
    }

    private ParticleManager loaded(ParticleRenderer<?>... renderers) {
        ParticleManager manager = new ParticleManager("test", "particles", 8);
        for (ParticleRenderer<?> renderer : renderers) {
            manager.register(renderer);
        }
        manager.load(new TextureManager(new FolderResourceManager(ParticleExample.TEXTURES)));
        return manager;
    }

    private static void assertVertex(double[] vertex, double x, double y, double z, double u, double v) {
        // Compares only position and UV; colour and brightness are checked in the next test.
        assertArrayEquals(new double[]{x, y, z, u, v}, Arrays.copyOf(vertex, 5), 1e-6);
    }

    @Test
    void renderDrawsFarToNearQuadsFacingTheInterpolatedView() {
        // Cullfacing off makes each smoke quad eight vertices.
        MultiParticleRenderer<Particle> smoke = new MultiParticleRenderer<>(3).setTexturePath("smoke#").setCullfaced(false);
        ParticleManager manager = loaded(spark, smoke);
        view.field_70165_t = 10;
        RenderManager.field_78727_a.field_78732_j = 0;
        RenderManager.field_78727_a.field_78735_i = 90;
        // Relative to the view at x 5, near is at (1, 1, 0), about 1.41 away; far is at (0, 0,
        // -8), 8 away; middle is at (0, 0, 4), 4 away. The draw order is therefore far, middle,
        // near.
        Particle near = particle(6, 1, 0);
        Particle far = new Particle(smoke, world, 5, 0, -8);
        far.meta = 1;
        Particle middle = new Particle(smoke, world, 5, 0, 4);
        // Meta 7 is past the three variations; the test compares against whatever sprite getSprite
        // returns for it.
        middle.meta = 7;
        // Half size halves the corner offsets: y -0.5 and z 4 - 0.5 = 3.5 in vertex 8.
        middle.size.set(0.5);
        manager.spawn(near);
        manager.spawn(far);
        manager.spawn(middle);

        manager.render(0.5F);

        // The view stands at x 5; a yaw of 90 turns the quad's x axis onto z.
        List<double[]> drawn = Tessellator.field_78398_a.lastDraw;
        // Two smoke quads of eight vertices each plus four for the spark: 20.
        assertEquals(20, drawn.size());
        Sprite smoke1 = smoke.getSprite(far);
        Sprite smoke0 = smoke.getSprite(middle);
        Sprite sparkSprite = spark.getSprite(near);
        // The far quad's first corner is offset -1 on y and, after the yaw, -1 on z from (0, 0,
        // -8), with the max UVs.
        assertVertex(drawn.get(0), 0, -1, -9, smoke1.getMaxU(), smoke1.getMaxV());
        // Vertex 7 repeats vertex 0, so the second four vertices run back over the same corners.
        assertVertex(drawn.get(7), 0, -1, -9, smoke1.getMaxU(), smoke1.getMaxV());
        assertVertex(drawn.get(8), 0, -0.5, 3.5, smoke0.getMaxU(), smoke0.getMaxV());
        // The spark starts at vertex 16; its opposite corner, vertex 18, takes the min UVs and
        // lies +1 on y and z.
        assertVertex(drawn.get(16), 1, 0, -1, sparkSprite.getMaxU(), sparkSprite.getMaxV());
        assertVertex(drawn.get(18), 1, 2, 1, sparkSprite.getMinU(), sparkSprite.getMinV());
    }

    @Test
    void renderScalesColourAndTakesBrightnessFromTheWorld() {
        ParticleManager manager = loaded(spark);
        // Spawned at z 3, 2 and 1, so they draw in that order and their quads start at vertices 0,
        // 4 and 8.
        Particle lit = particle(0, 0, 3);
        lit.alpha.set(0.5);
        Particle dark = new Particle(spark, new World(0, 0), 0, 0, 2);
        Particle glowing = new Particle(spark, world, 0, 0, 1) {
            @Override
            public boolean ignoreBrightness() {
                return true;
            }
        };
        manager.spawn(lit);
        manager.spawn(dark);
        manager.spawn(glowing);

        manager.render(0);

        List<double[]> drawn = Tessellator.field_78398_a.lastDraw;
        // Colour is 255 per channel, and alpha 0.5 * 255 = 127.5 is cut to 127; the last value is
        // the brightness taken from the shared world.
        assertArrayEquals(new double[]{255, 255, 255, 127, 0xF00040}, Arrays.copyOfRange(drawn.get(0), 5, 10));
        // dark takes its brightness from its own world, built with 0, 0.
        assertEquals(0xF00000, drawn.get(4)[9]);
        // ignoreBrightness returning true puts this fixed value in place of the world's
        // brightness.
        assertEquals(0xF000F0, drawn.get(8)[9]);
    }
}
