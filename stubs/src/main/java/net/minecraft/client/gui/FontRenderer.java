// Stand-in for Minecraft/Forge: text measured at 6 pixels a character; drawing records the text (there is no font art).
package net.minecraft.client.gui;

import net.minecraft.util.EnumChatFormatting;

public class FontRenderer {
    public int field_78288_b = 9;

    public int func_78256_a(String text) {
        return EnumChatFormatting.stripFormatting(text).length() * 6;
    }

    public String func_78269_a(String text, int width) {
        String trimmed = text;
        while (func_78256_a(trimmed) > width) {
            trimmed = trimmed.substring(0, trimmed.length() - 1);
        }
        return trimmed;
    }

    public int func_78276_b(String text, int x, int y, int color) {
        FrameRecord.record(EnumChatFormatting.stripFormatting(text), x, y, func_78256_a(text));
        return x + func_78256_a(text);
    }
}
