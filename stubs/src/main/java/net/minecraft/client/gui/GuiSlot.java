// Stand-in for Minecraft/Forge: a list of entries drawn one under the other; a click on an entry selects it.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Tessellator;

/**
 * Rows of fixed height with no scrolling, scroll bar or background, unlike Minecraft's list;
 * clicks come from mc.pendingClick while drawing, and a taken click is cleared so nothing else
 * handles it.
 */
public abstract class GuiSlot {
    protected final Minecraft mc;
    protected int width;
    protected int top;
    protected int bottom;
    protected int left;
    protected final int slotHeight;
    private boolean showSelectionBox = true;

    public GuiSlot(Minecraft minecraft, int width, int height, int top, int bottom, int slotHeight) {
        this.mc = minecraft;
        this.width = width;
        this.top = top;
        this.bottom = bottom;
        this.slotHeight = slotHeight;
    }

    public void func_148130_a(boolean showSelectionBox) {
        this.showSelectionBox = showSelectionBox;
    }

    public void func_148140_g(int left) {
        this.left = left;
    }

    protected abstract int func_148127_b();

    protected abstract void func_148144_a(int index, boolean doubleClick, int mouseX, int mouseY);

    protected abstract boolean func_148131_a(int index);

    protected abstract void func_148123_a();

    protected abstract void func_148126_a(int index, int slotX, int slotY, int slotHeight, Tessellator tessellator,
            int mouseX, int mouseY);

    public int func_148139_c() {
        return 220;
    }

    protected int func_148137_d() {
        return width / 2 + 124;
    }

    /** Draws every entry, and hands a pending click that lands on one to elementClicked. */
    public void func_148128_a(int mouseX, int mouseY, float partialTicks) {
        int[] click = mc.pendingClick;
        if (click != null && click[0] >= left && click[0] < left + func_148139_c()
                && click[1] >= top && click[1] < bottom && (click[1] - top) / slotHeight < func_148127_b()) {
            mc.pendingClick = null;
            // Double clicks are never reported here, unlike Minecraft.
            func_148144_a((click[1] - top) / slotHeight, false, click[0], click[1]);
        }
        func_148123_a();
        for (int index = 0; index < func_148127_b(); index++) {
            int slotY = top + index * slotHeight;
            if (showSelectionBox && func_148131_a(index)) {
                Gui.func_73734_a(left, slotY, left + func_148139_c(), slotY + slotHeight - 2, 0xFF808080);
                Gui.func_73734_a(left + 1, slotY + 1, left + func_148139_c() - 1, slotY + slotHeight - 3, 0xFF000000);
            }
            func_148126_a(index, left, slotY, slotHeight - 4, Tessellator.field_78398_a, mouseX, mouseY);
        }
    }

    public void func_148147_a(GuiButton button) {
    }
}
