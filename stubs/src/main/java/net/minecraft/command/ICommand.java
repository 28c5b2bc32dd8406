// Stand-in for Minecraft/Forge: a chat command.
package net.minecraft.command;

public interface ICommand {
    String func_71517_b();

    String func_71518_a(ICommandSender sender);

    boolean func_71519_b(ICommandSender sender);

    void func_71515_b(ICommandSender sender, String[] arguments);
}
