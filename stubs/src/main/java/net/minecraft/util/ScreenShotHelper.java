// Stand-in for Minecraft/Forge: saves what the frame holds as a PNG in <directory>/screenshots.
package net.minecraft.util;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.IntBuffer;

import javax.imageio.ImageIO;

import net.minecraft.client.shader.Framebuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

public class ScreenShotHelper {
    /**
     * The framebuffer argument is ignored in this stub, which always reads the current read
     * buffer; the game reads the framebuffer's texture when framebuffers are enabled.
     */
    public static IChatComponent func_148259_a(File directory, String name, int width, int height,
            Framebuffer framebuffer) {
        File file = new File(new File(directory, "screenshots"), name);
        try {
            IntBuffer pixels = BufferUtils.createIntBuffer(width * height);
            GL11.glPixelStorei(GL11.GL_PACK_ALIGNMENT, 1);
            GL11.glReadPixels(0, 0, width, height, GL12.GL_BGRA, GL12.GL_UNSIGNED_INT_8_8_8_8_REV, pixels);
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            int[] row = new int[width];
            for (int y = 0; y < height; y++) {
                pixels.position((height - 1 - y) * width);
                pixels.get(row);
                image.setRGB(0, y, width, 1, row, 0, width);
            }
            file.getParentFile().mkdirs();
            ImageIO.write(image, "png", file);
            return new ChatComponentText("Saved screenshot as " + file.getName());
        } catch (IOException exception) {
            return new ChatComponentText("Couldn't save screenshot: " + exception.getMessage());
        }
    }
}
