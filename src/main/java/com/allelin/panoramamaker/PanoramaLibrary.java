/*
 * Lists, validates, renames and deletes the panorama folders that sit directly under
 * PanoramaMaker.panoramaDirectory. A folder counts as a panorama when it holds panorama_0.png
 * through panorama_5.png as regular files; other contents are ignored. Rename and delete resolve
 * canonical paths and refuse, with SecurityException, any folder whose parent is not the panoramas
 * root. validatePanoramaName returns an error message, or null when the name is allowed, and
 * renamePanorama turns that message into an IllegalArgumentException. It rejects names that
 * Windows could not use as folder names.
 */
package com.allelin.panoramamaker;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Scans and manages the installed panorama folders.
 */
public final class PanoramaLibrary {
    /**
     * Counted after trimming, in Java chars.
     */
    public static final int MAX_NAME_LENGTH = 64;
    /**
     * Matched against the part of the name before its first period, in upper case.
     */
    private static final String[] RESERVED_WINDOWS_NAMES = {
            "CON", "PRN", "AUX", "NUL",
            "COM1", "COM2", "COM3", "COM4", "COM5", "COM6", "COM7", "COM8", "COM9",
            "LPT1", "LPT2", "LPT3", "LPT4", "LPT5", "LPT6", "LPT7", "LPT8", "LPT9"
    };

    private PanoramaLibrary() {}

    /**
     * Returns every valid panorama directory in the fixed panoramas root, sorted by name.
     */
    public static List<File> findPanoramas() {
        List<File> panoramas = new ArrayList<File>();
        File root = PanoramaMaker.panoramaDirectory;
        // A missing or unset root gives an empty list rather than an error.
        if (root == null || !root.isDirectory()) {
            return panoramas;
        }

        File[] children = root.listFiles();
        // listFiles returns null on an I/O error; that also gives an empty list.
        if (children == null) {
            return panoramas;
        }

        for (File child : children) {
            // Names starting with a period are skipped as hidden.
            if (!child.getName().startsWith(".") && isValidPanorama(child)) {
                panoramas.add(child);
            }
        }

        // Case-insensitive order, so "alpha" comes before "Beta" even though 'B' sorts before 'a'
        // by code.
        Collections.sort(panoramas, new Comparator<File>() {
            @Override
            public int compare(File first, File second) {
                return first.getName().compareToIgnoreCase(second.getName());
            }
        });

        return panoramas;
    }

    /**
     * Checks for the exact six PNG files Minecraft requires.
     */
    public static boolean isValidPanorama(File directory) {
        if (directory == null || !directory.isDirectory()) {
            return false;
        }

        // Only the presence of indices 0 to 5 is checked; extra files in the folder do not make it
        // invalid.
        for (int index = 0; index < 6; index++) {
            File image = new File(directory, "panorama_" + index + ".png");
            if (!image.isFile()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Renames a panorama folder after verifying that both folders remain in
     * the Panorama Maker directory.
     */
    public static File renamePanorama(File directory, String requestedName) throws IOException {
        // Checks the source before the name, so a folder outside the root fails even when the name
        // is valid.
        validateDirectChild(directory);
        // The trimmed name is the one used both for validation and for the new folder.
        String newName = requestedName == null ? "" : requestedName.trim();
        String validationError = validatePanoramaName(newName);
        if (validationError != null) {
            throw new IllegalArgumentException(validationError);
        }

        File root = PanoramaMaker.panoramaDirectory.getCanonicalFile();
        File source = directory.getCanonicalFile();
        // A second containment check on the resolved path, on top of the character rules in
        // validatePanoramaName.
        File target = new File(root, newName).getCanonicalFile();
        if (target.getParentFile() == null || !root.equals(target.getParentFile())) {
            throw new SecurityException("The new panorama folder would be outside the Panorama Maker directory.");
        }
        // Renaming to the current canonical path is rejected as a no-op.
        if (source.equals(target)) {
            throw new IllegalArgumentException("That is already the panorama's name.");
        }
        if (target.exists()) {
            throw new IllegalArgumentException("A panorama named \"" + newName + "\" already exists.");
        }

        // No REPLACE_EXISTING option, so if a folder with that name appears after the exists
        // check, the move fails instead of overwriting it.
        Files.move(source.toPath(), target.toPath());
        if (!target.isDirectory()) {
            throw new IOException("The panorama folder could not be renamed.");
        }
        return target;
    }

    /**
     * Verifies that a user-supplied panorama title is safe to use as the folder name.
     * Returns an error message, or null when the name is acceptable.
     */
    public static String validatePanoramaName(String requestedName) {
        // Null counts as empty, and surrounding spaces are trimmed before every check.
        String name = requestedName == null ? "" : requestedName.trim();
        if (name.isEmpty()) {
            return "Enter a panorama name.";
        }

        if (name.length() > MAX_NAME_LENGTH) {
            return "The name cannot exceed " + MAX_NAME_LENGTH + " characters.";
        }

        if (name.equals(".") || name.equals("..")) {
            return "That name cannot be used.";
        }

        // Trailing periods and spaces are rejected because Windows strips them from folder names.
        if (name.endsWith(".") || name.endsWith(" ")) {
            return "The name cannot end with a period or space.";
        }

        for (int index = 0; index < name.length(); index++) {
            char character = name.charAt(index);
            // Rejects control characters below 0x20 and the nine punctuation marks Windows forbids
            // in file names.
            if (character < 0x20 || character == '\\' || character == '/' || character == ':'
                    || character == '*' || character == '?' || character == '"'
                    || character == '<' || character == '>' || character == '|') {
                return "The name contains an invalid character.";
            }
        }

        // Example: "con.txt" becomes "CON.TXT", whose base "CON" is reserved, so it is rejected;
        // "Console" has base "CONSOLE" and passes.
        String upperName = name.toUpperCase(Locale.ENGLISH);
        int periodIndex = upperName.indexOf('.');
        String baseName = periodIndex >= 0 ? upperName.substring(0, periodIndex) : upperName;
        for (String reservedName : RESERVED_WINDOWS_NAMES) {
            if (reservedName.equals(baseName)) {
                return "\"" + name + "\" is a reserved system name.";
            }
        }

        return null;
    }

    /**
     * Recursively deletes a panorama only after verifying that it is a direct child of
     * Panorama Maker's panorama directory.
     */
    public static void deletePanorama(File directory) throws IOException {
        validateDirectChild(directory);
        // Failure can leave part of the folder deleted; the caller gets an IOException either way.
        if (!deleteRecursively(directory)) {
            throw new IOException("Could not completely delete panorama: " + directory.getAbsolutePath());
        }
    }

    private static void validateDirectChild(File directory) throws IOException {
        if (directory == null) {
            throw new IllegalArgumentException("Panorama directory cannot be null.");
        }
        if (PanoramaMaker.panoramaDirectory == null) {
            throw new IllegalStateException("The panorama directory is unavailable.");
        }

        // Comparing canonical parents catches paths such as "panoramas/../config", which resolve
        // to a sibling of the root.
        File root = PanoramaMaker.panoramaDirectory.getCanonicalFile();
        File target = directory.getCanonicalFile();
        if (target.getParentFile() == null || !root.equals(target.getParentFile())) {
            throw new SecurityException("Refusing to modify a directory outside the Panorama Maker folder.");
        }
    }

    /**
     * Children are removed first because File.delete only removes empty directories. The loop
     * keeps going after a failure, to remove as much as it can.
     */
    private static boolean deleteRecursively(File file) {
        boolean success = true;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // With null children, nothing inside is deleted and the directory delete below reports
            // the failure.
            if (children != null) {
                for (File child : children) {
                    if (!deleteRecursively(child)) {
                        success = false;
                    }
                }
            }
        }

        // A file that is already gone counts as success.
        if (file.exists() && !file.delete()) {
            success = false;
        }
        return success;
    }
}
