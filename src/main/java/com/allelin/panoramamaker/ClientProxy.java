/*
 * Runs the shared init first, then does client setup. The resource manager is installed and the
 * display, delay and resolution settings are loaded from config before the saved selection is
 * restored. The panorama command is then registered. The capture manager goes on both the FML bus
 * and the Forge event bus, and a new GUI event handler goes on the Forge bus.
 */
package com.allelin.panoramamaker;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.event.FMLInitializationEvent;

import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.common.MinecraftForge;

/**
 * Client-only setup for Panorama Maker.
 */
public class ClientProxy extends CommonProxy {

    @Override
    public void init(FMLInitializationEvent event) {
        super.init(event);

        PanoramaResourceManager.INSTANCE.install();
        PanoramaDisplaySettings.INSTANCE.loadFromConfig();
        PanoramaCaptureDelaySettings.INSTANCE.loadFromConfig();
        PanoramaCaptureResolutionSettings.INSTANCE.loadFromConfig();
        // Runs after install and the three settings loads, so restoring the selection sees them in
        // place.
        PanoramaResourceManager.INSTANCE.restoreSavedSelection();
        ClientCommandHandler.instance.func_71560_a(new CommandPanorama());

        FMLCommonHandler.instance().bus()
                .register(PanoramaCaptureManager.INSTANCE);

        MinecraftForge.EVENT_BUS.register(PanoramaCaptureManager.INSTANCE);
        MinecraftForge.EVENT_BUS.register(new PanoramaGuiEventHandler());
    }
}
