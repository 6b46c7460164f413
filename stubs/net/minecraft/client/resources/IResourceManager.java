/* Stand-in for the game's IResourceManager. */
package net.minecraft.client.resources;

import java.io.IOException;

import net.minecraft.util.ResourceLocation;

public interface IResourceManager {
    /**
     * Throws IOException when there is no such resource.
     */
    IResource func_110536_a(ResourceLocation location) throws IOException;
}
