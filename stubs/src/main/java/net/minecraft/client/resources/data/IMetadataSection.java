// Stand-in for Minecraft/Forge: a resource pack's metadata section (type only).
package net.minecraft.client.resources.data;

public interface IMetadataSection {
}
