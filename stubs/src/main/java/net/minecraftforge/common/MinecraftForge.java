// Stand-in for Minecraft/Forge: Forge's event bus, which carries the GUI and overlay events.
package net.minecraftforge.common;

import cpw.mods.fml.common.eventhandler.EventBus;

public class MinecraftForge {
    public static final EventBus EVENT_BUS = new EventBus();
}
