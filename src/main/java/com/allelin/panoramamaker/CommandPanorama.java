/*
 * Registers "/panorama", which takes no arguments. Checks run in a fixed order: argument count,
 * loaded field_71441_e and field_71439_g, func_71356_B, then whether a capture is busy. Each
 * failed check sends a coloured chat message (two messages for the func_71356_B check) and
 * returns. Only when every check passes does it ask the capture manager for the name screen.
 */
package com.allelin.panoramamaker;

import net.minecraft.client.Minecraft;
import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;

/**
 * Client-side command that opens the Panorama Maker screen.
 */
public final class CommandPanorama extends CommandBase {

    @Override
    public String func_71517_b() {
        return "panorama";
    }

    @Override
    public String func_71518_a(ICommandSender commandSender) {
        return "/panorama";
    }

    @Override
    public int func_82362_a() {
        // Returns 0 from func_82362_a.
        return 0;
    }

    @Override
    public boolean func_71519_b(ICommandSender commandSender) {
        // Returns true for every sender.
        return true;
    }

    @Override
    public void func_71515_b(ICommandSender commandSender, String[] arguments) {
        // Any argument at all, even one, gets the usage line instead of running.
        if (arguments.length != 0) {
            this.sendMessage(
                    commandSender,
                    EnumChatFormatting.RED + "Usage: " + this.func_71518_a(commandSender)
            );

            return;
        }

        Minecraft minecraft = Minecraft.func_71410_x();

        // Both field_71441_e and field_71439_g must be non-null before the capture manager is
        // touched.
        if (minecraft.field_71441_e == null || minecraft.field_71439_g == null) {
            this.sendMessage(
                    commandSender,
                    EnumChatFormatting.RED + "You must be inside a world to create a panorama."
            );

            return;
        }

        // Per the messages, only single-player worlds are accepted, and an open LAN session blocks
        // capture.
        if (!minecraft.func_71356_B()) {
            this.sendMessage(
                    commandSender,
                    EnumChatFormatting.RED
                            + "Panorama capture currently supports single-player worlds only."
            );
            this.sendMessage(
                    commandSender,
                    EnumChatFormatting.GRAY
                            + "Close any LAN session before trying again."
            );

            return;
        }

        // Stops a second request while isBusy reports an active capture.
        if (PanoramaCaptureManager.INSTANCE.isBusy()) {
            this.sendMessage(
                    commandSender,
                    EnumChatFormatting.YELLOW
                            + "A panorama capture is already active."
            );

            return;
        }

        // The request is made before the chat confirmation is sent.
        PanoramaCaptureManager.INSTANCE.requestNameScreen();
        this.sendMessage(
                commandSender,
                EnumChatFormatting.AQUA + "Opening Panorama Maker..."
        );
    }

    /**
     * Colour codes are already prefixed onto the text, so the message is sent as one plain text
     * component.
     */
    private void sendMessage(ICommandSender commandSender, String message) {
        commandSender.func_145747_a(new ChatComponentText(message));
    }
}
