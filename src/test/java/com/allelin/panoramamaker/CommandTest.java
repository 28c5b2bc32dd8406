/*
 * Checks the /panorama client command in a world. With no arguments it prints an opening message
 * and shows GuiPanoramaName, which Escape closes without starting a capture. Arguments get the
 * usage line, and a world opened to LAN is refused.
 */
package com.allelin.panoramamaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import net.minecraft.client.Minecraft;

import org.junit.Test;

public class CommandTest {
    @Test
    public void panoramaOpensTheNamingScreenAtTheNextTick() throws Exception {
        Minecraft minecraft = TestGame.inWorld();
        TestGame.takeOutput();

        // The naming screen is already up once perform returns, after the chat line is printed.
        TestGame.perform("/panorama");
        assertTrue(TestGame.takeOutput().contains("[CHAT] Opening Panorama Maker..."));
        assertEquals(GuiPanoramaName.class, minecraft.field_71462_r.getClass());
        TestGame.perform("key ESCAPE");
        assertNull(minecraft.field_71462_r);
        assertFalse(PanoramaCaptureManager.INSTANCE.isBusy());
    }

    @Test
    public void panoramaRefusesArgumentsAndLanWorlds() throws Exception {
        Minecraft minecraft = TestGame.inWorld();
        TestGame.takeOutput();

        TestGame.perform("/panorama now");
        assertTrue(TestGame.takeOutput().contains("[CHAT] Usage: /panorama"));

        // The lan step opens the world to LAN first, after which /panorama must refuse without
        // opening any screen or starting a capture.
        TestGame.perform("lan", "/panorama");
        assertTrue(TestGame.takeOutput().contains(
                "[CHAT] Panorama capture currently supports single-player worlds only."));
        assertNull(minecraft.field_71462_r);
        assertFalse(PanoramaCaptureManager.INSTANCE.isBusy());
    }
}
