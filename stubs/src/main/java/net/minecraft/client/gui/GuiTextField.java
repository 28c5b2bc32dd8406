// Stand-in for Minecraft/Forge: a one-line text field.
package net.minecraft.client.gui;

import org.lwjgl.input.Keyboard;

public class GuiTextField extends Gui {
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private String text = "";
    private int maxLength = 32;
    private boolean focused;

    public GuiTextField(FontRenderer font, int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public String func_146179_b() {
        return text;
    }

    public void func_146180_a(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public void func_146203_f(int maxLength) {
        this.maxLength = maxLength;
        func_146180_a(text);
    }

    public void func_146195_b(boolean focused) {
        this.focused = focused;
    }

    /**
     * Empty, with no cursor to blink, unlike Minecraft's text field.
     */
    public void func_146178_a() {
    }

    /** Takes a typed key while focused: Backspace deletes, a printable character is appended while there is room. */
    public boolean func_146201_a(char character, int keyCode) {
        // Only Backspace and printable characters are handled, always at the end of the text;
        // Minecraft's field also moves a cursor and takes selection, copy and paste keys.
        if (!focused) {
            return false;
        }
        if (keyCode == Keyboard.KEY_BACK) {
            if (!text.isEmpty()) {
                text = text.substring(0, text.length() - 1);
            }
            return true;
        }
        if (character >= ' ' && character != '\u00a7' && character != 127) {
            if (text.length() < maxLength) {
                text += character;
            }
            return true;
        }
        return false;
    }

    public void func_146192_a(int mouseX, int mouseY, int mouseButton) {
        focused = mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    public void func_146194_f() {
        func_73734_a(x, y, x + width, y + height, focused ? 0xFFFFFFFF : 0xFFA0A0A0);
        func_73734_a(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF000000);
        new FrameRecord("field", text, x, y, width, height, focused ? "focused" : "unfocused");
    }
}
