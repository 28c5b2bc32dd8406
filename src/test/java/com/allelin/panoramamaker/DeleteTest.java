/*
 * Checks deletion from the browser. Delete opens a GuiYesNo naming the panorama, and Cancel keeps
 * the folder. Confirming removes it from disk and from the list. Because the deleted panorama was
 * the one in use, the selection is cleared in memory and in the config.
 */
package com.allelin.panoramamaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiYesNo;

import org.junit.Test;

public class DeleteTest {
    @Test
    public void deleteAsksFirstAndDeletingThePanoramaInUseReturnsToDefault() throws Exception {
        Minecraft minecraft = TestGame.atTitleScreen();
        TestGame.makePanorama(PanoramaMaker.panoramaDirectory, "Alpha", 64, 6);
        TestGame.makePanorama(PanoramaMaker.panoramaDirectory, "beta", 64, 6);
        // beta is put in use first, so deleting it must also clear the selection, not just the
        // folder.
        TestGame.perform("click Panoramas...", "click beta", "click Use", "click Panoramas...", "click beta",
                "click Delete");
        assertEquals(GuiYesNo.class, minecraft.field_71462_r.getClass());
        assertTrue(TestGame.perform("screen").contains(
                "text \"Are you sure you want to permanently delete \"beta\"?\""));

        TestGame.perform("click Cancel");
        assertEquals(GuiPanoramaBrowser.class, minecraft.field_71462_r.getClass());
        assertTrue(TestGame.panorama("beta").isDirectory());

        // The second Delete click hits the confirm screen's own Delete button.
        TestGame.perform("click beta", "click Delete", "click Delete");
        String screen = TestGame.perform("screen");
        assertTrue(screen.contains("text \"Deleted \"beta\".\""));
        assertFalse(screen.contains("text \"beta\""));
        assertFalse(TestGame.panorama("beta").exists());
        assertNull(PanoramaResourceManager.INSTANCE.getSelectedDirectory());
        // The saved selection becomes empty, with nothing after the equals sign.
        assertTrue(TestGame.config().contains("S:selectedPanorama=\n"));
    }
}
