// Stand-in for Minecraft/Forge: the open world (plain; the stand-in draws no world).
package net.minecraft.client.multiplayer;

public class WorldClient {
}
