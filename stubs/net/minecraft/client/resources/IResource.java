/* Stand-in for the game's IResource. */
package net.minecraft.client.resources;

import java.io.InputStream;

import net.minecraft.client.resources.data.IMetadataSection;

public interface IResource {
    InputStream func_110527_b();

    /**
     * The metadata section of that name, or null.
     */
    IMetadataSection func_110526_a(String section);
}
