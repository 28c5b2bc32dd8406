// Stand-in for Minecraft/Forge: whoever runs a command and reads its answers.
package net.minecraft.command;

import net.minecraft.util.IChatComponent;

public interface ICommandSender {
    void func_145747_a(IChatComponent message);
}
