// Stand-in for Minecraft/Forge: posted before a screen opens; handlers may replace it.
package net.minecraftforge.client.event;

import cpw.mods.fml.common.eventhandler.Event;

import net.minecraft.client.gui.GuiScreen;

/**
 * Unlike Forge's, this event is not marked cancelable.
 */
public class GuiOpenEvent extends Event {
    public GuiScreen gui;

    public GuiOpenEvent(GuiScreen gui) {
        this.gui = gui;
    }
}
