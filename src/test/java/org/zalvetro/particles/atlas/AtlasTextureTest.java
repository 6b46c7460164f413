/*
 * Loads sprites through ParticleManager into a GL atlas and checks the result by reading the
 * texture back. It covers missing textures tracked and drawn with the missing sprite, animated
 * sprites changing frame on texture ticks, and mip level files used while odd files are reported.
 * It also covers failed mip generation raising a report that names the sprite, and every sprite
 * getting its own aligned place in a power-of-two atlas. load builds a new manager and texture
 * manager on each call; read and pixel reach private fields and the bound texture. The last test
 * drives AtlasStitcher directly.
 */
package org.zalvetro.particles.atlas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpw.mods.fml.client.FMLClientHandler;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.FolderResourceManager;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.ReportedException;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.zalvetro.particles.Particle;
import org.zalvetro.particles.ParticleManager;
import org.zalvetro.particles.atlas.sprite.ISpriteRegister;
import org.zalvetro.particles.atlas.sprite.Sprite;
import org.zalvetro.particles.atlas.stitcher.AtlasStitcher;
import org.zalvetro.particles.atlas.stitcher.RuntimeStitcherException;
import org.zalvetro.particles.example.ParticleExample;
import org.zalvetro.particles.renderer.MultiParticleRenderer;
import org.zalvetro.particles.renderer.ParticleRenderer;

class AtlasTextureTest {
    private final ParticleRenderer<Particle> spark = new ParticleRenderer<>().setTexturePath("spark");
    private final ParticleRenderer<Particle> flame = new ParticleRenderer<>().setTexturePath("flame");
    /**
     * Set by load so the animation test can tick the textures it loaded.
     */
    private TextureManager textureManager;

    private ParticleManager load(File folder, ParticleRenderer<?>... renderers) {
        // A new view before every load, so no test sees another's view.
        Minecraft.func_71410_x().field_71451_h = new EntityLivingBase();
        ParticleManager manager = new ParticleManager("test", "particles", 8);
        for (ParticleRenderer<?> renderer : renderers) {
            manager.register(renderer);
        }
        textureManager = new TextureManager(new FolderResourceManager(folder));
        manager.load(textureManager);
        return manager;
    }

    private static Object read(Object owner, String name) {
        try {
            // getDeclaredField looks only in the object's own class, not its superclasses. Any
            // reflection failure fails the test.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * An ARGB pixel of the bound texture.
     */
    private static int pixel(int level, int x, int y) {
        // Reads the whole level of the bound texture. GL_BGRA with the reversed 8-8-8-8 packing
        // puts alpha in the top byte, giving ARGB ints. The tests expect the atlas to be bound
        // after load.
        int width = GL11.glGetTexLevelParameteri(GL11.GL_TEXTURE_2D, level, GL11.GL_TEXTURE_WIDTH);
        int[] pixels = new int[width * GL11.glGetTexLevelParameteri(GL11.GL_TEXTURE_2D, level, GL11.GL_TEXTURE_HEIGHT)];
        GL11.glGetTexImage(GL11.GL_TEXTURE_2D, level, GL12.GL_BGRA, GL12.GL_UNSIGNED_INT_8_8_8_8_REV, pixels);
        return pixels[y * width + x];
    }

    @Test
    void missingTextureIsTrackedAndDrawnWithTheMissingImage() {
        ParticleRenderer<Particle> ghost = new ParticleRenderer<>().setTexturePath("ghost");
        ParticleManager manager = load(ParticleExample.TEXTURES, ghost, spark);

        // A file absent from the folder is recorded under the minecraft domain and the particles
        // folder, with .png added.
        assertTrue(FMLClientHandler.instance().missingTextures.contains(new ResourceLocation("minecraft", "particles/ghost.png")));
        // The atlas's fallback sprite, looked up by a name that no renderer registered.
        Sprite missing = ((AtlasTexture) read(manager, "atlasTexture")).getSprite("unknown");
        assertEquals("missingno", missing.getIconName());
        assertEquals(0xFFF800F8, pixel(0, missing.getOriginX(), missing.getOriginY()));

        manager.spawn(new Particle(ghost, new World(15, 0), 0, 0, 0));
        manager.render(0);
        double[] vertex = Tessellator.field_78398_a.lastDraw.get(0);
        // The ghost particle draws with the missing sprite's UVs.
        assertEquals(missing.getMaxU(), vertex[3], 1e-6);
        assertEquals(missing.getMaxV(), vertex[4], 1e-6);
    }

    @Test
    void animatedSpriteShowsTheNextFrameAfterItsFrameTime() {
        load(ParticleExample.TEXTURES, flame);
        Sprite sprite = flame.getSprite(null);
        // Samples 8 pixels in from the sprite's origin.
        int x = sprite.getOriginX() + 8;
        int y = sprite.getOriginY() + 8;

        assertEquals(0xFFFF0000, pixel(0, x, y));
        // The assertions expect the first frame after two ticks and the next frame on the third,
        // so this flame's first frame shows for three ticks.
        textureManager.func_110550_d();
        textureManager.func_110550_d();
        assertEquals(0xFFFF0000, pixel(0, x, y));
        textureManager.func_110550_d();
        assertEquals(0xFFFF8000, pixel(0, x, y));
    }

    @Test
    void mipLevelFilesAreUsedAndNeedPowerOfTwoTextures() {
        ParticleRenderer<Particle> glow = new ParticleRenderer<>().setTexturePath("glow");
        ParticleRenderer<Particle> odd = new ParticleRenderer<>().setTexturePath("odd");
        // A separate test folder holding glow with its level 1 file, and odd.
        load(new File("src/test/resources/mip"), glow, odd);
        Sprite sprite = glow.getSprite(null);

        // Level 0 is green and the level 1 file blue.
        assertEquals(0xFF00FF00, pixel(0, sprite.getOriginX() + 8, sprite.getOriginY() + 8));
        // Level 1 is half size, so the same spot sits at half the origin plus 4.
        assertEquals(0xFF0000FF, pixel(1, sprite.getOriginX() / 2 + 4, sprite.getOriginY() / 2 + 4));
        // odd.png is expected among brokenTextures, while glow still loads.
        assertTrue(FMLClientHandler.instance().brokenTextures.containsKey(new ResourceLocation("minecraft", "particles/odd.png")));
    }

    @Test
    void failedMipmapGenerationReportsTheSprite() {
        ParticleRenderer<Particle> custom = new ParticleRenderer<Particle>() {
            @Override
            @SuppressWarnings("unchecked")
            public void registerSprites(ISpriteRegister register) {
                sprite = new Sprite("custom") {
                    @Override
                    public boolean hasCustomLoader(IResourceManager manager, ResourceLocation location) {
                        return true;
                    }

                    @Override
                    public boolean load(IResourceManager manager, ResourceLocation location) {
                        setIconWidth(16);
                        setIconHeight(16);
                        // One frame with one level of 64 pixels, fewer than the 16 x 16 the size
                        // claims, so building mip levels from it fails.
                        setFramesTextureData(Arrays.asList(new int[][][]{{new int[64]}}));
                        // Returning false lets the atlas stitch this sprite with the size and
                        // frames set above.
                        return false;
                    }
                };
                // AtlasTexture has no call that registers a Sprite subclass, so it goes in directly.
                ((Map<String, Sprite>) read(register, "mapRegisteredSprites")).put("custom", sprite);
            }
        };

        // Loading must throw a ReportedException whose message starts with the failing step and
        // describes the sprite.
        String report = assertThrows(ReportedException.class, () -> load(ParticleExample.TEXTURES, custom)).getMessage();

        assertTrue(report.startsWith("Applying mipmap"));
        assertTrue(report.contains("Sprite name: custom"));
        assertTrue(report.contains("Sprite size: 16 x 16"));
        assertTrue(report.contains("Sprite frames: 1 frames"));
    }

    @Test
    void loadStitchesEverySpriteApartInAPowerOfTwoAtlas() {
        MultiParticleRenderer<Particle> smoke = new MultiParticleRenderer<>(3).setTexturePath("smoke#");
        ParticleManager manager = load(ParticleExample.TEXTURES, spark, smoke, flame);

        // Every sprite in the atlas: spark, flame, the missing sprite and the three smoke
        // variations.
        List<Sprite> sprites = new ArrayList<>(Arrays.asList(spark.getSprite(null), flame.getSprite(null),
                ((AtlasTexture) read(manager, "atlasTexture")).getSprite("unknown")));
        for (int meta = 0; meta < 3; meta++) {
            // getSprite needs only the meta here, so the particle has no world.
            Particle particle = new Particle(smoke, null, 0, 0, 0);
            particle.meta = meta;
            sprites.add(smoke.getSprite(particle));
        }
        // A bit count of 1 means this atlas side is a power of two.
        assertEquals(1, Integer.bitCount(GL11.glGetTexLevelParameteri(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_WIDTH)));
        assertEquals(1, Integer.bitCount(GL11.glGetTexLevelParameteri(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_HEIGHT)));

        for (Sprite a : sprites) {
            assertTrue(0 <= a.getMinU() && a.getMinU() < a.getMaxU() && a.getMaxU() <= 1, a.getIconName());
            assertTrue(0 <= a.getMinV() && a.getMinV() < a.getMaxV() && a.getMaxV() <= 1, a.getIconName());
            // The sum is 0 only if both remainders are, so both origin coordinates are multiples
            // of 16.
            assertEquals(0, a.getOriginX() % 16 + a.getOriginY() % 16, a.getIconName());
            for (Sprite b : sprites) {
                // The strict comparisons let two rectangles touch at an edge but not share area.
                assertFalse(a != b && a.getMinU() < b.getMaxU() && b.getMinU() < a.getMaxU()
                        && a.getMinV() < b.getMaxV() && b.getMinV() < a.getMaxV(), a.getIconName() + " overlaps " + b.getIconName());
            }
        }
    }

    private static Sprite sprite(String name, int width, int height) {
        // Only a size and a name, no frames: the stitcher reads nothing else from it.
        Sprite sprite = new Sprite(name);
        sprite.setIconWidth(width);
        sprite.setIconHeight(height);
        return sprite;
    }

    @Test
    void stitcherThrowsNamingTheSpriteThatDoesNotFit() {
        // Max 32 x 32, power of two, no tile limit and no mip levels, so sizes are not rounded.
        AtlasStitcher stitcher = new AtlasStitcher(32, 32, true, 0, 0);
        stitcher.addSprite(sprite("first", 32, 32));
        stitcher.addSprite(sprite("second", 32, 16));

        // The second sprite wraps to y 32 and cannot fit, and neither side can double, so the
        // message names it.
        assertTrue(assertThrows(RuntimeStitcherException.class, stitcher::doStitch).getMessage().contains("second"));
    }
}
