// Stand-in for Minecraft/Forge (FML): the initialisation event.
package cpw.mods.fml.common.event;

public class FMLInitializationEvent {
}
