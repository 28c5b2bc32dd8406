// Stand-in for Minecraft/Forge (FML): handler order, highest first.
package cpw.mods.fml.common.eventhandler;

public enum EventPriority {
    HIGHEST,
    HIGH,
    NORMAL,
    LOW,
    LOWEST
}
