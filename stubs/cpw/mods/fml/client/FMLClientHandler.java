/* Stand-in for Forge's FMLClientHandler: it logs and keeps the textures that failed to load. */
package cpw.mods.fml.client;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.util.ResourceLocation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FMLClientHandler {
    private static final FMLClientHandler INSTANCE = new FMLClientHandler();
    private static final Logger logger = LogManager.getLogger();
    public final Set<ResourceLocation> missingTextures = new LinkedHashSet<>();
    public final Map<ResourceLocation, String> brokenTextures = new LinkedHashMap<>();

    public static FMLClientHandler instance() {
        return INSTANCE;
    }

    public void trackMissingTexture(ResourceLocation location) {
        // Forge groups missing and broken textures by domain and logs them later in one report,
        // but this stub warns on every call.
        logger.warn("Missing texture: {}", location);
        missingTextures.add(location);
    }

    public void trackBrokenTexture(ResourceLocation location, String error) {
        logger.warn("Broken texture: {} ({})", location, error);
        brokenTextures.put(location, error);
    }
}
