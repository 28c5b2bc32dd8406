// Stand-in for Minecraft/Forge: the float maths the mod calls.
package net.minecraft.util;

public class MathHelper {
    public static float func_76126_a(float value) {
        return (float) Math.sin(value);
    }

    public static float func_76135_e(float value) {
        return Math.abs(value);
    }
}
