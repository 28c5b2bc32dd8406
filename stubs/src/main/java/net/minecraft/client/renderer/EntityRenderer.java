// Stand-in for Minecraft/Forge: the world renderer's camera setting the mod changes.
package net.minecraft.client.renderer;

public class EntityRenderer {
    public int field_78532_q;
}
