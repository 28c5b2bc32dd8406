/*
 * Checks that Open Folder in the browser opens the whole panoramas folder when nothing is
 * selected, or the selected panorama after a click, and reports which one on screen.
 */
package com.allelin.panoramamaker;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OpenFolderTest {
    @Test
    public void openFolderOpensTheSelectedPanoramaOrElseThePanoramasFolder() throws Exception {
        TestGame.atTitleScreen();
        TestGame.makePanorama(PanoramaMaker.panoramaDirectory, "Alpha", 64, 6);

        TestGame.perform("click Panoramas...", "click Open Folder");
        assertTrue(TestGame.perform("screen").contains("text \"Opened the panoramas folder.\""));
        TestGame.perform("click Alpha", "click Open Folder");
        assertTrue(TestGame.perform("screen").contains("text \"Opened \"Alpha\".\""));
    }
}
