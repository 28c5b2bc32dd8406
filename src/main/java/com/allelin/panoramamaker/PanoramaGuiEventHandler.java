package com.allelin.panoramamaker;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.gui.GuiMainMenu;
import net.minecraftforge.client.event.GuiOpenEvent;

/**
 * Replaces Minecraft's title screen during the appropriate GUI-open event.
 */
@SideOnly(Side.CLIENT)
public final class PanoramaGuiEventHandler {
    /** Ensures every exact vanilla main-menu instance uses our replacement. */
    @SubscribeEvent
    public void onGuiOpen(GuiOpenEvent event) {
        // A null gui means a screen is closing, so there is nothing to replace.
        if (event.gui == null) {
            return;
        }

        // Do not affect subclasses or other addon-owned main-menu replacements.
        if (event.gui.getClass() == GuiMainMenu.class) {
            event.gui = new GuiPanoramaMainMenu();
        }
    }
}
