// Stand-in for Minecraft/Forge: Forge's title-screen notice, which the stand-in does not have.
package net.minecraftforge.client;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiMainMenu;

public class ForgeHooksClient {
    public static void renderMainMenu(GuiMainMenu menu, FontRenderer font, int width, int height) {
    }
}
