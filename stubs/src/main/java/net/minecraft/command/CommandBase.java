// Stand-in for Minecraft/Forge: the base of the game's commands.
package net.minecraft.command;

public abstract class CommandBase implements ICommand {
    /** The permission level a sender needs. */
    public int func_82362_a() {
        return 4;
    }
}
