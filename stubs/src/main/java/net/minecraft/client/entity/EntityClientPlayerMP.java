// Stand-in for Minecraft/Forge: the player, with its rotations; chat goes to standard output.
package net.minecraft.client.entity;

import net.minecraft.command.ICommandSender;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.IChatComponent;

public class EntityClientPlayerMP implements ICommandSender {
    public float field_70177_z;
    public float field_70125_A;
    public float field_70126_B;
    public float field_70127_C;
    public float field_70759_as;
    public float field_70758_at;
    public float field_70761_aq;
    public float field_70760_ar;

    @Override
    public void func_145747_a(IChatComponent message) {
        // Formatting is stripped here, whereas Minecraft shows the message in its chat overlay
        // with colours kept.
        System.out.println("[CHAT] " + EnumChatFormatting.stripFormatting(message.getUnformattedText()));
    }
}
