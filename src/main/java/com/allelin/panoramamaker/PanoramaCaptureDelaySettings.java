package com.allelin.panoramamaker;

import java.util.Locale;

/**
 * Stores the capture delay selected before panorama capture.
 *
 * <p>Each mode identifies the number of rendered frames to wait on a face
 * before it is captured.</p>
 */
public final class PanoramaCaptureDelaySettings {

    public static final PanoramaCaptureDelaySettings INSTANCE =
            new PanoramaCaptureDelaySettings();

    public enum DelayMode {
        FAST("Fast", 5),
        NORMAL("Normal", 30),
        /**
         * Values are counts of rendered frames, not time. At 60 frames per second, EXTENDED is 36
         * seconds per face and 72 seconds for the first face.
         */
        SAFE("Safe", 360),
        EXTENDED("Extended", 2160);

        private final String displayName;
        private final int renderedFrames;

        DelayMode(String displayName, int renderedFrames) {
            this.displayName = displayName;
            this.renderedFrames = renderedFrames;
        }

        public String getDisplayName() {
            return this.displayName;
        }

        public int getRenderedFrames() {
            return this.renderedFrames;
        }
    }

    private DelayMode delayMode = DelayMode.NORMAL;

    private PanoramaCaptureDelaySettings() {
    }

    /**
     * Loads the saved delay mode from the configuration, falling back to
     * {@link DelayMode#NORMAL} when the saved value is unknown.
     */
    public void loadFromConfig() {
        String savedMode = PanoramaConfig.getCaptureDelayModeName();

        try {
            // The saved name is upper-cased to match the constant names, so "safe" loads SAFE.
            this.delayMode = DelayMode.valueOf(savedMode.toUpperCase(Locale.ENGLISH));
        } catch (IllegalArgumentException exception) {
            this.delayMode = DelayMode.NORMAL;
            // An unrecognised value is replaced in the configuration, so the next load finds a
            // valid name.
            PanoramaConfig.setCaptureDelayModeName(this.delayMode.name());
        }
    }

    /**
     * Advances to the next delay mode and saves the result.
     */
    public void toggleDelayMode() {
        // The cycle order is FAST, NORMAL, SAFE, EXTENDED, then back to FAST. Any unexpected value
        // also lands on FAST.
        switch (this.delayMode) {
            case FAST:
                this.delayMode = DelayMode.NORMAL;
                break;

            case NORMAL:
                this.delayMode = DelayMode.SAFE;
                break;

            case SAFE:
                this.delayMode = DelayMode.EXTENDED;
                break;

            case EXTENDED:
            default:
                this.delayMode = DelayMode.FAST;
                break;
        }

        // name() is the same form that loadFromConfig passes to valueOf, so the saved mode
        // round-trips.
        PanoramaConfig.setCaptureDelayModeName(this.delayMode.name());

        PanoramaMaker.logger.info(
                "Panorama capture delay changed to {}.",
                this.delayMode.getDisplayName()
        );
    }

    /**
     * Returns the number of rendered frames to wait before the current face
     * is captured.
     */
    public int getRenderedFrames() {
        return this.delayMode.getRenderedFrames();
    }

    /**
     * Returns the rendered-frame delay for a specific face.
     *
     * <p>The first face waits twice as long as the others.</p>
     */
    public int getRequiredFramesForFace(int faceIndex) {
        // The first face gets double the delay. With NORMAL, face 0 waits 60 frames and each later
        // face waits 30.
        int baseFrames = getRenderedFrames();

        return faceIndex == 0
                ? baseFrames * 2
                : baseFrames;
    }

    public String getButtonText() {
        return "Delay: " + this.delayMode.getDisplayName();
    }

    public String getDescription() {
        switch (this.delayMode) {
            case FAST:
                return "Minimal wait between captures.";

            case SAFE:
                return "Long wait for slower renderers.";

            case EXTENDED:
                return "Very long wait for dinosaurs/heavy renderers - this may take a few minutes";

            case NORMAL:
            default:
                return "Recommended capture delay.";
        }
    }

    public DelayMode getDelayMode() {
        return this.delayMode;
    }
}
