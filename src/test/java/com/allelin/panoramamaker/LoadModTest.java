/*
 * Checks what loading the mod sets up. It checks the panoramas folder under the game directory,
 * the four settings and a comment in the config, and the /panorama command answering with one
 * usage line. It also checks that a PanoramaResourcePack is last in the game's resource pack list.
 */
package com.allelin.panoramamaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import cpw.mods.fml.common.ObfuscationReflectionHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.IResourcePack;
import net.minecraft.command.ICommandSender;
import net.minecraft.util.IChatComponent;
import net.minecraftforge.client.ClientCommandHandler;

import org.junit.Test;

public class LoadModTest {
    @Test
    public void loadingTheModMakesItsFolderConfigCommandAndResourcePack() throws Exception {
        Minecraft minecraft = TestGame.start();

        // The folder is panoramas directly under the game directory, and it is created on load.
        assertEquals(TestGame.GAME_DIRECTORY.toPath().resolve("panoramas").toFile(), PanoramaMaker.panoramaDirectory);
        assertTrue(PanoramaMaker.panoramaDirectory.isDirectory());
        String config = TestGame.config();
        for (String setting : new String[] {
                "S:selectedPanorama=", "S:blurMode=", "S:captureDelayMode=", "S:captureResolutionMode="}) {
            assertTrue(setting, config.contains(setting));
        }
        assertTrue(config.contains("# Title panorama display mode: SHARP, LIGHT, or VANILLA."));

        final List<String> answers = new ArrayList<String>();
        // Runs the command straight through ClientCommandHandler with a sender that only collects
        // message text, so the reply can be checked without any screen.
        ClientCommandHandler.instance.executeCommand(new ICommandSender() {
            @Override
            public void func_145747_a(IChatComponent message) {
                answers.add(message.getUnformattedText());
            }
        }, "/panorama now");
        // The argument is refused with exactly one message, ending in the usage text.
        assertEquals(1, answers.size());
        assertTrue(answers.get(0).endsWith("Usage: /panorama"));

        // Reads the game's private resource pack list by reflection under the field name
        // field_110449_ao.
        List<IResourcePack> packs = ObfuscationReflectionHelper.getPrivateValue(
                Minecraft.class, minecraft, "field_110449_ao");
        assertTrue(packs.get(packs.size() - 1) instanceof PanoramaResourcePack);
    }
}
