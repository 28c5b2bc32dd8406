// Stand-in for Minecraft/Forge: reads resource pack metadata (type only).
package net.minecraft.client.resources.data;

public class IMetadataSerializer {
}
