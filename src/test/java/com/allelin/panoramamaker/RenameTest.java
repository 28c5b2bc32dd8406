/*
 * Checks renaming from the browser. The rename screen opens filled with the current name. Renaming
 * the panorama in use moves the folder, keeps it selected and in use, and saves the new name in
 * the config. Invalid or taken names show an error on the same screen, and Cancel or Escape return
 * to the browser with nothing changed.
 */
package com.allelin.panoramamaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.minecraft.client.Minecraft;

import org.junit.Test;

public class RenameTest {
    @Test
    public void renameMovesTheFolderAndKeepsItSelectedAndInUse() throws Exception {
        Minecraft minecraft = TestGame.atTitleScreen();
        TestGame.makePanorama(PanoramaMaker.panoramaDirectory, "Alpha", 64, 6);
        TestGame.makePanorama(PanoramaMaker.panoramaDirectory, "beta", 64, 6);
        // Alpha is put in use first, so the rename must carry the selection over to the new
        // folder.
        TestGame.perform("click Panoramas...", "click Alpha", "click Use", "click Panoramas...", "click Alpha",
                "click Rename");
        assertEquals(GuiPanoramaRename.class, minecraft.field_71462_r.getClass());
        assertTrue(TestGame.perform("screen").contains("field \"Alpha\""));

        replaceName("Gamma");
        TestGame.perform("click Rename");
        assertEquals(GuiPanoramaBrowser.class, minecraft.field_71462_r.getClass());
        String screen = TestGame.perform("screen");
        assertTrue(screen.contains("text \"Renamed panorama to \"Gamma\".\""));
        // Gamma appears on the second row, at y 136, and is marked as the current selection.
        assertTrue(screen.contains("text \"Gamma\" at 93,136\n  text \"Currently selected\""));
        assertTrue(screen.matches("(?s).*button \"Use\" at \\S+ \\S+ enabled.*"));
        assertFalse(TestGame.panorama("Alpha").exists());
        assertTrue(TestGame.panorama("Gamma").isDirectory());
        assertTrue(PanoramaResourceManager.INSTANCE.isSelected(TestGame.panorama("Gamma")));
        assertTrue(TestGame.config().contains("S:selectedPanorama=Gamma\n"));
    }

    @Test
    public void badOrTakenNamesShowTheirErrorAndCancelChangesNothing() throws Exception {
        Minecraft minecraft = TestGame.atTitleScreen();
        TestGame.makePanorama(PanoramaMaker.panoramaDirectory, "Alpha", 64, 6);
        TestGame.makePanorama(PanoramaMaker.panoramaDirectory, "beta", 64, 6);
        TestGame.perform("click Panoramas...", "click Alpha", "click Rename");

        String[][] namesAndErrors = {
            {"a:b", "The name contains an invalid character."},
            {"beta", "A panorama named \"beta\" already exists."},
        };
        for (String[] nameAndError : namesAndErrors) {
            replaceName(nameAndError[0]);
            // RETURN submits the same way as the Rename button, and each error is shown in place.
            TestGame.perform("key RETURN");
            assertTrue(nameAndError[0], TestGame.perform("screen").contains("text \"" + nameAndError[1] + "\""));
        }
        TestGame.perform("click Cancel");
        assertEquals(GuiPanoramaBrowser.class, minecraft.field_71462_r.getClass());
        TestGame.perform("click Rename", "key ESCAPE");
        assertEquals(GuiPanoramaBrowser.class, minecraft.field_71462_r.getClass());
        assertTrue(TestGame.panorama("Alpha").isDirectory());
        // After the refused names and both ways out, both original folders remain and nothing was
        // added.
        assertEquals(2, PanoramaMaker.panoramaDirectory.list().length);
    }

    /**
     * Five BACK presses clear a name of up to five characters, enough for Alpha and each name
     * typed here.
     */
    private static void replaceName(String name) {
        for (int key = 0; key < 5; key++) {
            TestGame.perform("key BACK");
        }
        TestGame.perform("type " + name);
    }
}
