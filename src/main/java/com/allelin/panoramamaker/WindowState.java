/*
 * Saves the player's window setup, turns the LWJGL display into a centered, non-resizable square
 * window, and sizes Minecraft's framebuffer to a square capture resolution that may be larger than
 * that window; restore puts the saved setup back. Calls go in order: captureAndEnterWindowed
 * leaves fullscreen and records the windowed mode, position and resizability, resolveSquareSize
 * picks a size, resizeToSquare applies it, ensureCaptureFramebuffer rebinds before rendering, and
 * restore ends the session. The original fields are fixed at construction, resizeToSquare sets the
 * size fields and captureModeApplied, and restored blocks later resize and framebuffer calls.
 */
package com.allelin.panoramamaker;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.OpenGlHelper;

import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;

/**
 * Temporarily converts Minecraft into an exact-square, fixed-size capture
 * window and restores the player's original display afterwards.
 */
public final class WindowState {

    /**
     * Preferred visible capture window.  It remains fixed while Minecraft
     * captures at the selected resolution.
     */
    private static final int PREFERRED_VISIBLE_SIZE = 1024;

    /** Keeps the temporary window inside the desktop. */
    private static final int DESKTOP_MARGIN = 100;

    /** Smallest accepted square size for the window and the capture. */
    private static final int MINIMUM_SQUARE_SIZE = 256;

    /**
     * Read after fullscreen has been left, so originalWindowedMode holds the windowed size and
     * restore replays these values in its own order.
     */
    private final boolean originallyFullscreen;
    private final DisplayMode originalWindowedMode;
    private final int originalWindowX;
    private final int originalWindowY;
    private final boolean originalResizable;

    /**
     * Both stay zero until resizeToSquare runs; visible never exceeds capture, e.g. a 2048 capture
     * on a 1920x1080 desktop gives a visible size of min(2048, 980) = 980.
     */
    private int visibleSquareSize;
    private int captureSquareSize;
    /**
     * captureModeApplied gates ensureCaptureFramebuffer and getCaptureSquareSize, while restored
     * turns true only at the end of a restore that got through every step.
     */
    private boolean captureModeApplied;
    private boolean restored;

    /**
     * Private, so instances come only from captureAndEnterWindowed after the fullscreen state has
     * been handled.
     */
    private WindowState(final boolean originallyFullscreen,
                        final DisplayMode originalWindowedMode,
                        final int originalWindowX,
                        final int originalWindowY,
                        final boolean originalResizable) {
        this.originallyFullscreen = originallyFullscreen;
        this.originalWindowedMode = originalWindowedMode;

        this.originalWindowX = originalWindowX;
        this.originalWindowY = originalWindowY;

        this.originalResizable = originalResizable;
    }

    /**
     * Captures the current windowed mode, exits fullscreen when necessary, and
     * returns a restorable state object.
     */
    public static WindowState captureAndEnterWindowed(final Minecraft minecraft) {
        if (minecraft == null) {
            throw new IllegalArgumentException("Minecraft cannot be null.");
        }

        if (!Display.isCreated()) {
            throw new IllegalStateException("The LWJGL display has not been created.");
        }

        // Read before leaving fullscreen so restore knows whether to toggle back with func_71352_k
        // at the end.
        final boolean wasFullscreen = minecraft.func_71372_G();

        if (wasFullscreen) {
            minecraft.func_71352_k();

            // Checked again after the toggle; throwing here means no state object is ever built
            // from a fullscreen display mode.
            if (minecraft.func_71372_G()) {
                throw new IllegalStateException("Could not leave fullscreen mode.");
            }
        }

        // Taken only after fullscreen is gone, so this is the windowed size that restore later
        // sets again.
        final DisplayMode windowedMode = Display.getDisplayMode();

        return new WindowState(
                wasFullscreen,
                windowedMode,
                Display.getX(),
                Display.getY(),
                Display.isResizable()
        );
    }

    /**
     * Calculates the largest even square size that fits this desktop, capped
     * at the preferred visible size.
     */
    public static int calculateSquareSize() {
        final DisplayMode desktopMode = Display.getDesktopDisplayMode();

        // The margin is taken off each axis, e.g. 1920x1080 gives 1820 and 980, so the square
        // limit is 980 and the result is min(1024, 980) = 980.
        final int maximumWidth = desktopMode.getWidth() - DESKTOP_MARGIN;
        final int maximumHeight = desktopMode.getHeight() - DESKTOP_MARGIN;
        final int maximumSquareSize = Math.min(maximumWidth, maximumHeight);

        // A desktop 355 pixels tall gives 255, which is below the 256 floor and throws.
        if (maximumSquareSize < MINIMUM_SQUARE_SIZE) {
            throw new IllegalStateException("The desktop is too small for panorama capture.");
        }

        int squareSize = Math.min(PREFERRED_VISIBLE_SIZE, maximumSquareSize);

        // Only an odd desktop-derived limit gets here, e.g. a 1081-pixel-tall desktop gives 981,
        // reduced to 980; the 1024 cap is already even.
        if (squareSize % 2 != 0) {
            squareSize--;
        }

        return squareSize;
    }

    /**
     * Resolves either an explicit capture resolution or the desktop default.
     */
    public static int resolveSquareSize(final int requestedSquareSize) {
        // Zero or negative means use the desktop default; a positive request below 256 is not
        // replaced but rejected by validateCaptureSize.
        final int squareSize = requestedSquareSize > 0
                ? requestedSquareSize
                : calculateSquareSize();

        validateCaptureSize(squareSize);
        return squareSize;
    }

    /**
     * Resizes the temporary capture window to an exact square and resizes
     * Minecraft's framebuffer to the requested capture resolution.
     */
    public void resizeToSquare(final Minecraft minecraft, final int requestedCaptureSize) throws LWJGLException {
        if (restored) {
            throw new IllegalStateException("This window state has already been restored.");
        }

        if (minecraft == null) {
            throw new IllegalArgumentException("Minecraft cannot be null.");
        }

        if (!Display.isCreated()) {
            throw new IllegalStateException("The LWJGL display has not been created.");
        }

        if (minecraft.func_71372_G()) {
            throw new IllegalStateException("Minecraft must be windowed before capture resizing.");
        }

        // Validation runs before any display change, so a rejected size leaves the window as it
        // was.
        validateCaptureSize(requestedCaptureSize);

        final int maximumVisibleSize = calculateSquareSize();
        // The visible window is limited by the desktop, not by the capture size, e.g. 512
        // requested gives 512 for both, while 2048 on a 1920x1080 desktop gives 980 visible.
        final int requestedVisibleSize = Math.min(requestedCaptureSize, maximumVisibleSize);

        // Rendering larger than the window requires func_148822_b to pass; the throw comes before
        // any field or display change.
        if (requestedCaptureSize > requestedVisibleSize && !OpenGlHelper.func_148822_b()) {
            throw new IllegalStateException("High-resolution panorama capture requires framebuffer support.");
        }

        // Stored before the display calls because verifyCaptureState compares the real window and
        // framebuffer against these fields.
        visibleSquareSize = requestedVisibleSize;
        captureSquareSize = requestedCaptureSize;

        /*
         * Hold the visible viewport constant.  A selected 2048 x 2048 capture
         * therefore uses a fixed 1024 x 1024 desktop rectangle while Minecraft
         * renders the complete 2048 x 2048 source image.
         */
        Display.setResizable(false);
        // Resizing is disabled first so the player cannot change the window size while the square
        // mode is active.
        Display.setDisplayMode(new DisplayMode(visibleSquareSize, visibleSquareSize));

        final DisplayMode desktopMode = Display.getDesktopDisplayMode();

        // On a 1920x1080 desktop with 980 visible this gives x = 470 and y = 50; Math.max keeps
        // the corner at zero or higher on either axis.
        final int centeredX = Math.max(
                0,
                (desktopMode.getWidth() - visibleSquareSize) / 2
        );

        final int centeredY = Math.max(
                0,
                (desktopMode.getHeight() - visibleSquareSize) / 2
        );

        Display.setLocation(centeredX, centeredY);
        Display.update();

        // Given the capture size, not the visible size, so Minecraft's width and height fields and
        // its framebuffer take the full capture resolution checked below.
        minecraft.func_71370_a(captureSquareSize, captureSquareSize);

        // The flag is set before verification runs, so it is already true if verifyCaptureState
        // throws.
        captureModeApplied = true;
        verifyCaptureState(minecraft);

        PanoramaMaker.logger.info(
                "Panorama capture prepared | Visible window: {}x{} | Capture framebuffer: {}x{}",
                visibleSquareSize,
                visibleSquareSize,
                captureSquareSize,
                captureSquareSize
        );
    }

    /**
     * Recreates the fixed-size Minecraft framebuffer if its size has changed,
     * then binds it and resets the viewport.
     *
     * @return true when the framebuffer was recreated.
     */
    public boolean ensureCaptureFramebuffer(final Minecraft minecraft) {
        if (!captureModeApplied) {
            throw new IllegalStateException("Capture mode has not been applied.");
        }

        if (restored) {
            throw new IllegalStateException("The original window has already been restored.");
        }

        // Any mismatch among Minecraft's two size fields or the framebuffer's two sizes triggers a
        // resize back to the capture square.
        final boolean dimensionsChanged = minecraft.field_71443_c != captureSquareSize ||
                minecraft.field_71440_d != captureSquareSize ||
                minecraft.func_147110_a().field_147621_c != captureSquareSize ||
                minecraft.func_147110_a().field_147618_d != captureSquareSize;

        if (dimensionsChanged) {
            minecraft.func_71370_a(captureSquareSize, captureSquareSize);
            PanoramaMaker.logger.info(
                    "Recreated panorama capture framebuffer at {}x{}.",
                    captureSquareSize,
                    captureSquareSize
            );
        }

        // Binding and the viewport reset run on every call, not only after a recreation, so this
        // can be called before each captured frame.
        minecraft.func_147110_a().func_147610_a(true);
        // The viewport covers the whole capture square, e.g. 2048x2048, even though the window may
        // show only 980x980.
        GL11.glViewport(0, 0, captureSquareSize, captureSquareSize);

        return dimensionsChanged;
    }

    /**
     * Throws unless the window is exactly the visible square and both Minecraft's size fields and
     * its framebuffer are exactly the capture square.
     */
    private void verifyCaptureState(final Minecraft minecraft) {
        final int actualWindowWidth = Display.getWidth();
        final int actualWindowHeight = Display.getHeight();

        final int actualFramebufferWidth = minecraft.func_147110_a().field_147621_c;
        final int actualFramebufferHeight = minecraft.func_147110_a().field_147618_d;

        if (actualWindowWidth != visibleSquareSize || actualWindowHeight != visibleSquareSize) {
            throw new IllegalStateException(
                    "The system could not create the requested " +
                            visibleSquareSize + " x " + visibleSquareSize +
                            " visible capture window."
            );
        }

        if (minecraft.field_71443_c != captureSquareSize ||
                minecraft.field_71440_d != captureSquareSize ||
                actualFramebufferWidth != captureSquareSize ||
                actualFramebufferHeight != captureSquareSize) {
            throw new IllegalStateException(
                    "Could not create the requested " +
                            captureSquareSize + " x " + captureSquareSize +
                            " panorama framebuffer."
            );
        }
    }

    /**
     * Restores the player's original window position, mode, resizability,
     * and fullscreen state.  This method is safe to call more than once.
     */
    public void restore(final Minecraft minecraft) throws LWJGLException {
        // A second call after a complete restore returns at once without touching the display.
        if (restored) {
            return;
        }

        if (minecraft == null) {
            throw new IllegalArgumentException("Minecraft cannot be null.");
        }

        // Fullscreen is left first because the windowed mode, resizability and location below are
        // set on a windowed display.
        if (minecraft.func_71372_G()) {
            minecraft.func_71352_k();

            if (minecraft.func_71372_G()) {
                throw new IllegalStateException("Could not leave fullscreen while restoring.");
            }
        }

        Display.setDisplayMode(originalWindowedMode);
        Display.setResizable(originalResizable);
        Display.setLocation(originalWindowX, originalWindowY);
        Display.update();

        // Minecraft is resized to the saved windowed size after the display itself, replacing the
        // capture-sized framebuffer.
        minecraft.func_71370_a(
                originalWindowedMode.getWidth(),
                originalWindowedMode.getHeight()
        );

        // Fullscreen is re-entered last, on top of the restored windowed mode.
        if (originallyFullscreen) {
            minecraft.func_71352_k();

            if (!minecraft.func_71372_G()) {
                throw new IllegalStateException("Could not restore fullscreen mode.");
            }
        }

        // Set only after every step succeeds, so an exception leaves restored false and a later
        // call runs the whole sequence again.
        restored = true;
    }

    public boolean wasOriginallyFullscreen() {
        return originallyFullscreen;
    }

    public int getOriginalWidth() {
        return originalWindowedMode.getWidth();
    }

    public int getOriginalHeight() {
        return originalWindowedMode.getHeight();
    }

    /**
     * Returns zero before resizeToSquare, whereas getCaptureSquareSize throws in that case.
     */
    public int getVisibleSquareSize() {
        return visibleSquareSize;
    }

    public int getCaptureSquareSize() {
        if (!captureModeApplied) {
            throw new IllegalStateException("Capture mode has not been applied.");
        }

        return captureSquareSize;
    }

    /**
     * The 256 floor is checked before the display, so a small size fails with
     * IllegalArgumentException even without a display.
     */
    private static void validateCaptureSize(final int squareSize) {
        if (squareSize < MINIMUM_SQUARE_SIZE) {
            throw new IllegalArgumentException("Panorama resolution must be at least 256 pixels.");
        }

        if (!Display.isCreated()) {
            throw new IllegalStateException("The LWJGL display has not been created.");
        }

        // Queried on the current GL context; a non-positive result skips the limit, and with a
        // limit of 8192 a 16384 request is rejected.
        final int maximumTextureSize = GL11.glGetInteger(GL11.GL_MAX_TEXTURE_SIZE);

        if (maximumTextureSize > 0 && squareSize > maximumTextureSize) {
            throw new IllegalStateException(
                    "The selected panorama resolution of " +
                            squareSize +
                            " exceeds this graphics card's maximum texture size of " +
                            maximumTextureSize +
                            "."
            );
        }
    }
}
