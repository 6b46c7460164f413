/* Stand-in for the game's TextureMetadataSection: the "texture" object of a .mcmeta file. */
package net.minecraft.client.resources.data;

import java.util.List;

public class TextureMetadataSection implements IMetadataSection {
    private final List<Integer> mipmapLevels;

    public TextureMetadataSection(List<Integer> mipmapLevels) {
        this.mipmapLevels = mipmapLevels;
    }

    /**
     * The mip levels that come as files of their own.
     */
    public List<Integer> func_148535_c() {
        return mipmapLevels;
    }
}
