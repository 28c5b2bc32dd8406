// Stand-in for Minecraft/Forge: collects quads and draws them in GL immediate mode.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.opengl.GL11;

/**
 * Draws each quad list straight in immediate mode; unlike Minecraft's, starting while already
 * drawing, or drawing without starting, throws nothing.
 */
public class Tessellator {
    public static final Tessellator field_78398_a = new Tessellator();

    private final List<double[]> vertices = new ArrayList<double[]>();
    private double[] color;
    private double offsetX;
    private double offsetY;
    private double offsetZ;

    public void func_78382_b() {
        vertices.clear();
        color = null;
    }

    public void func_78384_a(int rgb, int alpha) {
        color = new double[] {(rgb >> 16 & 255) / 255.0, (rgb >> 8 & 255) / 255.0, (rgb & 255) / 255.0, alpha / 255.0};
    }

    public void func_78369_a(float red, float green, float blue, float alpha) {
        color = new double[] {red, green, blue, alpha};
    }

    public void func_78374_a(double x, double y, double z, double u, double v) {
        double[] vertex = {x + offsetX, y + offsetY, z + offsetZ, u, v, 1, 1, 1, 1};
        if (color != null) {
            System.arraycopy(color, 0, vertex, 5, 4);
        }
        vertices.add(vertex);
    }

    public void func_78373_b(double x, double y, double z) {
        offsetX = x;
        offsetY = y;
        offsetZ = z;
    }

    public void func_78381_a() {
        GL11.glBegin(GL11.GL_QUADS);
        for (double[] vertex : vertices) {
            if (color != null) {
                GL11.glColor4d(vertex[5], vertex[6], vertex[7], vertex[8]);
            }
            GL11.glTexCoord2d(vertex[3], vertex[4]);
            GL11.glVertex3d(vertex[0], vertex[1], vertex[2]);
        }
        GL11.glEnd();
        func_78382_b();
    }
}
