// Stand-in for Minecraft/Forge: receives a confirmation screen's answer.
package net.minecraft.client.gui;

public interface GuiYesNoCallback {
    void func_73878_a(boolean confirmed, int id);
}
