/*
 * Checks the rules PanoramaLibrary keeps. Name validation returns an error message, or null for an
 * accepted name. Rename and delete refuse folders outside the panoramas folder.
 * PanoramaResourcePack reports only the six title panorama face textures of its selected folder.
 */
package com.allelin.panoramamaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import net.minecraft.util.ResourceLocation;

import org.junit.Test;

public class PanoramaLibraryTest {
    @Test
    public void validatePanoramaNameRefusesUnsafeFolderNames() {
        // The 64-character limit is tested with a 65-character name: six x123456789 blocks make
        // 60, plus x1234. A trailing period fails, and tab, backslash, star, question mark, quote,
        // angle brackets and bar are invalid characters.
        String[][] namesAndErrors = {
            {"  ", "Enter a panorama name."},
            {"x123456789x123456789x123456789x123456789x123456789x123456789x1234",
                "The name cannot exceed 64 characters."},
            {"..", "That name cannot be used."},
            {"Sky.", "The name cannot end with a period or space."},
            {"Sky\t1", "The name contains an invalid character."},
            {"Sky\\1", "The name contains an invalid character."},
            {"Sky*", "The name contains an invalid character."},
            {"Sky?", "The name contains an invalid character."},
            {"\"Sky\"", "The name contains an invalid character."},
            {"<Sky>", "The name contains an invalid character."},
            {"Sky|1", "The name contains an invalid character."},
            {"nul", "\"nul\" is a reserved system name."},
            {"COM1.png", "\"COM1.png\" is a reserved system name."},
        };
        for (String[] nameAndError : namesAndErrors) {
            assertEquals(nameAndError[0], nameAndError[1], PanoramaLibrary.validatePanoramaName(nameAndError[0]));
        }
        // Surrounding spaces are accepted, and CONSOLE passes because only the exact reserved
        // name, with or without an extension, is refused.
        assertNull(PanoramaLibrary.validatePanoramaName(" Sky one "));
        assertNull(PanoramaLibrary.validatePanoramaName("CONSOLE"));
    }

    @Test
    public void renameAndDeleteRefuseFoldersOutsideThePanoramasFolder() throws Exception {
        TestGame.start();
        // The config folder lies outside the panoramas folder, so both calls must throw
        // SecurityException and leave it in place.
        File outside = new File(TestGame.GAME_DIRECTORY, "config");
        try {
            PanoramaLibrary.renamePanorama(outside, "Stolen");
            fail("renamed a folder outside the panoramas folder");
        } catch (SecurityException expected) {
            assertTrue(outside.isDirectory());
        }
        try {
            PanoramaLibrary.deletePanorama(outside);
            fail("deleted a folder outside the panoramas folder");
        } catch (SecurityException expected) {
            assertTrue(outside.isDirectory());
        }
    }

    @Test
    public void resourcePackServesOnlyTheSixTitlePanoramaFaces() throws Exception {
        TestGame.atTitleScreen();
        TestGame.makePanorama(PanoramaMaker.panoramaDirectory, "Alpha", 64, 6);
        // A new pack with no folder chosen serves nothing, not even face 0.
        PanoramaResourcePack pack = new PanoramaResourcePack();
        ResourceLocation firstFace = new ResourceLocation("textures/gui/title/background/panorama_0.png");
        assertFalse(pack.func_110589_b(firstFace));

        pack.setSelectedDirectory(TestGame.panorama("Alpha"));
        for (int face = 0; face < 6; face++) {
            assertTrue(pack.func_110589_b(
                    new ResourceLocation("textures/gui/title/background/panorama_" + face + ".png")));
        }
        // Face 6, another title texture and the aglpm domain are all refused; only
        // minecraft-domain panorama_0 to panorama_5 under the title background path are served.
        assertFalse(pack.func_110589_b(new ResourceLocation("textures/gui/title/background/panorama_6.png")));
        assertFalse(pack.func_110589_b(new ResourceLocation("textures/gui/title/minecraft.png")));
        assertFalse(pack.func_110589_b(new ResourceLocation("aglpm", "textures/gui/title/background/panorama_0.png")));
    }
}
