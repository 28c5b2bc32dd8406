package com.allelin.panoramamaker;

import java.util.Locale;

/**
 * Owns the title panorama's available display treatments and its saved selection.
 */
public final class PanoramaDisplaySettings {
    /**
     * A single shared instance. Its mode stays SHARP until loadFromConfig runs.
     */
    public static final PanoramaDisplaySettings INSTANCE = new PanoramaDisplaySettings();

    /** The available panorama display treatments. */
    public enum BlurMode {
        SHARP("Sharp"),
        LIGHT("Light Blur"),
        VANILLA("Vanilla Blur");

        private final String displayName;

        BlurMode(String displayName) {
            this.displayName = displayName;
        }

        /** Returns the user-facing mode name. */
        public String getDisplayName() {
            return displayName;
        }
    }

    /** Returns whether the light blur mode is selected. */
    public boolean isLightBlurEnabled() {
        return blurMode == BlurMode.LIGHT;
    }

    private BlurMode blurMode = BlurMode.SHARP;

    private PanoramaDisplaySettings() {}

    /** Returns the selected panorama display mode. */
    public BlurMode getBlurMode() {
        return blurMode;
    }

    /**
     * Returns whether the vanilla blur mode is selected.
     */
    public boolean isVanillaBlurEnabled() {
        return blurMode == BlurMode.VANILLA;
    }

    /**
     * Returns whether the sharp mode is selected.
     */
    public boolean isSharpEnabled() {
        return blurMode == BlurMode.SHARP;
    }

    /** Advances between the sharp, light blur, and vanilla blur modes. */
    public void toggleBlurMode() {
        // Cycles SHARP, LIGHT, VANILLA, then back to SHARP. A new mode without its own case lands
        // in default and jumps to SHARP.
        switch (blurMode) {
            case SHARP:
                blurMode = BlurMode.LIGHT;
                break;
            case LIGHT:
                blurMode = BlurMode.VANILLA;
                break;
            default:
                blurMode = BlurMode.SHARP;
                break;
        }
        // Stores the constant name, not the display name, so loadFromConfig can read it back with
        // valueOf.
        PanoramaConfig.setBlurModeName(blurMode.name());
        PanoramaMaker.logger.info(
                "Title panorama display mode changed to {}.", blurMode.getDisplayName());
    }

    /** Returns the current mode summary for the mode button. */
    public String getButtonText() {
        return "Panorama Style: " + blurMode.getDisplayName();
    }

    /** Loads the saved display mode from Forge configuration. */
    public void loadFromConfig() {
        String configuredMode = PanoramaConfig.getBlurModeName();
        try {
            // Upper-casing with a fixed locale accepts hand edits such as "light" whatever the
            // system locale is. An unknown name resets the mode to SHARP and writes that back over
            // the bad value.
            blurMode = BlurMode.valueOf(configuredMode.toUpperCase(Locale.ENGLISH));
        } catch (IllegalArgumentException exception) {
            blurMode = BlurMode.SHARP;
            PanoramaConfig.setBlurModeName(blurMode.name());
        }
    }
}
