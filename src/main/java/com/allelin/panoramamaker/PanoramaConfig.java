/*
 * Keeps four string settings in the mod's Forge configuration file, in a display and a capture
 * category, behind static accessors that share one Configuration and four Property fields. init
 * must run before any accessor; until then each getter or setter throws IllegalStateException.
 * Getters return the stored text trimmed, so a value may still be something unknown that the
 * caller has to check. Setters replace null with that setting's default and write the file at
 * once.
 */
package com.allelin.panoramamaker;

import java.io.File;

import net.minecraftforge.common.config.Configuration;
import net.minecraftforge.common.config.Property;

/**
 * Stores user-configurable mod settings in the normal Forge configuration file.
 */
public final class PanoramaConfig {
    /**
     * Category names become section headers in the config file, and the key names below are looked
     * up inside them.
     */
    private static final String CATEGORY_DISPLAY = "display";
    private static final String CATEGORY_CAPTURE = "capture";

    /**
     * Null until init runs; ensureInitialized uses null here to detect calls made too early.
     */
    private static Configuration configuration;
    private static Property selectedPanoramaProperty;
    private static Property blurModeProperty;
    private static Property captureDelayModeProperty;
    private static Property captureResolutionModeProperty;

    private PanoramaConfig() {}

    /** Loads or creates the mod's configuration during Forge preinitialization. */
    public static void init(File file) {
        // load has to run before the get calls, or values already saved in the file would be
        // ignored and replaced by the defaults.
        configuration = new Configuration(file);
        configuration.load();
        // get returns the existing entry or creates it with the given default and comment, so a
        // new file receives all four keys.
        selectedPanoramaProperty = configuration.get(
                CATEGORY_DISPLAY,
                "selectedPanorama",
                "",
                "The folder name of the selected title panorama. Leave blank to use the normal resource-pack panorama.");
        blurModeProperty = configuration.get(
                CATEGORY_DISPLAY,
                "blurMode",
                "SHARP",
                "Title panorama display mode: SHARP, LIGHT, or VANILLA.");
        captureDelayModeProperty = configuration.get(
                CATEGORY_CAPTURE,
                "captureDelayMode",
                "NORMAL",
                "Delay after rotating to each panorama face. Valid values: FAST, NORMAL, SAFE, or EXTENDED.");
        captureResolutionModeProperty = configuration.get(
                CATEGORY_CAPTURE,
                "captureResolutionMode",
                "AUTOMATIC",
                "Resolution used for each panorama face. Valid values: AUTOMATIC, RESOLUTION_980, RESOLUTION_1024, RESOLUTION_1280, RESOLUTION_1440, RESOLUTION_2048, or RESOLUTION_4096.");

        // Writes the file only when get added or changed entries, such as on the first launch, so
        // an unchanged file is not rewritten.
        if (configuration.hasChanged()) {
            configuration.save();
        }
    }

    /** Returns the saved capture-resolution selection. */
    public static String getCaptureResolutionModeName() {
        ensureInitialized();
        // Trimmed so stray spaces from hand edits do not break matching against mode names.
        return captureResolutionModeProperty.getString().trim();
    }

    /** Saves the capture-resolution selection. */
    public static void setCaptureResolutionModeName(String modeName) {
        ensureInitialized();
        // A null argument stores the default "AUTOMATIC", and each call saves the whole file right
        // away.
        captureResolutionModeProperty.set(modeName == null ? "AUTOMATIC" : modeName);
        configuration.save();
    }

    /** Returns the selected panorama folder name, or an empty string for no override. */
    public static String getSelectedPanoramaName() {
        ensureInitialized();
        // An empty result means no panorama is selected; the blank default produces it too.
        return selectedPanoramaProperty.getString().trim();
    }

    /** Saves the selected panorama folder name. */
    public static void setSelectedPanoramaName(String folderName) {
        ensureInitialized();
        // Null is stored as an empty string, which getSelectedPanoramaName then reports as no
        // selection.
        selectedPanoramaProperty.set(folderName == null ? "" : folderName);
        configuration.save();
    }

    /** Returns the saved display mode, possibly an unknown or user-edited value. */
    public static String getBlurModeName() {
        ensureInitialized();
        return blurModeProperty.getString().trim();
    }

    /** Saves the selected display mode. */
    public static void setBlurModeName(String modeName) {
        ensureInitialized();
        // Null falls back to "SHARP", the same value init uses as the default.
        blurModeProperty.set(modeName == null ? "SHARP" : modeName);
        configuration.save();
    }

    /** Returns the saved post-rotation capture-delay mode. */
    public static String getCaptureDelayModeName() {
        ensureInitialized();
        return captureDelayModeProperty.getString().trim();
    }

    /** Saves the post-rotation capture-delay mode. */
    public static void setCaptureDelayModeName(String modeName) {
        ensureInitialized();
        captureDelayModeProperty.set(modeName == null ? "NORMAL" : modeName);
        configuration.save();
    }

    /**
     * Shared guard for every accessor, so using the class before init fails with a clear message
     * rather than a NullPointerException.
     */
    private static void ensureInitialized() {
        if (configuration == null) {
            throw new IllegalStateException("PanoramaConfig has not been initialized.");
        }
    }
}
