// Stand-in for Minecraft/Forge: the GUI drawing helpers.
package net.minecraft.client.gui;

import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.Tessellator;

import org.lwjgl.opengl.GL11;

/**
 * Drawing helpers as in Minecraft, except that func_73734_a does not swap reversed corners, and
 * func_73732_a and func_73731_b draw text without the shadow Minecraft gives them.
 */
public class Gui {
    protected float field_73735_i;

    public static void func_73734_a(int left, int top, int right, int bottom, int color) {
        fill(left, top, right, bottom, color, color, 0);
    }

    protected void func_73733_a(int left, int top, int right, int bottom, int topColor, int bottomColor) {
        fill(left, top, right, bottom, topColor, bottomColor, field_73735_i);
    }

    public void func_73729_b(int x, int y, int textureX, int textureY, int width, int height) {
        Tessellator tessellator = Tessellator.field_78398_a;
        tessellator.func_78382_b();
        tessellator.func_78374_a(x, y + height, field_73735_i, textureX / 256.0, (textureY + height) / 256.0);
        tessellator.func_78374_a(x + width, y + height, field_73735_i, (textureX + width) / 256.0, (textureY + height) / 256.0);
        tessellator.func_78374_a(x + width, y, field_73735_i, (textureX + width) / 256.0, textureY / 256.0);
        tessellator.func_78374_a(x, y, field_73735_i, textureX / 256.0, textureY / 256.0);
        tessellator.func_78381_a();
    }

    public void func_73732_a(FontRenderer font, String text, int x, int y, int color) {
        font.func_78276_b(text, x - font.func_78256_a(text) / 2, y, color);
    }

    public void func_73731_b(FontRenderer font, String text, int x, int y, int color) {
        font.func_78276_b(text, x, y, color);
    }

    private static void fill(int left, int top, int right, int bottom, int topColor, int bottomColor, double z) {
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glEnable(GL11.GL_BLEND);
        OpenGlHelper.func_148821_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, 1, 0);
        GL11.glShadeModel(GL11.GL_SMOOTH);
        Tessellator tessellator = Tessellator.field_78398_a;
        tessellator.func_78382_b();
        tessellator.func_78384_a(topColor & 0xFFFFFF, topColor >>> 24);
        tessellator.func_78374_a(right, top, z, 0, 0);
        tessellator.func_78374_a(left, top, z, 0, 0);
        tessellator.func_78384_a(bottomColor & 0xFFFFFF, bottomColor >>> 24);
        tessellator.func_78374_a(left, bottom, z, 0, 0);
        tessellator.func_78374_a(right, bottom, z, 0, 0);
        tessellator.func_78381_a();
        GL11.glShadeModel(GL11.GL_FLAT);
        GL11.glDisable(GL11.GL_BLEND);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
    }
}
