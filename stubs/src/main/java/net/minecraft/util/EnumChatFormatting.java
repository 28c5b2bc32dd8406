// Stand-in for Minecraft/Forge: the chat colour codes the mod uses.
package net.minecraft.util;

public enum EnumChatFormatting {
    GRAY('7'),
    GREEN('a'),
    AQUA('b'),
    RED('c'),
    YELLOW('e');

    private final char code;

    EnumChatFormatting(char code) {
        this.code = code;
    }

    /** Removes every formatting code from the text. */
    public static String stripFormatting(String text) {
        return text.replaceAll("\u00a7.", "");
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
