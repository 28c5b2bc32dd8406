// Stand-in for Minecraft/Forge (FML): the FML event bus and the title screen's branding lines.
package cpw.mods.fml.common;

import java.util.Arrays;
import java.util.List;

import cpw.mods.fml.common.eventhandler.EventBus;

public class FMLCommonHandler {
    private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();

    private final EventBus bus = new EventBus();

    public static FMLCommonHandler instance() {
        return INSTANCE;
    }

    public EventBus bus() {
        return bus;
    }

    public List<String> getBrandings(boolean includeMinecraft) {
        return Arrays.asList("Minecraft 1.7.10 (stand-in)", Loader.getModCount() + " mods loaded");
    }
}
