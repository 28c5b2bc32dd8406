/*
 * Runs full captures in a loaded world. After /panorama, a name and RETURN, the capture resizes
 * the window to 980x980 and hides the HUD while it writes six faces. When the capture finishes or
 * is cancelled, the window size, camera and view options must all return to the values set
 * beforehand. A second /panorama during a capture is refused, and Escape cancels without writing a
 * folder.
 */
package com.allelin.panoramamaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.lwjgl.opengl.Display;

public class CaptureTest {
    @Test
    public void captureSavesSixFacesAndRestoresWindowAndCamera() throws Exception {
        // Asks for 1280 pixels, more than the 980 window, so the saved faces prove the capture
        // size is not limited by the window.
        Minecraft minecraft = startCapture(1280, "Sky one");
        TestGame.takeOutput();

        // Four runs in, the capture screen is up, the window is square at 980, field_74319_N is
        // set and the screen dump shows no HUD.
        TestGame.run(4);
        assertEquals(GuiPanoramaCapture.class, minecraft.field_71462_r.getClass());
        assertEquals(980, Display.getWidth());
        assertEquals(980, Display.getHeight());
        assertTrue(minecraft.field_71474_y.field_74319_N);
        assertFalse(TestGame.perform("screen").contains("HUD"));
        // A second /panorama while capturing must only print the already-active message.
        TestGame.perform("/panorama");
        TestGame.finishCapture();

        String output = TestGame.takeOutput();
        assertTrue(output.contains("Prepared panorama capture at 1280x1280. The physical window is 980x980."));
        assertTrue(output.contains("[CHAT] A panorama capture is already active."));
        assertTrue(output.contains("[CHAT] Panorama \"Sky one\" captured successfully."));
        assertTrue(output.contains("[CHAT] " + TestGame.panorama("Sky one").getAbsolutePath()));
        for (int face = 0; face < 6; face++) {
            BufferedImage image = ImageIO.read(new File(TestGame.panorama("Sky one"), "panorama_" + face + ".png"));
            assertEquals(1280, image.getWidth());
            assertEquals(1280, image.getHeight());
        }
        // Exactly one folder, so a successful capture writes nothing beside its own folder.
        assertEquals(1, PanoramaMaker.panoramaDirectory.list().length);
        assertRestored(minecraft);
        assertTrue(TestGame.perform("screen").contains("HUD"));
        // Removed so later tests start with an empty panoramas folder.
        FileUtils.deleteDirectory(TestGame.panorama("Sky one"));
    }

    @Test
    public void escapeDuringCaptureCancelsAndSavesNothing() throws Exception {
        // A requested size of 0 is the Automatic mode; Escape comes after six runs, while the
        // capture screen is still open.
        Minecraft minecraft = startCapture(0, "Sky two");
        TestGame.run(6);
        assertEquals(GuiPanoramaCapture.class, minecraft.field_71462_r.getClass());
        TestGame.takeOutput();

        TestGame.perform("key ESCAPE");
        TestGame.finishCapture();

        assertTrue(TestGame.takeOutput().contains("[CHAT] Panorama capture cancelled."));
        // Cancelling leaves the panoramas folder empty.
        assertEquals(0, PanoramaMaker.panoramaDirectory.list().length);
        assertRestored(minecraft);
    }

    /** Sets the camera, picks the resolution and the Fast delay, then captures under the name. */
    private static Minecraft startCapture(int resolution, String name) throws Exception {
        Minecraft minecraft = TestGame.inWorld();
        useSettings(resolution);
        setCamera(minecraft);
        TestGame.perform("/panorama", "type " + name, "key RETURN");
        return minecraft;
    }

    /**
     * Cycles both settings until they match; the resolution must be one the cycle reaches, or this
     * loop never ends.
     */
    private static void useSettings(int resolution) {
        while (PanoramaCaptureResolutionSettings.INSTANCE.getRequestedSquareSize() != resolution) {
            PanoramaCaptureResolutionSettings.INSTANCE.toggleResolutionMode();
        }
        while (PanoramaCaptureDelaySettings.INSTANCE.getDelayMode() != PanoramaCaptureDelaySettings.DelayMode.FAST) {
            PanoramaCaptureDelaySettings.INSTANCE.toggleDelayMode();
        }
    }

    /**
     * Sets values that differ from the game's usual ones, so that assertRestored can tell a
     * restore from a reset.
     */
    private static void setCamera(Minecraft minecraft) {
        minecraft.field_71439_g.field_70177_z = 33.0F;
        minecraft.field_71439_g.field_70125_A = 12.0F;
        minecraft.field_71474_y.field_74334_X = 80.0F;
        minecraft.field_71474_y.field_74320_O = 1;
        minecraft.field_71474_y.field_74319_N = false;
        minecraft.field_71474_y.field_74336_f = true;
        minecraft.field_71474_y.field_74326_T = true;
    }

    /**
     * Besides the camera values from setCamera, the window must be back to 854x480 in Display,
     * field_71443_c and the func_147110_a() height.
     */
    private static void assertRestored(Minecraft minecraft) {
        assertFalse(PanoramaCaptureManager.INSTANCE.isBusy());
        assertEquals(null, minecraft.field_71462_r);
        assertEquals(854, Display.getWidth());
        assertEquals(480, Display.getHeight());
        assertEquals(854, minecraft.field_71443_c);
        assertEquals(480, minecraft.func_147110_a().field_147618_d);
        assertEquals(33.0F, minecraft.field_71439_g.field_70177_z, 0.0F);
        assertEquals(12.0F, minecraft.field_71439_g.field_70125_A, 0.0F);
        assertEquals(80.0F, minecraft.field_71474_y.field_74334_X, 0.0F);
        assertEquals(1, minecraft.field_71474_y.field_74320_O);
        assertFalse(minecraft.field_71474_y.field_74319_N);
        assertTrue(minecraft.field_71474_y.field_74336_f);
        assertTrue(minecraft.field_71474_y.field_74326_T);
    }
}
