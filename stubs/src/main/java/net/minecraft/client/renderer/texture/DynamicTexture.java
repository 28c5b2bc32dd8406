// Stand-in for Minecraft/Forge: a GL texture of a given size, or holding an image's pixels.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;
import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

/**
 * Uploads the pixels once and keeps no copy, unlike Minecraft's, whose pixel array can be changed
 * and uploaded again.
 */
public class DynamicTexture {
    private final int glTextureId = GL11.glGenTextures();

    public DynamicTexture(int width, int height) {
        this(width, height, new int[width * height]);
    }

    public DynamicTexture(BufferedImage image) {
        this(image.getWidth(), image.getHeight(),
                image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth()));
    }

    private DynamicTexture(int width, int height, int[] argbPixels) {
        IntBuffer buffer = BufferUtils.createIntBuffer(argbPixels.length);
        buffer.put(argbPixels).flip();
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, glTextureId);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, width, height, 0,
                GL12.GL_BGRA, GL12.GL_UNSIGNED_INT_8_8_8_8_REV, buffer);
    }

    public int getGlTextureId() {
        return glTextureId;
    }
}
