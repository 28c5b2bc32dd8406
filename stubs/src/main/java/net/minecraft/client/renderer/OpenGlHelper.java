// Stand-in for Minecraft/Forge: GL capability checks and the separate blend function.
package net.minecraft.client.renderer;

import org.lwjgl.opengl.GL14;
import org.lwjgl.opengl.GLContext;

public class OpenGlHelper {
    /** Whether the GL context can render to framebuffer objects. */
    public static boolean func_148822_b() {
        return GLContext.getCapabilities().OpenGL30 || GLContext.getCapabilities().GL_ARB_framebuffer_object;
    }

    public static void func_148821_a(int sourceRgb, int destinationRgb, int sourceAlpha, int destinationAlpha) {
        GL14.glBlendFuncSeparate(sourceRgb, destinationRgb, sourceAlpha, destinationAlpha);
    }
}
