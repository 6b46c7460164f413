/*
 * Builds one OpenGL texture atlas from the sprites the manager's ParticleRenderers register, and
 * keeps its animated sprites ticking. On a resource load it prepares the fallback sprite.
 * loadTextureAtlas then collects sprite names, reads each PNG and any extra miplevels from under
 * the manager's base path, lowers the mip count to what the smallest sprite allows, stitches
 * everything, allocates the texture and uploads each sprite at its slot. Sprites that fail to load
 * are skipped and later copy the fallback, and getSprite also falls back to it for unknown names.
 */
package org.zalvetro.particles.atlas;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import cpw.mods.fml.client.FMLClientHandler;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.StitcherException;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.ITickableTextureObject;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureUtil;
import net.minecraft.client.resources.IResource;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.resources.data.AnimationMetadataSection;
import net.minecraft.client.resources.data.TextureMetadataSection;
import net.minecraft.crash.CrashReport;
import net.minecraft.crash.CrashReportCategory;
import net.minecraft.util.MathHelper;
import net.minecraft.util.ReportedException;
import net.minecraft.util.ResourceLocation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.lwjgl.opengl.GL11;
import org.zalvetro.particles.ParticleManager;
import org.zalvetro.particles.atlas.crash.SpriteFramesCrashCallable;
import org.zalvetro.particles.atlas.crash.SpriteNameCrashCallable;
import org.zalvetro.particles.atlas.crash.SpriteSizeCrashCallable;
import org.zalvetro.particles.atlas.sprite.ISpriteRegister;
import org.zalvetro.particles.atlas.sprite.Sprite;
import org.zalvetro.particles.atlas.stitcher.AtlasStitcher;
import org.zalvetro.particles.renderer.ParticleRenderer;

public class AtlasTexture extends AbstractTexture implements ITickableTextureObject, ISpriteRegister {
    protected static final Logger logger = LogManager.getLogger();

    private final ParticleManager manager;
    /**
     * Filled during upload with the sprites that have animation metadata; updateAnimations walks
     * it each tick.
     */
    private final List listAnimatedSprites = Lists.newArrayList();
    private final Map<String, Sprite> mapRegisteredSprites = Maps.newHashMap();
    /**
     * Only sprites that were actually stitched, keyed by name; getSprite reads this, not
     * mapRegisteredSprites.
     */
    private final Map<String, Sprite> mapUploadedSprites = Maps.newHashMap();
    /**
     * Requested count of extra miplevels; loadTextureAtlas may lower it, and the lowered value
     * stays for later loads unless setMipmapLevels is called again.
     */
    private int mipmapLevels;
    private int anisotropicFiltering = 1;
    private final Sprite missingImage = new Sprite("missingno");

    public AtlasTexture(ParticleManager manager) {
        this.manager = manager;
    }

    /**
     * Builds the fallback at 32x32 when anisotropic filtering is above 1 and at 16x16 otherwise;
     * in the 32 case the 16x16 table is copied to the front of a 1024-entry array before
     * TextureUtil.func_147948_a rewrites it. Only level 0 is set, sized from mipmapLevels as it
     * stands before loadTextureAtlas can lower it.
     */
    private void initMissingImage() {
        final int[] pixels;

        if (anisotropicFiltering > 1F) {
            missingImage.setIconWidth(32);
            missingImage.setIconHeight(32);

            pixels = new int[1024];
            System.arraycopy(TextureUtil.field_110999_b, 0, pixels, 0, TextureUtil.field_110999_b.length);
            TextureUtil.func_147948_a(pixels, 16, 16, 8);
        } else {
            pixels = TextureUtil.field_110999_b;
            missingImage.setIconWidth(16);
            missingImage.setIconHeight(16);
        }

        final int[][] mipPixels = new int[mipmapLevels + 1][];
        mipPixels[0] = pixels;
        missingImage.setFramesTextureData(Lists.newArrayList(new int[][][]{mipPixels}));
    }

    @Override
    public Sprite registerSpirte(String path) {
        if (path == null) {
            throw new IllegalArgumentException("Name cannot be null!");
        } else if (path.indexOf('\\') != -1) {
            throw new IllegalArgumentException("Name cannot contain slashes!");
        } else {
            Sprite sprite = this.mapRegisteredSprites.get(path);

            if (sprite == null) {
                sprite = new Sprite(path);
                this.mapRegisteredSprites.put(path, sprite);
            }

            return sprite;
        }
    }

    /**
     * The fallback sprite must exist before loadTextureAtlas stitches it and copies it into unused
     * sprites.
     */
    public void func_110551_a(IResourceManager resourceManager) throws IOException {
        initMissingImage();
        func_147631_c();
        this.loadTextureAtlas(resourceManager);
    }

    public void loadTextureAtlas(IResourceManager resourceManager) {
        this.registerIcons();
        final int i = Minecraft.func_71369_N();
        // Both atlas bounds come from Minecraft.func_71369_N(); the stitcher gets the mip count as
        // currently requested.
        AtlasStitcher stitcher = new AtlasStitcher(i, i, true, 0, mipmapLevels);
        this.mapUploadedSprites.clear();
        this.listAnimatedSprites.clear();
        int minSize = Integer.MAX_VALUE;

        for (Map.Entry<String, Sprite> entry : mapRegisteredSprites.entrySet()) {
            final ResourceLocation location = new ResourceLocation(entry.getKey());
            final Sprite sprite = entry.getValue();
            // Level 0 path for this sprite, also the key under which load failures are reported to
            // FMLClientHandler.
            final ResourceLocation textureLocation = completeResourceLocation(location, 0);

            // Sprites with a custom loader bypass the PNG path; such a sprite is stitched only
            // when load returns false.
            if (sprite.hasCustomLoader(resourceManager, location)) {
                if (!sprite.load(resourceManager, location)) {
                    minSize = Math.min(minSize, Math.min(sprite.getIconWidth(), sprite.getIconHeight()));
                    stitcher.addSprite(sprite);
                }
                continue;
            }

            try {
                IResource resource = resourceManager.func_110536_a(textureLocation);
                BufferedImage[] images = new BufferedImage[1 + mipmapLevels];
                try (InputStream stream = resource.func_110527_b()) {
                    images[0] = ImageIO.read(stream);
                }

                TextureMetadataSection textureMetadata = (TextureMetadataSection) resource.func_110526_a("texture");
                if (textureMetadata != null) {
                    List mipLevelList = textureMetadata.func_148535_c();

                    // Extra miplevels are only accepted when both sides of the base image pass the
                    // MathHelper.func_151236_b check; otherwise the RuntimeException sends this
                    // sprite to trackBrokenTexture below.
                    if (!mipLevelList.isEmpty()) {
                        int width = images[0].getWidth();
                        int height = images[0].getHeight();

                        if (MathHelper.func_151236_b(width) != width || MathHelper.func_151236_b(height) != height) {
                            throw new RuntimeException("Unable to load extra miplevels, source-texture is not power of two");
                        }
                    }

                    Iterator mipLevelIterator = mipLevelList.iterator();

                    while (mipLevelIterator.hasNext()) {
                        int level = (Integer) mipLevelIterator.next();

                        // Ignores level 0, levels above the requested count and levels already
                        // read; a level whose file can't be opened is logged and left null while
                        // the sprite still loads.
                        if (level > 0 && level < images.length && images[level] == null) {
                            final ResourceLocation mipLocation = completeResourceLocation(location, level);

                            try (InputStream mipStream = resourceManager.func_110536_a(mipLocation).func_110527_b()) {
                                images[level] = ImageIO.read(mipStream);
                            } catch (IOException ex) {
                                logger.error("Unable to load miplevel {} from: {}", level, mipLocation, ex);
                            }
                        }
                    }
                }

                AnimationMetadataSection animationMetadata = (AnimationMetadataSection) resource.func_110526_a("animation");
                sprite.loadSprite(images, animationMetadata, this.anisotropicFiltering > 1F);
            } catch (RuntimeException e) {
                FMLClientHandler.instance().trackBrokenTexture(textureLocation, e.getMessage());
                continue;
            } catch (IOException loadException) {
                FMLClientHandler.instance().trackMissingTexture(textureLocation);
                continue;
            }

            minSize = Math.min(minSize, Math.min(sprite.getIconWidth(), sprite.getIconHeight()));
            stitcher.addSprite(sprite);
        }

        // If nothing was stitched, minSize is still Integer.MAX_VALUE here.
        final int mipLevelsFit = MathHelper.func_151239_c(minSize);

        // Only ever lowers the count; the field is overwritten, so the texture allocation and
        // every generateMipmaps call below use the lowered value.
        if (mipLevelsFit < mipmapLevels) {
            logger.debug("{}: dropping miplevel from {} to {}, because of minTexel: {}",
                    manager.getBasePath(), this.mipmapLevels, mipLevelsFit, minSize);
            this.mipmapLevels = mipLevelsFit;
        }

        // Runs over every registered sprite, stitched or not, once the mip count is final; any
        // failure becomes a crash report naming the sprite, its size, its frames and the mip
        // count.
        for (Sprite mipmapSprite : mapRegisteredSprites.values()) {
            try {
                mipmapSprite.generateMipmaps(mipmapLevels);
            } catch (Throwable mipmapError) {
                CrashReport crashreport = CrashReport.func_85055_a(mipmapError, "Applying mipmap");
                CrashReportCategory crashreportcategory = crashreport.func_85058_a("Sprite being mipmapped");
                crashreportcategory.func_71500_a("Sprite name", new SpriteNameCrashCallable(mipmapSprite));
                crashreportcategory.func_71500_a("Sprite size", new SpriteSizeCrashCallable(mipmapSprite));
                crashreportcategory.func_71500_a("Sprite frames", new SpriteFramesCrashCallable(mipmapSprite));
                crashreportcategory.func_71507_a("Mipmap levels", this.mipmapLevels);
                throw new ReportedException(crashreport);
            }
        }

        // The fallback gets the same final mip count and is added to the stitcher after all other
        // sprites.
        this.missingImage.generateMipmaps(this.mipmapLevels);
        stitcher.addSprite(this.missingImage);

        try {
            stitcher.doStitch();
        } catch (StitcherException stitcherException) {
            throw stitcherException;
        }

        logger.info("Created: {}x{} {}-atlas", stitcher.getCurrentWidth(), stitcher.getCurrentHeight(), manager.getBasePath());
        // The GL texture is sized only after stitching, from the stitcher's final width and height
        // and the final mip count.
        TextureUtil.func_147946_a(this.func_110552_b(), this.mipmapLevels, stitcher.getCurrentWidth(), stitcher.getCurrentHeight(), this.anisotropicFiltering);
        // Starts as a copy of all registered names; each stitched slot removes its name, leaving
        // the sprites that never got a slot.
        HashMap unusedSprites = Maps.newHashMap(this.mapRegisteredSprites);
        Iterator spriteIterator = stitcher.getStichSlots().iterator();

        while (spriteIterator.hasNext()) {
            Sprite sprite = (Sprite) spriteIterator.next();
            String iconName = sprite.getIconName();
            unusedSprites.remove(iconName);
            this.mapUploadedSprites.put(iconName, sprite);

            try {
                TextureUtil.func_147955_a(sprite.getFrameTextureData(0), sprite.getIconWidth(), sprite.getIconHeight(), sprite.getOriginX(), sprite.getOriginY(), false, false);
            } catch (Throwable stitchError) {
                CrashReport stitchReport = CrashReport.func_85055_a(stitchError, "Stitching texture atlas");
                CrashReportCategory stitchCategory = stitchReport.func_85058_a("Texture being stitched together");
                stitchCategory.func_71507_a("Atlas path", manager.getBasePath());
                stitchCategory.func_71507_a("Sprite", sprite);
                throw new ReportedException(stitchReport);
            }

            // Non-animated sprites drop their frame data after upload; only sprites in
            // listAnimatedSprites are touched again, by updateAnimations.
            if (sprite.hasAnimationMetadata()) {
                this.listAnimatedSprites.add(sprite);
            } else {
                sprite.clearFramesTextureData();
            }
        }

        spriteIterator = unusedSprites.values().iterator();

        while (spriteIterator.hasNext()) {
            Sprite sprite = (Sprite) spriteIterator.next();
            // Copies from the fallback, so a handle a renderer got from registerSpirte takes on
            // the fallback's data.
            sprite.copyFrom(this.missingImage);
        }
    }

    protected void registerIcons() {
        // Cleared first, so each load starts from fresh Sprite objects built from what the
        // renderers register now.
        this.mapRegisteredSprites.clear();
        for (Iterator<ParticleRenderer> iterator = manager.types(); iterator.hasNext(); ) {
            iterator.next().registerSprites(this);
        }
    }

    private ResourceLocation completeResourceLocation(ResourceLocation loc, int mipmapLevel) {
        // With base path "particles", name "spark" maps to "particles/spark.png" at level 0 and to
        // "particles/mipmaps/spark.2.png" at level 2, keeping the name's domain.
        return mipmapLevel == 0 ? new ResourceLocation(loc.func_110624_b(), String.format("%s/%s%s", manager.getBasePath(), loc.func_110623_a(), ".png"))
                : new ResourceLocation(loc.func_110624_b(), String.format("%s/mipmaps/%s.%d%s", manager.getBasePath(), loc.func_110623_a(), mipmapLevel, ".png"));
    }

    public Sprite getSprite(String name) {
        // Before the first load, or for a name that was never stitched, this returns the fallback
        // sprite.
        Sprite atlasSprite = this.mapUploadedSprites.get(name);

        if (atlasSprite == null) {
            atlasSprite = this.missingImage;
        }

        return atlasSprite;
    }

    public void updateAnimations() {
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, this.func_110552_b());
        Iterator iterator = this.listAnimatedSprites.iterator();

        while (iterator.hasNext()) {
            TextureAtlasSprite textureatlassprite = (TextureAtlasSprite) iterator.next();
            textureatlassprite.func_94219_l();
        }
    }

    /**
     * Tick hook from ITickableTextureObject; it only delegates to updateAnimations.
     */
    public void func_110550_d() {
        this.updateAnimations();
    }

    public void setMipmapLevels(int level) {
        this.mipmapLevels = level;
    }

    public void setAnisotropicFiltering(int filtering) {
        this.anisotropicFiltering = filtering;
    }

    /**
     * ParticleManager.install binds this id before particles are drawn.
     */
    public int getGlTextureId_DEOBF() {
        return func_110552_b();
    }
}
