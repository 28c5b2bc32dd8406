/*
 * Drives the title-screen panorama browser through TestGame. It seeds three panorama folders,
 * opens the browser, and checks which entries are listed with their resolution text. It also
 * checks that the action buttons wait for a selection and that the search box filters by name.
 * Finally it empties the folder, checks for the empty message, and confirms that Back returns to
 * GuiPanoramaMainMenu.
 */
package com.allelin.panoramamaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.minecraft.client.Minecraft;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

public class BrowseTest {
    /**
     * A click at 213,39 on the browser screen, which focuses the search box before typing into it.
     */
    static final String SEARCH_FIELD = "click 213 39";

    @Test
    public void browserListsCompletePanoramasWithPreviewsAndSearches() throws Exception {
        Minecraft minecraft = TestGame.atTitleScreen();
        TestGame.makePanorama(PanoramaMaker.panoramaDirectory, "Alpha", 64, 6);
        TestGame.makePanorama(PanoramaMaker.panoramaDirectory, "beta", 128, 6);
        // Broken has only five faces, so it must be left out of the list while the two six-face
        // folders are shown.
        TestGame.makePanorama(PanoramaMaker.panoramaDirectory, "Broken", 64, 5);
        // Clears earlier output so that the preview-error check further down only sees messages
        // from opening the browser.
        TestGame.takeOutput();

        TestGame.perform("click Panoramas...");
        assertEquals(GuiPanoramaBrowser.class, minecraft.field_71462_r.getClass());
        String screen = TestGame.perform("screen");
        // Rows are 68 pixels apart: Alpha starts at y 68 and beta at 136, and each has its select
        // hint and resolution line below it.
        assertTrue(screen.contains("text \"Alpha\" at 93,68\n  text \"Click to select\" at 93,86\n"
                + "  text \"Resolution: 64 x 64\" at 93,100\n  text \"beta\" at 93,136\n"
                + "  text \"Click to select\" at 93,154\n  text \"Resolution: 128 x 128\" at 93,168\n"));
        assertFalse(screen.contains("Broken"));
        for (String button : new String[] {"Use", "Rename", "Export", "Delete"}) {
            assertTrue(button, screen.matches("(?s).*button \"" + button + "\" at \\S+ \\S+ disabled.*"));
        }
        assertFalse(TestGame.takeOutput().contains("Could not load panorama preview"));

        TestGame.perform("click beta");
        assertTrue(TestGame.perform("screen").matches("(?s).*button \"Use\" at \\S+ \\S+ enabled.*"));

        TestGame.perform(SEARCH_FIELD, "type bet");
        screen = TestGame.perform("screen");
        assertTrue(screen.contains("text \"beta\""));
        assertFalse(screen.contains("text \"Alpha\""));
        // The search text becomes betzz, which matches nothing, so the list is replaced by the
        // no-match message.
        TestGame.perform("type zz");
        assertTrue(TestGame.perform("screen").contains("text \"No panoramas match the search.\""));

        // The browser is left and reopened so that it reads the now empty folder.
        FileUtils.cleanDirectory(PanoramaMaker.panoramaDirectory);
        TestGame.perform("key ESCAPE", "click Panoramas...");
        assertTrue(TestGame.perform("screen").contains("text \"No saved panoramas were found.\""));
        TestGame.perform("click Back");
        assertEquals(GuiPanoramaMainMenu.class, minecraft.field_71462_r.getClass());
    }
}
