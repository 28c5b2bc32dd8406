package com.allelin.panoramamaker;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Console;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.TeeOutputStream;

/**
 * The stand-in game with the mod loaded by the loader, started once for every test and driven
 * one tick and one frame at a time.
 */
final class TestGame {
    /**
     * Deleted and rebuilt on the first start in each test run.
     */
    static final File GAME_DIRECTORY = new File("target/test-game").getAbsoluteFile();

    /**
     * Given to runTick in place of a console line; lines come only through perform.
     */
    private static final Runnable NO_CONSOLE_LINE = new Runnable() {
        @Override
        public void run() {
        }
    };
    /**
     * Holds everything printed since the last takeOutput, while the real console still shows it.
     */
    private static final ByteArrayOutputStream OUTPUT = new ByteArrayOutputStream();

    private static Minecraft minecraft;
    private static Console console;

    private TestGame() {}

    /** Starts the game on first use and returns it. */
    static Minecraft start() throws Exception {
        // The game is built once per JVM and reused, so each test must set up the state it relies
        // on.
        if (minecraft == null) {
            FileUtils.deleteDirectory(GAME_DIRECTORY);
            // Autoflush keeps the copy current, so output is readable right after the action that
            // printed it.
            System.setOut(new PrintStream(new TeeOutputStream(System.out, OUTPUT), true, "UTF-8"));
            minecraft = new Minecraft(GAME_DIRECTORY);
            minecraft.startGame();
            console = new Console(minecraft);
        }
        return minecraft;
    }

    /**
     * Starts the game if needed, empties the panoramas folder, uses the default title panorama and
     * leaves any world, so that the title screen is shown.
     */
    static Minecraft atTitleScreen() throws Exception {
        start();
        // Emptied so each test starts with no saved panoramas; makePanorama adds what a test
        // needs.
        FileUtils.cleanDirectory(PanoramaMaker.panoramaDirectory);
        PanoramaResourceManager.INSTANCE.clearSelection();
        minecraft.field_71441_e = null;
        minecraft.field_71439_g = null;
        minecraft.func_147108_a(null);
        // One tick and frame let the title screen show before the test acts.
        run(1);
        return minecraft;
    }

    /** Starts the game if needed and opens a new single-player world from the title screen. */
    static Minecraft inWorld() throws Exception {
        atTitleScreen();
        perform("click Singleplayer");
        return minecraft;
    }

    /** Runs ticks, each followed by a frame, until the capture has ended. */
    static void finishCapture() {
        // Capped at 1000 ticks so a capture that never ends leaves the test's checks to fail
        // instead of hanging.
        for (int tick = 0; tick < 1000 && PanoramaCaptureManager.INSTANCE.isBusy(); tick++) {
            run(1);
        }
    }

    /** Carries out each console line as the player's next action, with a tick and a frame after each. */
    static String perform(String... lines) {
        StringBuilder printed = new StringBuilder();
        for (String line : lines) {
            // The tick and frame after each line let the next line see its effect, such as a
            // screen that opens on the following tick.
            printed.append(console.perform(line));
            run(1);
        }
        return printed.toString();
    }

    /** Runs ticks, each followed by a frame. */
    static void run(int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            minecraft.runTick(NO_CONSOLE_LINE);
            minecraft.runFrame();
        }
    }

    /** Returns what the game printed (log and chat) since the last call. */
    static String takeOutput() throws IOException {
        String printed = OUTPUT.toString("UTF-8");
        OUTPUT.reset();
        return printed;
    }

    /** Saves faces 0 to faces - 1 of a panorama, each filled with {@link #faceColour}. */
    static void makePanorama(File root, String name, int size, int faces) throws IOException {
        File directory = new File(root, name);
        directory.mkdirs();
        for (int face = 0; face < faces; face++) {
            BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < size; x++) {
                for (int y = 0; y < size; y++) {
                    image.setRGB(x, y, faceColour(size, face));
                }
            }
            ImageIO.write(image, "png", new File(directory, "panorama_" + face + ".png"));
        }
    }

    static int faceColour(int size, int face) {
        // Red grows with the face, green holds the low byte of the size, blue is fixed: face 2 at
        // size 64 gives 0x504080, and sizes 256 apart share a colour.
        return (face * 40) << 16 | (size & 0xFF) << 8 | 0x80;
    }

    /** Runs the game from its launcher in another process, with the lines as its console; returns its output. */
    static String runGameProcess(File gameDirectory, String... lines) throws Exception {
        // The child runs on this JVM with its class path minus trailing colons, and takes the
        // lines as console input.
        Process process = new ProcessBuilder(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.library.path=/usr/lib/jni",
                "-cp", System.getProperty("java.class.path").replaceAll(":+$", ""),
                "net.minecraft.client.main.Main", "--gameDir", gameDirectory.getPath())
                .redirectErrorStream(true).start();
        OutputStream console = process.getOutputStream();
        for (String line : lines) {
            console.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        }
        // Closing the stream marks the end of the console lines.
        console.close();
        // Reads until the process closes its output, with error output merged in.
        String printed = IOUtils.toString(process.getInputStream(), "UTF-8");
        // Waits at most 60 seconds more once the output has ended.
        process.waitFor(60, TimeUnit.SECONDS);
        return printed;
    }

    static File panorama(String name) {
        return new File(PanoramaMaker.panoramaDirectory, name);
    }

    static String config() throws IOException {
        return FileUtils.readFileToString(new File(GAME_DIRECTORY, "config/aglpm.cfg"), "UTF-8");
    }
}
