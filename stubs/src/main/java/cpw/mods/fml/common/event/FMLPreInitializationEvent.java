// Stand-in for Minecraft/Forge (FML): the pre-initialisation event, with the mod's log and config paths.
package cpw.mods.fml.common.event;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FMLPreInitializationEvent {
    private final String modId;
    private final File configurationDirectory;

    public FMLPreInitializationEvent(String modId, File gameDirectory) {
        this.modId = modId;
        this.configurationDirectory = new File(gameDirectory, "config");
    }

    public Logger getModLog() {
        return LogManager.getLogger(modId);
    }

    public File getModConfigurationDirectory() {
        configurationDirectory.mkdirs();
        return configurationDirectory;
    }

    public File getSuggestedConfigurationFile() {
        return new File(getModConfigurationDirectory(), modId + ".cfg");
    }
}
