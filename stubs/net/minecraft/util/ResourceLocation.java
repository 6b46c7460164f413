/* Stand-in for the game's ResourceLocation: a domain and a path. */
package net.minecraft.util;

public class ResourceLocation {
    private final String domain;
    private final String path;

    /**
     * An empty domain stays empty here, whereas the game's constructor puts "minecraft" in its
     * place.
     */
    public ResourceLocation(String domain, String path) {
        this.domain = domain;
        this.path = path;
    }

    /**
     * "domain:path", or a bare path in the domain "minecraft".
     */
    public ResourceLocation(String location) {
        this(location.indexOf(':') < 0 ? "minecraft" : location.substring(0, location.indexOf(':')),
                location.substring(location.indexOf(':') + 1));
    }

    public String func_110624_b() {
        return domain;
    }

    public String func_110623_a() {
        return path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourceLocation && toString().equals(other.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return domain + ":" + path;
    }
}
