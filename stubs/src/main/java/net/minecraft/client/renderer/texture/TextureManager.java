// Stand-in for Minecraft/Forge: loads textures through the resource manager and binds them.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.client.resources.IResourceManager;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public class TextureManager {
    private final Map<ResourceLocation, DynamicTexture> textures = new HashMap<ResourceLocation, DynamicTexture>();
    private final Map<ResourceLocation, DynamicTexture> dynamicTextures = new HashMap<ResourceLocation, DynamicTexture>();
    private final IResourceManager resourceManager;
    private int dynamicCount;

    public TextureManager(IResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    /** Binds the location's texture, loading it once; a blank placeholder when no pack has it. */
    public void func_110577_a(ResourceLocation location) {
        DynamicTexture texture = dynamicTextures.get(location);
        if (texture == null) {
            texture = textures.get(location);
        }
        if (texture == null) {
            texture = load(location);
            textures.put(location, texture);
        }
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture.getGlTextureId());
    }

    public ResourceLocation func_110578_a(String name, DynamicTexture texture) {
        // One counter is shared by all names, unlike Minecraft, which counts each name on its own;
        // the first texture registered under a name still gets dynamic/name_1.
        ResourceLocation location = new ResourceLocation("dynamic/" + name + "_" + ++dynamicCount);
        dynamicTextures.put(location, texture);
        return location;
    }

    public void func_147645_c(ResourceLocation location) {
        DynamicTexture texture = dynamicTextures.remove(location);
        if (texture == null) {
            texture = textures.remove(location);
        }
        if (texture != null) {
            GL11.glDeleteTextures(texture.getGlTextureId());
        }
    }

    /** Loads every loaded resource texture again from the resource packs. */
    public void reloadTextures() {
        for (ResourceLocation location : new ArrayList<ResourceLocation>(textures.keySet())) {
            func_147645_c(location);
            textures.put(location, load(location));
        }
    }

    private DynamicTexture load(ResourceLocation location) {
        try {
            InputStream stream = resourceManager.func_110536_a(location).func_110527_b();
            try {
                BufferedImage image = ImageIO.read(stream);
                if (image != null) {
                    return new DynamicTexture(image);
                }
            } finally {
                stream.close();
            }
        } catch (IOException exception) {
            // Missing art: the blank placeholder below.
        }
        // A missing or unreadable image gives a blank 1x1 texture, unlike Minecraft, which binds
        // its missing-texture pattern.
        return new DynamicTexture(1, 1);
    }
}
