// Stand-in for Minecraft/Forge: finds a resource in the game's resource packs, last added first.
package net.minecraft.client.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import net.minecraft.util.ResourceLocation;

/**
 * Unlike the game's interface, this stub is a class; its resources return only their stream,
 * without the game's metadata access.
 */
public class IResourceManager {
    private final List<IResourcePack> packs;

    public IResourceManager(List<IResourcePack> packs) {
        this.packs = packs;
    }

    public IResource func_110536_a(ResourceLocation location) throws IOException {
        for (int index = packs.size() - 1; index >= 0; index--) {
            IResourcePack pack = packs.get(index);
            if (pack.func_110587_b().contains(location.func_110624_b()) && pack.func_110589_b(location)) {
                final InputStream stream = pack.func_110590_a(location);
                return new IResource() {
                    @Override
                    public InputStream func_110527_b() {
                        return stream;
                    }
                };
            }
        }
        throw new FileNotFoundException(location.toString());
    }
}
