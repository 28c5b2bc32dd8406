// Stand-in for Minecraft/Forge: the base of every screen.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.lwjgl.input.Keyboard;

/**
 * Keeps a button list that is rebuilt on each resize, and takes keys and left clicks through
 * handleKey and handleClick.
 */
public class GuiScreen extends Gui {
    public Minecraft field_146297_k;
    public int field_146294_l;
    public int field_146295_m;
    @SuppressWarnings("rawtypes")
    protected List field_146292_n = new ArrayList();
    protected FontRenderer field_146289_q;

    /** Sets the screen up at a GUI size: its buttons are cleared, then initGui adds them. */
    public void setWorldAndResolution(Minecraft minecraft, int width, int height) {
        field_146297_k = minecraft;
        field_146289_q = minecraft.fontRenderer;
        field_146294_l = width;
        field_146295_m = height;
        field_146292_n.clear();
        func_73866_w_();
    }

    public void func_73866_w_() {
    }

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        for (int index = 0; index < field_146292_n.size(); index++) {
            ((GuiButton) field_146292_n.get(index)).func_146112_a(field_146297_k, mouseX, mouseY);
        }
    }

    protected void func_73869_a(char character, int keyCode) {
        if (keyCode == Keyboard.KEY_ESCAPE) {
            field_146297_k.func_147108_a(null);
        }
    }

    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) {
        if (mouseButton != 0) {
            return;
        }
        for (int index = 0; index < field_146292_n.size(); index++) {
            GuiButton button = (GuiButton) field_146292_n.get(index);
            if (button.mousePressed(mouseX, mouseY)) {
                func_146284_a(button);
            }
        }
    }

    protected void func_146284_a(GuiButton button) {
    }

    public void func_73876_c() {
    }

    public void func_146281_b() {
    }

    public boolean func_73868_f() {
        return true;
    }

    public void func_146276_q_() {
        // Always the dark gradient, even with no world open, where Minecraft draws its dirt
        // background instead.
        func_73733_a(0, 0, field_146294_l, field_146295_m, 0xC0101010, 0xD0101010);
    }

    /** A key typed while this screen is open. */
    public void handleKey(char character, int keyCode) {
        func_73869_a(character, keyCode);
    }

    /** A left click while this screen is open. */
    public void handleClick(int mouseX, int mouseY) {
        func_73864_a(mouseX, mouseY, 0);
    }
}
