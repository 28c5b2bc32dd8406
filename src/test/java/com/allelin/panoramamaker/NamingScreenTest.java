/*
 * Checks the naming screen. The Resolution and Delay buttons each step through a fixed cycle,
 * update their label and description, and save every step to the config at once. Bad names show
 * their error, keep the screen open and start nothing, and Capture stays disabled while the name
 * is empty.
 */
package com.allelin.panoramamaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import net.minecraft.client.Minecraft;

import org.junit.Test;

public class NamingScreenTest {
    @Test
    public void resolutionAndDelayButtonsCycleDescribeAndSave() throws Exception {
        TestGame.inWorld();
        TestGame.perform("/panorama");
        // Starts both cycles from a known point: requested size 0 (Automatic) and FAST.
        while (PanoramaCaptureResolutionSettings.INSTANCE.getRequestedSquareSize() != 0) {
            TestGame.perform("click Resolution");
        }
        while (PanoramaCaptureDelaySettings.INSTANCE.getDelayMode() != PanoramaCaptureDelaySettings.DelayMode.FAST) {
            TestGame.perform("click Delay");
        }

        // Starting from Automatic, seven clicks visit each size in ascending order and end back on
        // Automatic; each step is saved at once.
        String[] resolutions = {"980", "1024", "1280", "1440", "2048", "4096 Ultra", "Automatic"};
        String[] savedResolutions = {"RESOLUTION_980", "RESOLUTION_1024", "RESOLUTION_1280", "RESOLUTION_1440",
                "RESOLUTION_2048", "RESOLUTION_4096", "AUTOMATIC"};
        for (int index = 0; index < resolutions.length; index++) {
            TestGame.perform("click Resolution");
            String screen = TestGame.perform("screen");
            assertTrue(screen.contains("button \"Resolution: " + resolutions[index] + "\""));
            assertTrue(screen.contains(PanoramaCaptureResolutionSettings.INSTANCE.getDescription()));
            assertTrue(TestGame.config().contains("S:captureResolutionMode=" + savedResolutions[index]));
        }
        // Starting from FAST, four clicks go through Normal, Safe and Extended and back to Fast.
        String[] delays = {"Normal", "Safe", "Extended", "Fast"};
        for (String delay : delays) {
            TestGame.perform("click Delay");
            String screen = TestGame.perform("screen");
            assertTrue(screen.contains("button \"Delay: " + delay + "\""));
            assertTrue(screen.contains(PanoramaCaptureDelaySettings.INSTANCE.getDescription()));
            assertTrue(TestGame.config().contains("S:captureDelayMode=" + delay.toUpperCase()));
        }

        // One more click each leaves Resolution at 980 and Delay at Normal. Re-reading
        // config/aglpm.cfg and reloading then proves the values came from disk.
        TestGame.perform("click Resolution", "click Delay", "key ESCAPE");
        PanoramaConfig.init(new File(TestGame.GAME_DIRECTORY, "config/aglpm.cfg"));
        PanoramaCaptureResolutionSettings.INSTANCE.loadFromConfig();
        PanoramaCaptureDelaySettings.INSTANCE.loadFromConfig();
        assertEquals("Resolution: 980", PanoramaCaptureResolutionSettings.INSTANCE.getButtonText());
        assertEquals("Delay: Normal", PanoramaCaptureDelaySettings.INSTANCE.getButtonText());
    }

    @Test
    public void badNamesShowTheirErrorAndStartNothing() throws Exception {
        Minecraft minecraft = TestGame.inWorld();
        assertTrue(TestGame.panorama("Taken").mkdirs());
        TestGame.perform("/panorama");
        // With the field still empty, Capture is disabled.
        assertTrue(TestGame.perform("screen").matches("(?s).*button \"Capture\" at \\S+ \\S+ disabled.*"));
        TestGame.perform("click Cancel");
        assertNull(minecraft.field_71462_r);

        // The naming screen has its own wording for a Windows-reserved name and for an existing
        // folder.
        String[][] namesAndErrors = {
            {"a/b", "The name contains an invalid character."},
            {"CON", "That name is reserved by Windows."},
            {"Taken", "A panorama with that name already exists."},
        };
        for (String[] nameAndError : namesAndErrors) {
            TestGame.perform("/panorama", "type " + nameAndError[0], "click Capture");
            assertTrue(nameAndError[0], TestGame.perform("screen").contains("text \"" + nameAndError[1] + "\""));
            assertEquals(GuiPanoramaName.class, minecraft.field_71462_r.getClass());
            TestGame.perform("key ESCAPE");
            assertNull(minecraft.field_71462_r);
            assertFalse(PanoramaCaptureManager.INSTANCE.isBusy());
        }
        // Only the Taken folder exists, so no bad name created anything.
        assertEquals(1, PanoramaMaker.panoramaDirectory.list().length);
        assertTrue(TestGame.panorama("Taken").delete());
    }
}
