/*
 * Resource pack that answers only for the "minecraft" domain and only for the six title panorama
 * paths, serving each from panorama_N.png in the selected folder. With no folder selected it
 * reports every resource as absent. It has no metadata and no pack image. The selected folder is
 * the only state, read on every lookup through getResourceFile.
 */
package com.allelin.panoramamaker;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Set;

import net.minecraft.client.resources.IResourcePack;
import net.minecraft.client.resources.data.IMetadataSection;
import net.minecraft.client.resources.data.IMetadataSerializer;
import net.minecraft.util.ResourceLocation;

/** An IResourcePack that overrides the six title-panorama textures from one directory. */
public final class PanoramaResourcePack implements IResourcePack {
    private static final String RESOURCE_DOMAIN = "minecraft";
    private static final String PANORAMA_PATH_PREFIX = "textures/gui/title/background/panorama_";
    private static final String PANORAMA_PATH_SUFFIX = ".png";

    /**
     * volatile so a folder set from one thread is seen by any thread loading resources.
     */
    private volatile File selectedDirectory;

    /** Selects the directory from which all six panorama PNG files will be loaded. */
    public void setSelectedDirectory(File directory) {
        this.selectedDirectory = directory;
    }

    /** Returns the currently selected panorama directory, or null when no panorama is selected. */
    public File getSelectedDirectory() {
        return selectedDirectory;
    }

    /** Clears the selected panorama directory and restores normal resource resolution. */
    public void clearSelectedDirectory() {
        this.selectedDirectory = null;
    }

    /**
     * Opens the mapped file, or throws FileNotFoundException when the path is not a panorama path,
     * nothing is selected, or the file is gone.
     */
    @Override
    public InputStream func_110590_a(ResourceLocation location) throws IOException {
        File resourceFile = getResourceFile(location);
        if (resourceFile == null || !resourceFile.isFile()) {
            throw new FileNotFoundException("Panorama Maker resource not found: " + location);
        }

        return new FileInputStream(resourceFile);
    }

    /**
     * True only when the path maps to a file that exists right now.
     */
    @Override
    public boolean func_110589_b(ResourceLocation location) {
        File resourceFile = getResourceFile(location);
        return resourceFile != null && resourceFile.isFile();
    }

    /**
     * Registers the pack for the "minecraft" domain only.
     */
    @Override
    public Set<String> func_110587_b() {
        return Collections.singleton(RESOURCE_DOMAIN);
    }

    /**
     * No pack metadata; every section request returns null.
     */
    @Override
    public IMetadataSection func_135058_a(
            IMetadataSerializer metadataSerializer,
            String sectionName) throws IOException {
        return null;
    }

    /**
     * No pack image.
     */
    @Override
    public BufferedImage func_110586_a() throws IOException {
        return null;
    }

    /**
     * Reports the mod name as the pack name.
     */
    @Override
    public String func_130077_b() {
        return PanoramaMaker.MOD_NAME;
    }

    private File getResourceFile(ResourceLocation location) {
        // Copied to a local so a clear on another thread cannot turn it null between the check and
        // the use.
        File directory = selectedDirectory;
        if (directory == null || location == null) {
            return null;
        }

        if (!RESOURCE_DOMAIN.equals(location.func_110624_b())) {
            return null;
        }

        String path = location.func_110623_a();
        // Example: "textures/gui/title/background/panorama_2.png" maps to <folder>/panorama_2.png;
        // any other path returns null.
        for (int index = 0; index < 6; index++) {
            String expectedPath = PANORAMA_PATH_PREFIX + index + PANORAMA_PATH_SUFFIX;
            if (expectedPath.equals(path)) {
                return new File(directory, "panorama_" + index + PANORAMA_PATH_SUFFIX);
            }
        }
        return null;
    }
}
