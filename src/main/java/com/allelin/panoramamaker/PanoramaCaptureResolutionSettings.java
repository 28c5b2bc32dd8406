/*
 * Holds the chosen face resolution as a ResolutionMode and keeps it in step with PanoramaConfig.
 * loadFromConfig reads the stored mode name, and toggleResolutionMode writes each new choice back.
 * The capture manager reads the pixel size, while getButtonText and getDescription supply the
 * labels. Until loadFromConfig runs, the mode is AUTOMATIC.
 */
package com.allelin.panoramamaker;

import java.util.Locale;

/** Stores the selected face resolution. */
public final class PanoramaCaptureResolutionSettings
{
    public static final PanoramaCaptureResolutionSettings INSTANCE =
            new PanoramaCaptureResolutionSettings();

    /**
     * Each mode pairs a label with a square size in pixels; AUTOMATIC carries 0, which
     * getRequestedSquareSize passes on as a request for the largest square the window allows.
     */
    public enum ResolutionMode
    {
        AUTOMATIC("Automatic", 0),
        RESOLUTION_980("980 x 980", 980),
        RESOLUTION_1024("1024 x 1024", 1024),
        RESOLUTION_1280("1280 x 1280", 1280),
        RESOLUTION_1440("1440 x 1440", 1440),
        RESOLUTION_2048("2048 x 2048", 2048),
        RESOLUTION_4096("4096 x 4096 Ultra", 4096);

        private final String displayName;
        private final int squareSize;

        ResolutionMode(String displayName, int squareSize)
        {
            this.displayName = displayName;
            this.squareSize = squareSize;
        }

        public String getDisplayName()
        {
            return displayName;
        }

        public int getSquareSize()
        {
            return squareSize;
        }

        public boolean isAutomatic()
        {
            return this == AUTOMATIC;
        }
    }

    /**
     * Starts as AUTOMATIC, so a missing config load still yields a valid request of 0.
     */
    private ResolutionMode resolutionMode = ResolutionMode.AUTOMATIC;

    private PanoramaCaptureResolutionSettings()
    {
    }

    public void loadFromConfig()
    {
        String configuredMode = PanoramaConfig.getCaptureResolutionModeName();

        try
        {
            // Upper-casing with the English locale makes the lookup case-insensitive and
            // independent of the default locale, so "resolution_1024" maps to RESOLUTION_1024.
            resolutionMode = ResolutionMode.valueOf(configuredMode.toUpperCase(Locale.ENGLISH));
        }
        catch (IllegalArgumentException exception)
        {
            // An unknown name falls back to AUTOMATIC and is written back, so the bad value does
            // not persist in the config.
            resolutionMode = ResolutionMode.AUTOMATIC;
            PanoramaConfig.setCaptureResolutionModeName(resolutionMode.name());
        }
    }

    public void toggleResolutionMode()
    {
        // Modes cycle from smallest to largest. RESOLUTION_4096 reaches the default branch and
        // wraps to AUTOMATIC.
        switch (resolutionMode)
        {
            case AUTOMATIC:
                resolutionMode = ResolutionMode.RESOLUTION_980;
                break;
            case RESOLUTION_980:
                resolutionMode = ResolutionMode.RESOLUTION_1024;
                break;
            case RESOLUTION_1024:
                resolutionMode = ResolutionMode.RESOLUTION_1280;
                break;
            case RESOLUTION_1280:
                resolutionMode = ResolutionMode.RESOLUTION_1440;
                break;
            case RESOLUTION_1440:
                resolutionMode = ResolutionMode.RESOLUTION_2048;
                break;
            case RESOLUTION_2048:
                resolutionMode = ResolutionMode.RESOLUTION_4096;
                break;
            default:
                resolutionMode = ResolutionMode.AUTOMATIC;
                break;
        }

        // Every toggle is saved straight away, so the choice survives a restart without a separate
        // save step.
        PanoramaConfig.setCaptureResolutionModeName(resolutionMode.name());
        PanoramaMaker.logger.info("Panorama capture resolution changed to {}.",
                resolutionMode.getDisplayName());
    }

    /** 0 means automatically use the largest square allowed by the window. */
    public int getRequestedSquareSize()
    {
        return resolutionMode.getSquareSize();
    }

    /**
     * Sized modes show their pixel count, so RESOLUTION_1280 gives "Resolution: 1280"; 4096 gets
     * its own "Ultra" label.
     */
    public String getButtonText()
    {
        if (resolutionMode.isAutomatic())
        {
            return "Resolution: Automatic";
        }

        if (resolutionMode == ResolutionMode.RESOLUTION_4096)
        {
            return "Resolution: 4096 Ultra";
        }

        return "Resolution: " + resolutionMode.getSquareSize();
    }

    public String getDescription()
    {
        // AUTOMATIC has no case of its own and takes the default text.
        switch (resolutionMode)
        {
            case RESOLUTION_980:
                return "Captures each face at 980 x 980.";
            case RESOLUTION_1024:
                return "Standard high-quality capture.";
            case RESOLUTION_1280:
                return "Sharper capture with moderate file size.";
            case RESOLUTION_1440:
                return "High-resolution panorama capture.";
            case RESOLUTION_2048:
                return "Maximum recommended quality.";
            case RESOLUTION_4096:
                return "Ultra quality; CAUTION: requires substantial memory and GPU support.";
            default:
                return "Uses the largest square that fits your screen.";
        }
    }

    public ResolutionMode getResolutionMode()
    {
        return resolutionMode;
    }
}
