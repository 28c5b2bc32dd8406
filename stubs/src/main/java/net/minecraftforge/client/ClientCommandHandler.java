// Stand-in for Minecraft/Forge: the client-side commands, and running a typed chat command.
package net.minecraftforge.client;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.command.ICommand;
import net.minecraft.command.ICommandSender;
import net.minecraft.util.ChatComponentText;

public class ClientCommandHandler {
    public static final ClientCommandHandler instance = new ClientCommandHandler();

    private final Map<String, ICommand> commands = new LinkedHashMap<String, ICommand>();

    public ICommand func_71560_a(ICommand command) {
        commands.put(command.func_71517_b(), command);
        return command;
    }

    /** Runs a typed "/name args..." line for the sender. */
    public void executeCommand(ICommandSender sender, String line) {
        String[] words = line.substring(1).trim().split(" +");
        ICommand command = commands.get(words[0]);
        // An unknown name gets a local "Unknown command" message in this stub, whereas Forge
        // returns 0 so the line goes on to the server.
        if (command == null) {
            sender.func_145747_a(new ChatComponentText("Unknown command"));
        } else if (!command.func_71519_b(sender)) {
            sender.func_145747_a(new ChatComponentText("You do not have permission to use this command."));
        } else {
            command.func_71515_b(sender, Arrays.copyOfRange(words, 1, words.length));
        }
    }
}
