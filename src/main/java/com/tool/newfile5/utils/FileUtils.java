package com.tool.newfile5.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * File helpers of the app: the contact file sent to another phone, folder sizes, media scans, and
 * zip and unzip with java.util.zip.
 */
public class FileUtils {

    /**
     * Writes json to contacts/&lt;name&gt;.json in the app's external files folder and returns its
     * path, or "" when it can't be written.
     */
    public static String createContactsTransferFile(Context context, String name, String json) {
        File dir = new File(context.getExternalFilesDir(null), "contacts");
        dir.mkdirs();
        File file = new File(dir, name + ".json");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Bytes of a file, or of everything below a folder; 0 for a path that does not exist.
     */
    public static long getFileOrFolderSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileOrFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Tells the media store about a new or changed file, so galleries and other apps see it.
     */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /**
     * Packs the files and folders into zipPath; each goes in under its own name, folders with
     * what they hold.
     */
    public static void zip(List<String> paths, String zipPath) throws IOException {
        new File(zipPath).getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipPath)))) {
            for (String path : paths) {
                File file = new File(path);
                addToZip(out, file, file.getName());
            }
        }
    }

    private static void addToZip(ZipOutputStream out, File file, String entryName) throws IOException {
        if (file.isDirectory()) {
            out.putNextEntry(new ZipEntry(entryName + "/"));
            out.closeEntry();
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    addToZip(out, child, entryName + "/" + child.getName());
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(entryName));
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            copy(in, out);
        }
        out.closeEntry();
    }

    /**
     * Unpacks the archive at zipPath into destDir, keeping its folders. A file with no zip entry is
     * no archive: ZipInputStream reads no entry from it without complaint, so this throws.
     */
    public static void unzip(String zipPath, String destDir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)))) {
            ZipEntry entry;
            boolean read = false;
            String destPath = new File(destDir).getCanonicalPath();
            while ((entry = in.getNextEntry()) != null) {
                read = true;
                File target = new File(destDir, entry.getName());
                String targetPath = target.getCanonicalPath();
                if (!targetPath.equals(destPath) && !targetPath.startsWith(destPath + File.separator)) {
                    throw new ZipException("entry outside destination folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new BufferedOutputStream(new FileOutputStream(target))) {
                    copy(in, out);
                }
            }
            if (!read) {
                throw new ZipException("not a zip archive: " + zipPath);
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }
}
