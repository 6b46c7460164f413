/*
 * Stand-in for the game's resource manager over one folder resource pack: it serves
 * assets/<domain>/<path> below the folder, with the metadata in <path>.mcmeta beside the file.
 */
package net.minecraft.client.resources;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.data.AnimationMetadataSection;
import net.minecraft.client.resources.data.IMetadataSection;
import net.minecraft.client.resources.data.TextureMetadataSection;
import net.minecraft.util.ResourceLocation;

public class FolderResourceManager implements IResourceManager {
    private final File folder;

    public FolderResourceManager(File folder) {
        this.folder = folder;
    }

    @Override
    public IResource func_110536_a(ResourceLocation location) throws IOException {
        File file = new File(folder, "assets/" + location.func_110624_b() + "/" + location.func_110623_a());
        final byte[] data = Files.readAllBytes(file.toPath());
        File metaFile = new File(file.getPath() + ".mcmeta");
        final JsonObject meta = metaFile.isFile()
                ? JsonParser.parseString(new String(Files.readAllBytes(metaFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject()
                : new JsonObject();

        return new IResource() {
            @Override
            public InputStream func_110527_b() {
                return new ByteArrayInputStream(data);
            }

            @Override
            public IMetadataSection func_110526_a(String section) {
                if (!meta.has(section)) {
                    return null;
                }
                JsonObject json = meta.getAsJsonObject(section);
                if (section.equals("animation")) {
                    return readAnimation(json);
                }
                return section.equals("texture") ? readTexture(json) : null;
            }
        };
    }

    /**
     * "frames" lists indexes, or objects with an "index" and a "time".
     */
    private static AnimationMetadataSection readAnimation(JsonObject json) {
        JsonArray frames = json.has("frames") ? json.getAsJsonArray("frames") : new JsonArray();
        int[] indexes = new int[frames.size()];
        int[] times = new int[frames.size()];
        for (int i = 0; i < frames.size(); i++) {
            JsonElement frame = frames.get(i);
            if (frame.isJsonObject()) {
                indexes[i] = frame.getAsJsonObject().get("index").getAsInt();
                times[i] = getInt(frame.getAsJsonObject(), "time", -1);
            } else {
                indexes[i] = frame.getAsInt();
                times[i] = -1;
            }
        }
        // The stub takes any frame time, width or height as given; the game's serializer rejects a
        // default frame time below 1.
        return new AnimationMetadataSection(indexes, times, getInt(json, "width", -1), getInt(json, "height", -1), getInt(json, "frametime", 1));
    }

    /**
     * Only "mipmaps" is read; the game's texture section also takes "blur" and "clamp", which this
     * stub drops.
     */
    private static TextureMetadataSection readTexture(JsonObject json) {
        List<Integer> mipmaps = new ArrayList<>();
        if (json.has("mipmaps")) {
            for (JsonElement level : json.getAsJsonArray("mipmaps")) {
                mipmaps.add(level.getAsInt());
            }
        }
        return new TextureMetadataSection(mipmaps);
    }

    private static int getInt(JsonObject json, String name, int fallback) {
        return json.has(name) ? json.get(name).getAsInt() : fallback;
    }
}
