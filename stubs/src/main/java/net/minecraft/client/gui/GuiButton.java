// Stand-in for Minecraft/Forge: a button; drawing records its label, position and state.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

/**
 * Draws as a flat gray rectangle, with no texture or hover shading as in Minecraft.
 */
public class GuiButton extends Gui {
    public int field_146127_k;
    public String field_146126_j;
    public boolean field_146124_l = true;
    protected int x;
    protected int y;
    protected int width;
    protected int height;

    public GuiButton(int id, int x, int y, int width, int height, String text) {
        this.field_146127_k = id;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.field_146126_j = text;
    }

    public void func_146112_a(Minecraft minecraft, int mouseX, int mouseY) {
        func_73734_a(x, y, x + width, y + height, field_146124_l ? 0xFF6F6F6F : 0xFF2F2F2F);
        new FrameRecord("button", field_146126_j, x, y, width, height, field_146124_l ? "enabled" : "disabled");
    }

    /** Whether a click at this point presses the button. */
    public boolean mousePressed(int mouseX, int mouseY) {
        return field_146124_l && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }
}
