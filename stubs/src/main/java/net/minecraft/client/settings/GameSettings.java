// Stand-in for Minecraft/Forge: the video settings the mod saves and restores.
package net.minecraft.client.settings;

public class GameSettings {
    public float field_74334_X = 70.0F;
    public int field_74320_O;
    public boolean field_74319_N;
    public boolean field_74336_f = true;
    public boolean field_74326_T;
}
