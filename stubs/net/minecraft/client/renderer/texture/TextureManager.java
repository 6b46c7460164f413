/* Stand-in for the game's TextureManager: it loads tickable textures and ticks them. */
package net.minecraft.client.renderer.texture;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.resources.IResourceManager;
import net.minecraft.util.ResourceLocation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TextureManager implements ITickable {
    private static final Logger logger = LogManager.getLogger();
    private final IResourceManager resourceManager;
    private final Map<ResourceLocation, ITickable> tickables = new LinkedHashMap<>();

    public TextureManager(IResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    public boolean func_110580_a(ResourceLocation location, ITickableTextureObject texture) {
        try {
            texture.func_110551_a(resourceManager);
        } catch (IOException e) {
            logger.warn("Failed to load texture: {}", location, e);
            return false;
        }
        tickables.put(location, texture);
        return true;
    }

    @Override
    public void func_110550_d() {
        for (ITickable tickable : tickables.values()) {
            tickable.func_110550_d();
        }
    }
}
