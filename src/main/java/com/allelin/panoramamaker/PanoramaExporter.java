/*
 * Packs every regular file under a panorama folder into a ZIP archive at a chosen path.
 * exportPanorama checks the source and destination, gathers files with the recursive collectFiles,
 * and has writeZip stream each one through copyFileToZip into a temporary file beside the
 * destination. Only a finished archive is moved onto the destination, replacing any existing file.
 * If anything fails, the temporary file is removed, so the destination is never left half written.
 * Each entry path starts with the source folder's own name.
 */
package com.allelin.panoramamaker;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Exports an installed panorama folder as a standard ZIP archive.
 */
public final class PanoramaExporter {
    /**
     * 8 KiB buffer for each file copy.
     */
    private static final int COPY_BUFFER_SIZE = 8 * 1024;

    private PanoramaExporter() {}

    /**
     * Writes the panorama folder to a temporary ZIP file and moves it to the requested path.
     */
    public static void exportPanorama(File panoramaDirectory, File destinationFile)
            throws IOException {
        if (panoramaDirectory == null || !panoramaDirectory.isDirectory()) {
            throw new IOException("The selected panorama folder does not exist.");
        }

        if (destinationFile == null) {
            throw new IOException("The export destination is unavailable.");
        }

        // Canonical forms resolve relative parts and links, so relativize later works on matching
        // absolute paths.
        File sourceDirectory = panoramaDirectory.getCanonicalFile();
        File destination = destinationFile.getCanonicalFile();
        File destinationParent = destination.getParentFile();
        if (destinationParent == null) {
            throw new IOException("The export destination has no parent folder.");
        }
        // mkdirs can return false when another process created the folder in the meantime, so
        // isDirectory is checked again before failing.
        if (!destinationParent.exists() && !destinationParent.mkdirs()
                && !destinationParent.isDirectory()) {
            throw new IOException("Could not create the export folder.");
        }

        List<File> files = new ArrayList<File>();
        collectFiles(sourceDirectory, files);
        // Empty subfolders add nothing to the list, so a tree that holds only empty folders is
        // rejected too.
        if (files.isEmpty()) {
            throw new IOException("The panorama folder contains no files.");
        }

        // The temporary file sits in the destination's own folder, which keeps the final move
        // inside one directory.
        File temporaryFile = File.createTempFile("aglpm-export-", ".tmp", destinationParent);
        // Set only after the move succeeds; until then the finally block treats the temporary file
        // as incomplete.
        boolean zipCompleted = false;
        try {
            writeZip(sourceDirectory, files, temporaryFile);
            Files.move(temporaryFile.toPath(), destination.toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
            zipCompleted = true;
        } finally {
            // Runs only on failure. A cleanup error is logged rather than thrown, so it does not
            // hide the original exception.
            if (!zipCompleted && temporaryFile.exists() && !temporaryFile.delete()) {
                PanoramaMaker.logger.warn(
                        "Could not delete incomplete export file: {}", temporaryFile.getAbsolutePath());
            }
        }
    }

    private static void writeZip(File sourceDirectory, List<File> files, File temporaryFile)
            throws IOException {
        ZipOutputStream zipOutput = new ZipOutputStream(
                new BufferedOutputStream(new FileOutputStream(temporaryFile)));
        try {
            String rootFolderName = sourceDirectory.getName();
            for (File sourceFile : files) {
                // Example: source /x/Sunset and file /x/Sunset/sub/panorama_0.png give
                // "sub/panorama_0.png" and the entry "Sunset/sub/panorama_0.png". Backslashes
                // become forward slashes, as ZIP entry names use.
                String relativePath = sourceDirectory.toPath().relativize(sourceFile.toPath())
                        .toString().replace(File.separatorChar, '/');
                String zipPath = rootFolderName + "/" + relativePath;
                ZipEntry zipEntry = new ZipEntry(zipPath);
                // Keeps each file's modification time in the archive.
                zipEntry.setTime(sourceFile.lastModified());
                zipOutput.putNextEntry(zipEntry);
                copyFileToZip(sourceFile, zipOutput);
                zipOutput.closeEntry();
            }
        } finally {
            // close writes the ZIP central directory; without it the archive cannot be read.
            zipOutput.close();
        }
    }

    private static void copyFileToZip(File sourceFile, ZipOutputStream zipOutput)
            throws IOException {
        BufferedInputStream input = new BufferedInputStream(new FileInputStream(sourceFile));
        try {
            byte[] buffer = new byte[COPY_BUFFER_SIZE];
            int bytesRead;
            // read returns -1 only at end of stream, so the loop stops there, and a 0-byte read
            // writes nothing.
            while ((bytesRead = input.read(buffer)) >= 0) {
                if (bytesRead > 0) {
                    zipOutput.write(buffer, 0, bytesRead);
                }
            }
        } finally {
            input.close();
        }
    }

    private static void collectFiles(File directory, List<File> files) throws IOException {
        File[] children = directory.listFiles();
        // listFiles returns null when the folder cannot be read, which is treated as an error and
        // not as an empty folder.
        if (children == null) {
            throw new IOException("Could not read panorama folder: " + directory.getAbsolutePath());
        }

        for (File child : children) {
            // Entries that are neither directories nor regular files are skipped.
            if (child.isDirectory()) {
                collectFiles(child, files);
            } else if (child.isFile()) {
                files.add(child);
            }
        }
    }
}
