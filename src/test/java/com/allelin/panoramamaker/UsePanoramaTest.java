/*
 * Checks that a panorama picked on the Panoramas screen becomes the title background and that the
 * choice is saved, restored and cleared. The first test drives the shared in-process game and
 * compares both the served resource bytes and the texture's first pixel. The second test runs the
 * game twice as separate processes in its own directory, to check how start-up treats a saved
 * selection whose folder is present, then gone.
 */
package com.allelin.panoramamaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.IntBuffer;
import java.nio.file.Files;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ResourceLocation;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

public class UsePanoramaTest {
    /**
     * The resource the title screen binds for its first face; both tests read it to see which
     * panorama is in use.
     */
    private static final ResourceLocation FIRST_FACE =
            new ResourceLocation("textures/gui/title/background/panorama_0.png");

    @Test
    public void usedPanoramaBecomesTheTitleBackgroundUntilDefault() throws Exception {
        Minecraft minecraft = TestGame.atTitleScreen();
        // The sizes give the first faces distinct colours: faceColour(64, 0) is 0x004080 and
        // faceColour(128, 0) is 0x008080.
        TestGame.makePanorama(PanoramaMaker.panoramaDirectory, "Alpha", 64, 6);
        TestGame.makePanorama(PanoramaMaker.panoramaDirectory, "beta", 128, 6);

        TestGame.perform("click Panoramas...", "click beta", "click Use");
        assertEquals(GuiPanoramaMainMenu.class, minecraft.field_71462_r.getClass());
        // The trailing newline keeps a longer name that starts with beta from matching.
        assertTrue(TestGame.config().contains("S:selectedPanorama=beta\n"));
        // The resource stream must give the file's exact bytes, which shows the face is served
        // unchanged from the panorama folder.
        assertArrayEquals(
                Files.readAllBytes(new File(TestGame.panorama("beta"), "panorama_0.png").toPath()),
                IOUtils.toByteArray(minecraft.func_110442_L().func_110536_a(FIRST_FACE).func_110527_b()));
        assertEquals(TestGame.faceColour(128, 0), firstFacePixel(minecraft));

        String screen = TestGame.perform("click Panoramas...", "screen");
        // Here beta is drawn 68 pixels lower than in the restart test, where it is the only
        // panorama.
        assertTrue(screen.contains("text \"beta\" at 93,136\n  text \"Currently selected\" at 93,154"));
        TestGame.perform("click Default");
        assertEquals(GuiPanoramaMainMenu.class, minecraft.field_71462_r.getClass());
        assertTrue(TestGame.config().contains("S:selectedPanorama=\n"));
        // Only a difference is checked, since the default panorama's colour is not fixed by this
        // test.
        assertFalse(TestGame.faceColour(128, 0) == firstFacePixel(minecraft));
    }

    @Test
    public void savedSelectionIsRestoredAtStartAndClearedWhenItsFolderIsGone() throws Exception {
        // A directory of its own keeps the child processes away from the in-process game's files.
        File gameDirectory = new File("target/restart-game").getAbsoluteFile();
        FileUtils.deleteDirectory(gameDirectory);
        TestGame.makePanorama(new File(gameDirectory, "panoramas"), "beta", 64, 6);
        FileUtils.writeStringToFile(new File(gameDirectory, "config/aglpm.cfg"),
                "display {\n    S:selectedPanorama=beta\n}\n", "UTF-8");

        // The final quit shuts the child game down, so its output can be read to the end.
        String output = TestGame.runGameProcess(gameDirectory, "click Panoramas...", "screen", "quit");
        assertTrue(output, output.contains("Selected title panorama: " + new File(gameDirectory, "panoramas/beta")));
        assertTrue(output.contains("text \"beta\" at 93,68\n  text \"Currently selected\""));

        // With the folder gone, the next start must log this and write an empty selection back to
        // the config.
        FileUtils.deleteDirectory(new File(gameDirectory, "panoramas/beta"));
        output = TestGame.runGameProcess(gameDirectory, "quit");
        assertTrue(output.contains("[aglpm]: The saved panorama selection no longer exists: beta"));
        assertTrue(FileUtils.readFileToString(new File(gameDirectory, "config/aglpm.cfg"), "UTF-8")
                .contains("S:selectedPanorama=\n"));
    }

    /** The first pixel of the texture the title screen binds for its first panorama face. */
    private static int firstFacePixel(Minecraft minecraft) {
        // Binding makes the face the current GL_TEXTURE_2D, so the queries below read it.
        minecraft.func_110434_K().func_110577_a(FIRST_FACE);
        int width = GL11.glGetTexLevelParameteri(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_WIDTH);
        int height = GL11.glGetTexLevelParameteri(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_HEIGHT);
        IntBuffer pixels = BufferUtils.createIntBuffer(width * height);
        // BGRA with the reversed packed type puts each pixel in one int as 0xAARRGGBB; masking off
        // alpha gives the same RGB layout faceColour returns.
        GL11.glGetTexImage(GL11.GL_TEXTURE_2D, 0, GL12.GL_BGRA, GL12.GL_UNSIGNED_INT_8_8_8_8_REV, pixels);
        return pixels.get(0) & 0xFFFFFF;
    }
}
