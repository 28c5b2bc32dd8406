// Stand-in for Minecraft/Forge: the game's framebuffer; plain, drawing goes straight to the window.
package net.minecraft.client.shader;

import org.lwjgl.opengl.GL11;

public class Framebuffer {
    public int field_147621_c;
    public int field_147618_d;

    public Framebuffer(int width, int height) {
        field_147621_c = width;
        field_147618_d = height;
    }

    public void func_147610_a(boolean setViewport) {
        if (setViewport) {
            GL11.glViewport(0, 0, field_147621_c, field_147618_d);
        }
    }

    public void func_147609_e() {
    }
}
