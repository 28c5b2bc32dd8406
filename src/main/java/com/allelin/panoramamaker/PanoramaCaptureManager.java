/*
 * Runs a panorama capture as a tick-driven state machine, with all capture state held on one
 * shared instance. Client-tick END events open the naming screen once it has been requested. They
 * then move captureStage through opening the capture screen, a short pause, the window resize, and
 * camera and staging setup. Render-tick events do the per-face saving: they count frames for each
 * face and advance faceIndex from 0 to 5. Images go to a hidden staging folder and are moved into
 * the named panorama folder once all six exist. A failure or cancel leads to RESTORING, which
 * restores the camera and window, removes partial output, clears state and reports in chat.
 */
package com.allelin.panoramamaker;

import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.ScreenShotHelper;
import net.minecraftforge.client.event.RenderGameOverlayEvent;

/**
 * Coordinates the complete panorama workflow, from the naming screen through
 * window preparation, six screenshots, staging, finalisation, and cleanup.
 */
@SideOnly(Side.CLIENT)
public final class PanoramaCaptureManager
{
    /**
     * The private constructor keeps this the only instance, so the event handlers and screen
     * callers all share one capture state.
     */
    public static final PanoramaCaptureManager INSTANCE = new PanoramaCaptureManager();

    /**
     * Faces are numbered 0 to FACE_COUNT - 1 and saved as panorama_<index>.png; both the render
     * loop and finalisation depend on this count.
     */
    private static final int FACE_COUNT = 6;

    /** Delay after opening the capture screen before the resize begins. */
    private static final int PAUSE_SETTLE_TICKS = 2;

    /**
     * Set by requestNameScreen and consumed on a later client tick, so the naming screen is opened
     * from the tick and not from the caller.
     */
    private boolean nameScreenRequested;
    /**
     * Cleared once field_71462_r stops pointing at it, so isBusy stops reporting busy after the
     * naming screen is replaced.
     */
    private GuiScreen nameScreen;

    /**
     * True from beginCapture until resetCaptureState; every capture tick, render and overlay
     * handler is skipped while it is false.
     */
    private boolean captureActive;
    private boolean captureScreenRequested;
    /**
     * Faces are saved and the overlay is hidden only while field_71462_r is this exact screen.
     */
    private GuiPanoramaCapture captureScreen;

    private String panoramaName;
    private WindowState windowState;
    private CameraState cameraState;
    /**
     * Hidden folder under the panorama directory; the screenshots land in its "screenshots" child.
     */
    private File stagingRoot;
    private File stagingScreenshotDirectory;
    /**
     * Only created in finalizeCapturedImages, after all six faces are staged.
     */
    private File finalPanoramaDirectory;

    private CaptureStage captureStage = CaptureStage.IDLE;
    /**
     * Counts client ticks spent in WAITING_FOR_PAUSE.
     */
    private int stageTicks;
    private int faceIndex;
    /**
     * Frames rendered since the camera was pointed at the current face; reset when the face
     * advances or the framebuffer is recreated.
     */
    private int renderedFramesForFace;
    /**
     * Stops face saving at once; the state change to RESTORING happens on the next client tick.
     */
    private boolean cancelRequested;
    /**
     * Lets cleanup delete the final folder only when this capture created it.
     */
    private boolean finalDirectoryCreated;
    /**
     * Only the first failure is kept; while it is non-null no further faces are saved and
     * restoration runs.
     */
    private String failureMessage;

    private PanoramaCaptureManager()
    {
    }

    /**
     * On success the stages run in declaration order; queueFailure, cancel and finishCapture can
     * jump to RESTORING from any stage.
     */
    private enum CaptureStage
    {
        IDLE,
        WAITING_FOR_CAPTURE_SCREEN,
        WAITING_FOR_PAUSE,
        RESIZING_WINDOW,
        PREPARING_CAMERA,
        CAPTURING_FACES,
        FINALIZING_IMAGES,
        RESTORING
    }

    /**
     * A pending request, an open naming screen or an active capture all count as busy, so a second
     * request is ignored instead of stacking screens.
     */
    public boolean isBusy()
    {
        return nameScreenRequested || nameScreen != null || captureActive;
    }

    /** Opens the naming screen at the next safe client-tick boundary. */
    public void requestNameScreen()
    {
        if (isBusy())
        {
            return;
        }

        nameScreenRequested = true;
    }

    /**
     * Clearing both flags lets the next requestNameScreen call be accepted.
     */
    public void onNameScreenClosed()
    {
        nameScreen = null;
        nameScreenRequested = false;
    }

    /** Starts capturing into a new panorama folder with the given name. */
    public void beginCapture(String requestedName)
    {
        // Validation happens before any field changes, so a rejected call leaves the manager
        // untouched.
        if (requestedName == null || requestedName.trim().isEmpty())
        {
            throw new IllegalArgumentException("Panorama name cannot be empty.");
        }

        if (captureActive)
        {
            throw new IllegalStateException("A panorama capture is already active.");
        }

        // The trimmed name becomes the folder name, so "  sky " is saved as "sky".
        panoramaName = requestedName.trim();
        finalPanoramaDirectory = new File(PanoramaMaker.panoramaDirectory, panoramaName);

        // This check fails early; finalizeCapturedImages repeats it because the folder could
        // appear during the capture.
        if (finalPanoramaDirectory.exists())
        {
            throw new IllegalStateException("A panorama with that name already exists.");
        }

        // The capture screen itself opens on a later client tick, once no other screen is shown.
        captureActive = true;
        captureScreenRequested = true;
        cancelRequested = false;
        finalDirectoryCreated = false;
        failureMessage = null;
        captureStage = CaptureStage.WAITING_FOR_CAPTURE_SCREEN;
        stageTicks = 0;
        faceIndex = 0;
        renderedFramesForFace = 0;

        PanoramaMaker.logger.info("Beginning panorama capture for '{}'.", panoramaName);
    }

    /** Flags the active capture for cancellation; restoration runs on the next client tick. */
    public void requestCancel()
    {
        if (captureActive)
        {
            cancelRequested = true;
        }
    }

    /** Moves an active capture straight to restoration. */
    public void finishCapture()
    {
        if (!captureActive)
        {
            return;
        }

        // Neither cancelRequested nor failureMessage is set, so restoreAndClose reports the result
        // as a success.
        captureStage = CaptureStage.RESTORING;
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event)
    {
        // Only the END phase is handled, so capture work runs once per client tick.
        if (event.phase != TickEvent.Phase.END)
        {
            return;
        }

        Minecraft minecraft = Minecraft.func_71410_x();
        // The stale-reference check runs first so a replaced naming screen no longer blocks a new
        // request.
        updateNameScreenReference(minecraft);
        processNameScreenRequest(minecraft);

        if (captureActive)
        {
            processCaptureTick(minecraft);
        }
    }

    /**
     * Controls the exact moment each viewpoint is photographed. At the start of
     * each frame the capture framebuffer is checked; at the end of the frame the
     * current face is saved once enough frames have been rendered for it, and the
     * camera is then pointed at the next face.
     */
    @SubscribeEvent
    public void onRenderTick(TickEvent.RenderTickEvent event)
    {
        if (!captureActive)
        {
            return;
        }

        Minecraft minecraft = Minecraft.func_71410_x();

        // The framebuffer is checked before the frame draws, so a recreated buffer restarts the
        // frame count before that frame is counted.
        if (event.phase == TickEvent.Phase.START)
        {
            maintainCaptureFramebuffer(minecraft);
            return;
        }

        if (event.phase != TickEvent.Phase.END || captureStage != CaptureStage.CAPTURING_FACES)
        {
            return;
        }

        // After a cancel or failure no more faces are saved; the next client tick handles
        // restoration.
        if (cancelRequested || failureMessage != null)
        {
            return;
        }

        if (minecraft.field_71441_e == null || minecraft.field_71439_g == null)
        {
            queueFailure("The player left the world during capture.", null);
            return;
        }

        if (minecraft.field_71462_r != captureScreen)
        {
            queueFailure("The capture screen was closed unexpectedly.", null);
            return;
        }

        // With 3 required frames, the first three END events raise the counter to 3 and the fourth
        // saves the face, so the face is rendered one frame more than the setting before it is
        // captured.
        int requiredFrames = getRequiredFramesForCurrentFace();
        if (renderedFramesForFace < requiredFrames)
        {
            renderedFramesForFace++;
            return;
        }

        try
        {
            saveCurrentFace(minecraft);
        }
        catch (Exception exception)
        {
            queueFailure("Could not save panorama face " + faceIndex + ".", exception);
            return;
        }

        // After face 5 is saved faceIndex stays at 5, and the files are moved on the next client
        // tick.
        if (faceIndex >= FACE_COUNT - 1)
        {
            captureStage = CaptureStage.FINALIZING_IMAGES;
            return;
        }

        faceIndex++;
        renderedFramesForFace = 0;
        // The camera turns only after the save, and the reset counter gives the new face its full
        // delay.
        cameraState.pointAtFace(minecraft, faceIndex);
        PanoramaMaker.logger.debug("Prepared panorama face {}.", faceIndex);
    }

    /**
     * Re-checks the capture framebuffer during the active capture and restarts
     * the current face's render delay if it had to be recreated.
     */
    private void maintainCaptureFramebuffer(Minecraft minecraft)
    {
        // Runs only while faces are being captured and nothing is waiting to stop the capture.
        if (captureStage != CaptureStage.CAPTURING_FACES || windowState == null
                || cancelRequested || failureMessage != null)
        {
            return;
        }

        try
        {
            boolean framebufferRecreated = windowState.ensureCaptureFramebuffer(minecraft);
            if (framebufferRecreated)
            {
                // Frames drawn into the old buffer are discarded from the count, so the current
                // face waits its whole delay again.
                renderedFramesForFace = 0;
                PanoramaMaker.logger.debug(
                        "Restarted the render delay because the capture framebuffer was recreated.");
            }
        }
        catch (Exception exception)
        {
            queueFailure("Could not maintain the selected high-resolution capture framebuffer.",
                    exception);
        }
    }

    /** Number of frames to render before the current face is saved. */
    private int getRequiredFramesForCurrentFace()
    {
        // The count is looked up per faceIndex, so different faces can wait different numbers of
        // frames.
        return PanoramaCaptureDelaySettings.INSTANCE.getRequiredFramesForFace(faceIndex);
    }

    /** Hides the in-game overlay while the capture screen is open. */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onRenderGameOverlay(RenderGameOverlayEvent.Pre event)
    {
        if (!captureActive)
        {
            return;
        }

        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft.field_71462_r != captureScreen)
        {
            return;
        }

        // Only the ALL element is cancelled, and at HIGHEST priority, so the whole overlay is
        // skipped before other handlers draw parts of it.
        if (event.type == RenderGameOverlayEvent.ElementType.ALL)
        {
            event.setCanceled(true);
        }
    }

    private void updateNameScreenReference(Minecraft minecraft)
    {
        if (nameScreen != null && minecraft.field_71462_r != nameScreen)
        {
            nameScreen = null;
        }
    }

    /**
     * The request is dropped if the world check or the func_71356_B() check fails. It is kept
     * pending while field_71462_r is non-null, so the naming screen opens once that screen closes.
     */
    private void processNameScreenRequest(Minecraft minecraft)
    {
        if (!nameScreenRequested)
        {
            return;
        }

        if (minecraft.field_71441_e == null || minecraft.field_71439_g == null)
        {
            nameScreenRequested = false;
            PanoramaMaker.logger.warn("Panorama naming request cancelled because the player left the world.");
            return;
        }

        if (!minecraft.func_71356_B())
        {
            nameScreenRequested = false;
            sendMessage(minecraft, EnumChatFormatting.RED
                    + "Panorama capture currently supports single-player worlds only.");
            return;
        }

        if (minecraft.field_71462_r != null)
        {
            return;
        }

        openNameScreen(minecraft);
    }

    private void openNameScreen(Minecraft minecraft)
    {
        // The request is cleared before opening, so an exception is reported once instead of
        // retried on every tick.
        nameScreenRequested = false;

        try
        {
            nameScreen = new GuiPanoramaName();
            minecraft.func_147108_a(nameScreen);
        }
        catch (RuntimeException exception)
        {
            nameScreen = null;
            PanoramaMaker.logger.error("Could not open the naming screen.", exception);
            sendMessage(minecraft, EnumChatFormatting.RED + "Could not open Panorama Maker.");
        }
    }

    private void processCaptureTick(Minecraft minecraft)
    {
        // A lost world queues a failure but the stage switch below still runs; the failure has
        // already set RESTORING.
        if (minecraft.field_71441_e == null || minecraft.field_71439_g == null)
        {
            queueFailure("The player left the world during capture.", null);
        }

        if (failureMessage == null && !minecraft.func_71356_B())
        {
            queueFailure("The world is no longer a single-player session.", null);
        }

        // Cancellation and failure both force RESTORING before the switch, so restoration runs on
        // this same tick.
        if (cancelRequested && captureStage != CaptureStage.RESTORING)
        {
            captureStage = CaptureStage.RESTORING;
        }

        if (failureMessage != null && captureStage != CaptureStage.RESTORING)
        {
            captureStage = CaptureStage.RESTORING;
        }

        switch (captureStage)
        {
            case WAITING_FOR_CAPTURE_SCREEN:
                processCaptureScreenOpening(minecraft);
                break;

            case WAITING_FOR_PAUSE:
                processPauseWait();
                break;

            case RESIZING_WINDOW:
                resizeWindow(minecraft);
                break;

            case PREPARING_CAMERA:
                prepareCameraAndOutput(minecraft);
                break;

            case CAPTURING_FACES:
                // Faces are captured from onRenderTick.
                break;

            case FINALIZING_IMAGES:
                finalizeCapturedImages();
                break;

            case RESTORING:
                restoreAndClose(minecraft);
                break;

            default:
                queueFailure("Panorama capture entered an invalid state.", null);
                break;
        }
    }

    /**
     * Waits while any other screen is shown, such as the naming screen that is closing. A failed
     * open queues a failure and leaves the request flag for resetCaptureState to clear.
     */
    private void processCaptureScreenOpening(Minecraft minecraft)
    {
        if (!captureScreenRequested)
        {
            return;
        }

        if (minecraft.field_71462_r != null)
        {
            return;
        }

        try
        {
            captureScreen = new GuiPanoramaCapture();
            minecraft.func_147108_a(captureScreen);
            captureScreenRequested = false;
            captureStage = CaptureStage.WAITING_FOR_PAUSE;
            stageTicks = 0;
        }
        catch (RuntimeException exception)
        {
            queueFailure("Could not open the capture screen.", exception);
        }
    }

    /**
     * With PAUSE_SETTLE_TICKS at 2, the first call sets stageTicks to 1 and the second to 2 and
     * advances, so resizing runs on the third client tick after the screen opened.
     */
    private void processPauseWait()
    {
        stageTicks++;

        if (stageTicks >= PAUSE_SETTLE_TICKS)
        {
            captureStage = CaptureStage.RESIZING_WINDOW;
            stageTicks = 0;
        }
    }

    private void resizeWindow(Minecraft minecraft)
    {
        try
        {
            // windowState is stored before resizing, so restoreAndClose can still undo the
            // windowed switch if a later step throws.
            windowState = WindowState.captureAndEnterWindowed(minecraft);
            int requestedSquareSize =
                    PanoramaCaptureResolutionSettings.INSTANCE.getRequestedSquareSize();
            // The configured size, 0 for Automatic, is passed through
            // WindowState.resolveSquareSize before the resize. The log separates that capture size
            // from the visible window size.
            int captureSquareSize = WindowState.resolveSquareSize(requestedSquareSize);
            windowState.resizeToSquare(minecraft, captureSquareSize);

            PanoramaMaker.logger.info(
                    "Prepared panorama capture at {}x{}. The physical window is {}x{}.",
                    captureSquareSize,
                    captureSquareSize,
                    windowState.getVisibleSquareSize(),
                    windowState.getVisibleSquareSize());
            captureStage = CaptureStage.PREPARING_CAMERA;
        }
        catch (Exception exception)
        {
            queueFailure("Could not create the selected panorama capture resolution.", exception);
        }
    }

    private void prepareCameraAndOutput(Minecraft minecraft)
    {
        try
        {
            // The camera is captured before capture settings are applied, so restore returns it to
            // its original state.
            cameraState = CameraState.capture(minecraft);
            cameraState.applyCaptureSettings(minecraft);
            createStagingDirectory();
            faceIndex = 0;
            renderedFramesForFace = 0;
            // Face 0 is aimed before CAPTURING_FACES starts, so the first counted frames already
            // show it.
            cameraState.pointAtFace(minecraft, faceIndex);
            captureStage = CaptureStage.CAPTURING_FACES;
            PanoramaMaker.logger.info("Capturing six panorama faces for '{}'.", panoramaName);
        }
        catch (Exception exception)
        {
            queueFailure("Could not prepare panorama capture.", exception);
        }
    }

    private void createStagingDirectory() throws IOException
    {
        // The leading dot and hex nanoTime give each attempt its own hidden folder next to the
        // finished panoramas.
        stagingRoot = new File(PanoramaMaker.panoramaDirectory,
                ".capture-" + Long.toHexString(System.nanoTime()));

        // mkdirs returning false is accepted when the folder already exists as a directory.
        if (!stagingRoot.mkdirs() && !stagingRoot.isDirectory())
        {
            throw new IOException("Could not create staging directory: " + stagingRoot.getAbsolutePath());
        }

        // Only the path is set here; the screenshot helper writes into this child folder.
        stagingScreenshotDirectory = new File(stagingRoot, "screenshots");
    }

    private void saveCurrentFace(Minecraft minecraft) throws IOException
    {
        if (windowState == null)
        {
            throw new IOException("The capture window state is unavailable.");
        }

        int captureSize = windowState.getCaptureSquareSize();
        // If either dimension reported by func_147110_a() differs from the capture size, the face
        // is rejected instead of being saved at the wrong size.
        if (minecraft.func_147110_a().field_147621_c != captureSize
                || minecraft.func_147110_a().field_147618_d != captureSize)
        {
            throw new IOException("The panorama framebuffer changed to "
                    + minecraft.func_147110_a().field_147621_c + " x "
                    + minecraft.func_147110_a().field_147618_d
                    + " before the screenshot was saved.");
        }

        String filename = "panorama_" + faceIndex + ".png";
        // stagingRoot is passed, and the file is then looked for in its screenshots child. The
        // isFile check turns a silent helper failure into an IOException.
        ScreenShotHelper.func_148259_a(
                stagingRoot,
                filename,
                captureSize,
                captureSize,
                minecraft.func_147110_a());

        File capturedFile = new File(stagingScreenshotDirectory, filename);
        if (!capturedFile.isFile())
        {
            throw new IOException("Screenshot helper did not create " + capturedFile.getAbsolutePath());
        }

        PanoramaMaker.logger.info("Captured {} at {}x{}.",
                filename, captureSize, captureSize);
    }

    private void finalizeCapturedImages()
    {
        try
        {
            // This repeats the check from beginCapture, because another folder with this name may
            // have been created during the capture.
            if (finalPanoramaDirectory.exists())
            {
                throw new IOException("The panorama folder already exists: "
                        + finalPanoramaDirectory.getAbsolutePath());
            }

            if (!finalPanoramaDirectory.mkdirs() && !finalPanoramaDirectory.isDirectory())
            {
                throw new IOException("Could not create panorama folder: "
                        + finalPanoramaDirectory.getAbsolutePath());
            }

            // The flag is set right after creation, so a failed move lets restoreAndClose remove
            // the partly filled folder.
            finalDirectoryCreated = true;

            for (int index = 0; index < FACE_COUNT; index++)
            {
                String filename = "panorama_" + index + ".png";
                File source = new File(stagingScreenshotDirectory, filename);
                File destination = new File(finalPanoramaDirectory, filename);

                // One missing face aborts finalisation; faces already moved are removed along with
                // the final folder.
                if (!source.isFile())
                {
                    throw new IOException("Missing captured image: " + source.getAbsolutePath());
                }

                Files.move(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }

            // Staging is deleted only after all six moves succeed; on failure restoreAndClose
            // deletes it instead.
            deleteRecursively(stagingRoot);
            stagingRoot = null;
            stagingScreenshotDirectory = null;
            captureStage = CaptureStage.RESTORING;
            PanoramaMaker.logger.info("Saved panorama '{}' to {}.",
                    panoramaName, finalPanoramaDirectory.getAbsolutePath());
        }
        catch (Exception exception)
        {
            queueFailure("Could not finalize the captured panorama.", exception);
        }
    }

    private void queueFailure(String message, Exception exception)
    {
        // Later failures are not logged or stored, so the chat shows the first cause.
        if (failureMessage != null)
        {
            return;
        }

        failureMessage = message;
        if (exception == null)
        {
            PanoramaMaker.logger.error(message);
        }
        else
        {
            PanoramaMaker.logger.error(message, exception);
        }

        // Setting RESTORING here lets callers return right after queueing; the next client tick
        // performs the cleanup.
        captureStage = CaptureStage.RESTORING;
    }

    private void restoreAndClose(Minecraft minecraft)
    {
        Exception restorationException = null;

        try
        {
            // The camera is restored only while field_71439_g is still non-null.
            if (cameraState != null && minecraft.field_71439_g != null)
            {
                cameraState.restore(minecraft);
            }
        }
        catch (Exception exception)
        {
            restorationException = exception;
            PanoramaMaker.logger.error("Could not restore the original camera.", exception);
        }

        // The window restore has its own try, so it still runs after a camera failure; only the
        // first restoration exception is kept.
        try
        {
            if (windowState != null)
            {
                windowState.restore(minecraft);
            }
        }
        catch (Exception exception)
        {
            if (restorationException == null)
            {
                restorationException = exception;
            }
            PanoramaMaker.logger.error("Could not restore the original window.", exception);
        }

        boolean failed = failureMessage != null;
        // These values are copied before resetCaptureState clears them, because the chat messages
        // below still need them.
        String completedFailureMessage = failureMessage;
        // A failure takes precedence over a cancel, so its specific message is the one shown.
        boolean cancelled = cancelRequested && !failed;
        String completedName = panoramaName;
        File completedDirectory = finalPanoramaDirectory;

        // The final folder is deleted only if this capture created it, so an existing panorama
        // with the same name is never touched.
        if (failed || cancelled)
        {
            deleteRecursively(stagingRoot);
            if (finalDirectoryCreated)
            {
                deleteRecursively(finalPanoramaDirectory);
            }
        }

        resetCaptureState();

        // The capture screen is closed only if it is still shown, so any other screen that
        // replaced it stays open.
        if (minecraft.field_71462_r instanceof GuiPanoramaCapture)
        {
            minecraft.func_147108_a(null);
        }

        // Messages are chosen in priority order: a restoration problem first, then the failure,
        // then the cancel, and otherwise success.
        if (restorationException != null)
        {
            sendMessage(minecraft, EnumChatFormatting.RED
                    + "Capture ended, but the original window or camera could not be completely restored.");
            return;
        }

        if (failed)
        {
            sendMessage(minecraft, EnumChatFormatting.RED + completedFailureMessage);
            return;
        }

        if (cancelled)
        {
            sendMessage(minecraft, EnumChatFormatting.YELLOW + "Panorama capture cancelled.");
            return;
        }

        sendMessage(minecraft, EnumChatFormatting.GREEN
                + "Panorama \"" + completedName + "\" captured successfully.");
        sendMessage(minecraft, EnumChatFormatting.AQUA
                + "Panorama saved to the panoramas folder.");
        if (completedDirectory != null)
        {
            sendMessage(minecraft, EnumChatFormatting.GRAY
                    + completedDirectory.getAbsolutePath());
        }
    }

    private void resetCaptureState()
    {
        // nameScreen and nameScreenRequested are left alone, so a naming request pending during
        // the capture survives it.
        captureActive = false;
        captureScreenRequested = false;
        captureScreen = null;
        panoramaName = null;
        windowState = null;
        cameraState = null;
        stagingRoot = null;
        stagingScreenshotDirectory = null;
        finalPanoramaDirectory = null;

        captureStage = CaptureStage.IDLE;
        stageTicks = 0;
        faceIndex = 0;
        renderedFramesForFace = 0;
        cancelRequested = false;
        finalDirectoryCreated = false;
        failureMessage = null;
    }

    /**
     * Children are deleted before their parent because a non-empty directory cannot be deleted. A
     * null listFiles result is skipped.
     */
    private void deleteRecursively(File file)
    {
        if (file == null || !file.exists())
        {
            return;
        }

        if (file.isDirectory())
        {
            File[] children = file.listFiles();
            if (children != null)
            {
                for (File child : children)
                {
                    deleteRecursively(child);
                }
            }
        }

        // Delete failures are only logged, so cleanup continues and restoreAndClose still
        // finishes.
        if (!file.delete())
        {
            PanoramaMaker.logger.warn("Could not delete temporary file: {}", file.getAbsolutePath());
        }
    }

    private void sendMessage(Minecraft minecraft, String message)
    {
        // Messages are dropped when field_71439_g is null, such as after leaving the world.
        if (minecraft.field_71439_g == null)
        {
            return;
        }

        minecraft.field_71439_g.func_145747_a(new ChatComponentText(message));
    }
}
