/*
 * Checks panorama export to ZIP. A single background thread plays the player in the Swing save
 * dialog while the game thread handles the Export click. The test covers a fresh save, an existing
 * file with both Cancel and Replace, and a closed dialog. It then calls PanoramaExporter directly
 * and checks that missing and empty folders raise IOException and leave no file behind.
 */
package com.allelin.panoramamaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiYesNo;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Test;

public class ExportTest {
    /**
     * One worker thread, so answers to successive dialogs run in the order they were submitted and
     * never overlap.
     */
    private static final ExecutorService PLAYER = Executors.newSingleThreadExecutor();

    @Test
    public void exportWritesTheSixFacesAsAZipAndAsksBeforeReplacing() throws Exception {
        Minecraft minecraft = TestGame.atTitleScreen();
        TestGame.makePanorama(PanoramaMaker.panoramaDirectory, "Alpha", 64, 6);
        File out = new File(TestGame.GAME_DIRECTORY, "out");
        FileUtils.deleteDirectory(out);
        File zip = new File(out, "alpha.zip");
        TestGame.perform("click Panoramas...", "click Alpha");

        // The answer is submitted before the click, so it is already waiting for the dialog. The
        // name alpha has no extension, and the resulting file must be alpha.zip.
        Future<String> dialog = answerSaveDialog(new File(out, "alpha"));
        TestGame.perform("click Export");
        // The dialog opens in the panoramas folder with the selected panorama's name plus .zip
        // filled in.
        assertEquals("Export Panorama in " + PanoramaMaker.panoramaDirectory + " as Alpha.zip",
                dialog.get(30, TimeUnit.SECONDS));
        assertTrue(TestGame.perform("screen").contains("text \"Exported \"alpha.zip\".\""));
        assertEquals(Arrays.asList("alpha.zip"), Arrays.asList(out.list()));
        assertZipHoldsAlpha(zip);

        // Overwrites the ZIP with three arbitrary bytes, so any later rewrite or untouched file
        // can be told apart.
        byte[] otherBytes = {1, 2, 3};
        Files.write(zip.toPath(), otherBytes);
        answerSaveDialog(zip);
        TestGame.perform("click Export");
        assertEquals(GuiYesNo.class, minecraft.field_71462_r.getClass());
        assertTrue(TestGame.perform("screen").contains("text \"Replace existing file?\""));
        TestGame.perform("click Cancel");
        assertArrayEquals(otherBytes, Files.readAllBytes(zip.toPath()));

        answerSaveDialog(zip);
        // Alpha is clicked again before Export, since it is selected afresh after the Cancel
        // above.
        TestGame.perform("click Alpha", "click Export", "click Replace");
        assertZipHoldsAlpha(zip);

        Files.write(zip.toPath(), otherBytes);
        // A null file closes the dialog unanswered; the browser stays and the existing bytes
        // remain.
        answerSaveDialog(null);
        TestGame.perform("click Export");
        assertEquals(GuiPanoramaBrowser.class, minecraft.field_71462_r.getClass());
        assertArrayEquals(otherBytes, Files.readAllBytes(zip.toPath()));
    }

    @Test
    public void exporterRefusesMissingOrEmptyFoldersAndLeavesNoTemporaryFile() throws Exception {
        TestGame.start();
        File out = new File(TestGame.GAME_DIRECTORY, "refused");
        FileUtils.deleteDirectory(out);
        File empty = new File(out, "Empty");
        assertTrue(empty.mkdirs());
        // A folder that does not exist and one with no faces are both refused. After each refusal
        // the out folder holds only Empty, so neither export.zip nor a temporary file was left.
        for (File folder : new File[] {new File(out, "Missing"), empty}) {
            try {
                PanoramaExporter.exportPanorama(folder, new File(out, "export.zip"));
                fail("exported " + folder);
            } catch (IOException expected) {
                assertEquals(Arrays.asList("Empty"), Arrays.asList(out.list()));
            }
        }
    }

    /** Answers the next save dialog as the player: saves as the file, or closes it when the file is null. */
    private static Future<String> answerSaveDialog(final File file) {
        return PLAYER.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                final JFileChooser chooser = findChooser();
                String shown = chooser.getDialogTitle() + " in " + chooser.getCurrentDirectory()
                        + " as " + chooser.getSelectedFile().getName();
                SwingUtilities.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        if (file == null) {
                            chooser.cancelSelection();
                        } else {
                            chooser.setSelectedFile(file);
                            chooser.approveSelection();
                        }
                    }
                });
                return shown;
            }
        });
    }

    private static JFileChooser findChooser() throws InterruptedException {
        // Polls up to 300 times, 100 ms apart, about 30 seconds, for a showing window that holds a
        // JFileChooser.
        for (int attempt = 0; attempt < 300; attempt++) {
            for (Window window : Window.getWindows()) {
                JFileChooser chooser = window.isShowing() ? findChooser(window) : null;
                if (chooser != null) {
                    return chooser;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("No save dialog was shown.");
    }

    /**
     * Searches the component tree depth first and returns the first JFileChooser found, or null.
     */
    private static JFileChooser findChooser(Container container) {
        for (Component component : container.getComponents()) {
            if (component instanceof JFileChooser) {
                return (JFileChooser) component;
            }
            if (component instanceof Container && findChooser((Container) component) != null) {
                return findChooser((Container) component);
            }
        }
        return null;
    }

    private static void assertZipHoldsAlpha(File zip) throws IOException {
        ZipFile archive = new ZipFile(zip);
        try {
            // Exactly six entries, each under a folder named after the panorama (Alpha), not after
            // the ZIP, and byte for byte equal to the face files.
            assertEquals(6, archive.size());
            for (int face = 0; face < 6; face++) {
                ZipEntry entry = archive.getEntry("Alpha/panorama_" + face + ".png");
                assertArrayEquals(
                        Files.readAllBytes(new File(TestGame.panorama("Alpha"), "panorama_" + face + ".png").toPath()),
                        IOUtils.toByteArray(archive.getInputStream(entry)));
            }
        } finally {
            archive.close();
        }
        // No extension-less alpha file was left beside the ZIP.
        assertFalse(new File(zip.getParentFile(), "alpha").exists());
    }
}
