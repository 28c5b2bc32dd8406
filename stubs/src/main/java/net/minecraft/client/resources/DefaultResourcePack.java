// Stand-in for Minecraft/Forge: the game's own resources, served from /assets/<domain>/<path> on the class path.
package net.minecraft.client.resources;

import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Set;

import net.minecraft.client.resources.data.IMetadataSection;
import net.minecraft.client.resources.data.IMetadataSerializer;
import net.minecraft.util.ResourceLocation;

public class DefaultResourcePack implements IResourcePack {
    @Override
    public InputStream func_110590_a(ResourceLocation location) throws FileNotFoundException {
        InputStream stream = DefaultResourcePack.class.getResourceAsStream(path(location));
        if (stream == null) {
            throw new FileNotFoundException(location.toString());
        }
        return stream;
    }

    @Override
    public boolean func_110589_b(ResourceLocation location) {
        return DefaultResourcePack.class.getResource(path(location)) != null;
    }

    @Override
    public Set<String> func_110587_b() {
        return Collections.singleton("minecraft");
    }

    @Override
    public IMetadataSection func_135058_a(IMetadataSerializer serializer, String sectionName) {
        // Always null in this stub, whereas the game reads the named section from pack.mcmeta on
        // its class path.
        return null;
    }

    @Override
    public BufferedImage func_110586_a() {
        // Always null in this stub, whereas the game loads pack.png from its class path.
        return null;
    }

    @Override
    public String func_130077_b() {
        return "Default";
    }

    private static String path(ResourceLocation location) {
        return "/assets/" + location.func_110624_b() + "/" + location.func_110623_a();
    }
}
