// Stand-in for Minecraft/Forge (FML): the post-initialisation event.
package cpw.mods.fml.common.event;

public class FMLPostInitializationEvent {
}
