/*
 * Checks the capture settings against their rules. Safe delay gives the first face double the
 * frame wait of the other five faces. Unknown mode names in the config fall back to each setting's
 * default and are written back. Square capture sizes below 256 are refused with a fixed message.
 */
package com.allelin.panoramamaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class CaptureRulesTest {
    @Test
    public void theFirstFaceWaitsTwiceAsManyFrames() throws Exception {
        TestGame.start();
        // The delay mode persists between tests, so it is cycled until it reaches SAFE rather than
        // assumed.
        while (PanoramaCaptureDelaySettings.INSTANCE.getDelayMode() != PanoramaCaptureDelaySettings.DelayMode.SAFE) {
            PanoramaCaptureDelaySettings.INSTANCE.toggleDelayMode();
        }
        // In SAFE mode, face 0 needs 720 frames, and faces 1 to 5 need 360 each, exactly half.
        assertEquals(720, PanoramaCaptureDelaySettings.INSTANCE.getRequiredFramesForFace(0));
        for (int face = 1; face < 6; face++) {
            assertEquals(360, PanoramaCaptureDelaySettings.INSTANCE.getRequiredFramesForFace(face));
        }
    }

    @Test
    public void unknownSavedSettingsFallBackToTheirDefault() throws Exception {
        TestGame.start();
        // Stores names that match no mode, so each loadFromConfig call below must fall back.
        PanoramaConfig.setBlurModeName("BLURRY");
        PanoramaConfig.setCaptureDelayModeName("SLOW");
        PanoramaConfig.setCaptureResolutionModeName("RESOLUTION_8192");

        PanoramaDisplaySettings.INSTANCE.loadFromConfig();
        PanoramaCaptureDelaySettings.INSTANCE.loadFromConfig();
        PanoramaCaptureResolutionSettings.INSTANCE.loadFromConfig();

        assertEquals(PanoramaDisplaySettings.BlurMode.SHARP, PanoramaDisplaySettings.INSTANCE.getBlurMode());
        assertEquals(PanoramaCaptureDelaySettings.DelayMode.NORMAL, PanoramaCaptureDelaySettings.INSTANCE.getDelayMode());
        assertEquals(PanoramaCaptureResolutionSettings.ResolutionMode.AUTOMATIC,
                PanoramaCaptureResolutionSettings.INSTANCE.getResolutionMode());
        // The fallback is saved as well as applied, so the config file now holds each default
        // instead of the bad name.
        String config = TestGame.config();
        assertTrue(config.contains("S:blurMode=SHARP") && config.contains("S:captureDelayMode=NORMAL")
                && config.contains("S:captureResolutionMode=AUTOMATIC"));
    }

    @Test
    public void squareSizesUnder256AreRefused() throws Exception {
        TestGame.start();
        // 256 is the smallest size that is returned unchanged; 255 must throw.
        assertEquals(256, WindowState.resolveSquareSize(256));
        try {
            WindowState.resolveSquareSize(255);
            fail("255 was accepted");
        } catch (IllegalArgumentException expected) {
            assertEquals("Panorama resolution must be at least 256 pixels.", expected.getMessage());
        }
    }
}
