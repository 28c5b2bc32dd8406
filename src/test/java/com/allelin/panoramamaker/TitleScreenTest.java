/*
 * Checks the replacement title screen against the shared test game. The screen shown after leaving
 * a world must be GuiPanoramaMainMenu with its four buttons. Each Style click must show the next
 * mode, save it to the config and print no GL error or exception. Opening the Panoramas screen and
 * resizing must leave the count of live GL textures unchanged. On the Forge event bus, only a
 * GuiMainMenu of exactly that class may be swapped.
 */
package com.allelin.panoramamaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.Test;
import org.lwjgl.opengl.GL11;

public class TitleScreenTest {
    @Test
    public void titleScreenIsReplacedAndItsStyleButtonCyclesAndSaves() throws Exception {
        Minecraft minecraft = TestGame.atTitleScreen();
        assertEquals(GuiPanoramaMainMenu.class, minecraft.field_71462_r.getClass());
        String screen = TestGame.perform("screen");
        // Each drawn button is listed as button "label..., so matching the opening quote plus a
        // prefix lets "Style: " match whatever mode follows it.
        for (String button : new String[] {"Singleplayer", "Quit Game", "Style: ", "Panoramas..."}) {
            assertTrue(button, screen.contains("button \"" + button));
        }

        String[] styles = {"Sharp", "Light", "Blur"};
        String[] savedModes = {"SHARP", "LIGHT", "VANILLA"};
        // The game is shared between tests, so the loop starts from whatever mode is current;
        // three steps end where it began. With start 1, the modes are 2, 0, 1: Blur/VANILLA,
        // Sharp/SHARP, Light/LIGHT.
        int start = PanoramaDisplaySettings.INSTANCE.getBlurMode().ordinal();
        // Drops what was printed earlier, so each step's check sees only that click's output.
        TestGame.takeOutput();
        for (int step = 1; step <= 3; step++) {
            int mode = (start + step) % 3;
            TestGame.perform("click Style");
            assertTrue(TestGame.perform("screen").contains("button \"Style: " + styles[mode] + "\""));
            assertTrue(TestGame.config().contains("S:blurMode=" + savedModes[mode]));
            String output = TestGame.takeOutput();
            assertFalse(output, output.contains("GL error") || output.contains("Exception"));
        }
    }

    @Test
    public void reopeningOrResizingTheTitleScreenLeavesNoViewportTextureBehind() throws Exception {
        Minecraft minecraft = TestGame.atTitleScreen();
        TestGame.perform("click Panoramas...", "click Back");
        // The first visit happens before counting, so the baseline already holds whatever that
        // visit creates.
        int textures = liveTextures();
        TestGame.perform("click Panoramas...", "click Back");
        // The height goes up by 20 and back down, ending at the starting size.
        minecraft.func_71370_a(minecraft.field_71443_c, minecraft.field_71440_d + 20);
        minecraft.func_71370_a(minecraft.field_71443_c, minecraft.field_71440_d - 20);
        TestGame.atTitleScreen();
        assertEquals(textures, liveTextures());
    }

    private static int liveTextures() {
        int count = 0;
        // Only ids 1 to 9999 are probed; a texture with a higher id is not counted.
        for (int id = 1; id < 10000; id++) {
            if (GL11.glIsTexture(id)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void onlyTheExactVanillaTitleScreenIsReplaced() throws Exception {
        TestGame.start();
        GuiOpenEvent vanilla = new GuiOpenEvent(new GuiMainMenu());
        MinecraftForge.EVENT_BUS.post(vanilla);
        assertEquals(GuiPanoramaMainMenu.class, vanilla.gui.getClass());

        // An anonymous subclass has a different class, so an exact class check must leave it
        // alone.
        GuiMainMenu otherMenu = new GuiMainMenu() {
        };
        GuiOpenEvent subclass = new GuiOpenEvent(otherMenu);
        MinecraftForge.EVENT_BUS.post(subclass);
        assertSame(otherMenu, subclass.gui);
    }
}
