/*
 * Client-side singleton that owns one PanoramaResourcePack and adds it, once, to Minecraft's
 * private defaultResourcePacks list. Selecting a panorama checks for the six PNG files, installs
 * the pack if needed, points it at the folder, saves the folder name to PanoramaConfig if asked,
 * then calls func_110436_a on the Minecraft instance. clearSelection and restoreSavedSelection
 * also keep the pack's directory and the saved name in step.
 */
package com.allelin.panoramamaker;

import cpw.mods.fml.common.ObfuscationReflectionHelper;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.IResourcePack;

/**
 * Installs Panorama Maker's resource pack into Minecraft's default resource list and
 * switches it between the selected installed panorama and no override.
 */
@SideOnly(Side.CLIENT)
public final class PanoramaResourceManager {
    public static final PanoramaResourceManager INSTANCE = new PanoramaResourceManager();

    private final PanoramaResourcePack resourcePack = new PanoramaResourcePack();
    /**
     * Set only after the pack is in the list, so a failed install is retried on the next call.
     */
    private boolean installed;

    private PanoramaResourceManager() {}

    /**
     * Adds the resource pack to Minecraft's fixed default-pack list.
     */
    public void install() {
        if (installed) {
            return;
        }

        Minecraft minecraft = Minecraft.func_71410_x();
        // Reads the private field by reflection, giving both its readable name and its func-style
        // name.
        List<IResourcePack> defaultResourcePacks = ObfuscationReflectionHelper.getPrivateValue(
                Minecraft.class,
                minecraft,
                "defaultResourcePacks",
                "field_110449_ao");
        // installed stays false here, so a later selectPanorama tries to install again.
        if (defaultResourcePacks == null) {
            throw new IllegalStateException("Could not access Minecraft's default resource-pack list.");
        }

        // Avoids adding the pack twice if it is already in the list.
        if (!defaultResourcePacks.contains(resourcePack)) {
            defaultResourcePacks.add(resourcePack);
        }

        installed = true;
        PanoramaMaker.logger.info("Installed Panorama Maker's internal resource pack.");
    }

    /**
     * Selects an installed panorama and reloads client resources.
     */
    public void selectPanorama(File panoramaDirectory) {
        selectPanorama(panoramaDirectory, true);
    }

    /**
     * Called with saveSelection false by restoreSavedSelection, so restoring does not rewrite the
     * same name to the config.
     */
    private void selectPanorama(File panoramaDirectory, boolean saveSelection) {
        // Validation runs before any state changes, so an invalid folder leaves the previous
        // selection and saved name in place.
        validatePanoramaDirectory(panoramaDirectory);

        if (!installed) {
            install();
        }

        resourcePack.setSelectedDirectory(panoramaDirectory);
        if (saveSelection) {
            PanoramaConfig.setSelectedPanoramaName(panoramaDirectory.getName());
        }

        // Runs after the directory is set, so the pack already answers for the new folder.
        Minecraft.func_71410_x().func_110436_a();
        PanoramaMaker.logger.info("Selected title panorama: {}", panoramaDirectory.getAbsolutePath());
    }

    /**
     * Removes any selected panorama and reloads Minecraft's normal title panorama.
     */
    public void clearSelection() {
        // The selection and the saved name are cleared even if the pack was never installed.
        resourcePack.clearSelectedDirectory();
        PanoramaConfig.setSelectedPanoramaName("");

        // Without an install the pack is not in the list, so func_110436_a is not called.
        if (installed) {
            Minecraft.func_71410_x().func_110436_a();
        }

        PanoramaMaker.logger.info("Cleared the Panorama Maker title panorama.");
    }

    /**
     * Returns the currently selected installed panorama, or null when vanilla is selected.
     */
    public File getSelectedDirectory() {
        return resourcePack.getSelectedDirectory();
    }

    /**
     * Same test as PanoramaLibrary.isValidPanorama, but it throws with the first missing file,
     * e.g. "The panorama is missing panorama_3.png."
     */
    private void validatePanoramaDirectory(File directory) {
        if (directory == null || !directory.isDirectory()) {
            throw new IllegalArgumentException("The selected panorama folder does not exist.");
        }

        for (int index = 0; index < 6; index++) {
            File image = new File(directory, "panorama_" + index + ".png");
            if (!image.isFile()) {
                throw new IllegalArgumentException("The panorama is missing " + image.getName() + ".");
            }
        }
    }

    /** Reapplies the title panorama chosen in an earlier session, if it still exists. */
    public void restoreSavedSelection() {
        String folderName = PanoramaConfig.getSelectedPanoramaName();
        // An empty saved name means no override, so nothing is selected.
        if (folderName.isEmpty()) {
            return;
        }

        File directory = new File(PanoramaMaker.panoramaDirectory, folderName);
        try {
            selectPanorama(directory, false);
        } catch (RuntimeException exception) {
            PanoramaMaker.logger.warn(
                    "The saved panorama selection no longer exists: {}", folderName);
            resourcePack.clearSelectedDirectory();
            PanoramaConfig.setSelectedPanoramaName("");
        }
    }

    /**
     * Returns whether the supplied directory is the currently selected panorama.
     */
    public boolean isSelected(File directory) {
        File selected = resourcePack.getSelectedDirectory();
        if (selected == null || directory == null) {
            return false;
        }

        try {
            // Canonical comparison treats different spellings of the same folder as equal; if that
            // fails, plain File.equals is used instead.
            return selected.getCanonicalFile().equals(directory.getCanonicalFile());
        } catch (IOException exception) {
            return selected.equals(directory);
        }
    }
}
