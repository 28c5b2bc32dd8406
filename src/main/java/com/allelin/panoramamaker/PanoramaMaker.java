/*
 * Forge mod entry point; FML calls preInit, init and postInit in that order. preInit sets the
 * shared logger, sets panoramaDirectory to a "panoramas" folder beside the config folder and
 * creates it, then initializes PanoramaConfig. Each phase then hands off to the proxy that FML
 * chose for the running side.
 */
package com.allelin.panoramamaker;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;

import java.io.File;

import org.apache.logging.log4j.Logger;

@Mod(
        modid = PanoramaMaker.MOD_ID,
        name = PanoramaMaker.MOD_NAME,
        version = PanoramaMaker.VERSION,
        acceptedMinecraftVersions = "[1.7.10]")
public class PanoramaMaker {
    public static final String MOD_ID = "aglpm";
    public static final String MOD_NAME = "Panorama Maker";
    public static final String VERSION = "1.0.2";
    public static final String CLIENT_PROXY =
            "com.allelin.panoramamaker.ClientProxy";
    public static final String COMMON_PROXY =
            "com.allelin.panoramamaker.CommonProxy";

    @Mod.Instance(MOD_ID)
    public static PanoramaMaker instance;

    /**
     * FML fills this with the client or the common proxy class, depending on the side.
     */
    @SidedProxy(clientSide = CLIENT_PROXY, serverSide = COMMON_PROXY)
    public static CommonProxy proxy;

    /**
     * Null until preInit, so code that logs must not run earlier.
     */
    public static Logger logger;

    /** Directory whose direct child folders contain panorama_0.png through panorama_5.png. */
    public static File panoramaDirectory;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        logger = event.getModLog();
        // Example: with the config folder at <game>/config, the panoramas go in <game>/panoramas.
        panoramaDirectory = new File(
                event.getModConfigurationDirectory().getParentFile(),
                "panoramas");

        if (!panoramaDirectory.exists()) {
            boolean created = panoramaDirectory.mkdirs();
            // Failure is only logged. PanoramaLibrary.findPanoramas then returns an empty list
            // rather than crashing startup.
            if (!created && !panoramaDirectory.isDirectory()) {
                logger.error(
                        "Could not create panorama directory: {}",
                        panoramaDirectory.getAbsolutePath());
            }
        }
        logger.info("Panorama directory: {}", panoramaDirectory.getAbsolutePath());

        // Config is ready before proxy.preInit, so anything called from there can use the
        // PanoramaConfig accessors without IllegalStateException.
        PanoramaConfig.init(event.getSuggestedConfigurationFile());
        proxy.preInit(event);
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        proxy.init(event);
    }

    @Mod.EventHandler
    public void postInit(FMLPostInitializationEvent event) {
        proxy.postInit(event);
    }
}
