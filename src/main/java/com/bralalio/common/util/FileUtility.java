/*
 * Deletes files and folder trees and copies files through FileUtil; forceDelete and
 * deleteDirectory call each other, so a folder is emptied depth-first before it is removed.
 */
package com.bralalio.common.util;

import java.io.File;
import java.io.IOException;

import com.bralalio.j2ee.util.FileUtil;

/**
 * File and folder helpers.
 */
public class FileUtility {
    /** Deletes a file, or a folder with all it holds; a missing one is no error. */
    public static void forceDelete(File file) throws IOException {
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            deleteDirectory(file);
        } else if (!file.delete()) {
            throw new IOException("Cannot delete " + file);
        }
    }

    public static void deleteDirectory(String path) throws IOException {
        deleteDirectory(new File(path));
    }

    public static void deleteDirectory(File dir) throws IOException {
        // listFiles gives null when the path is not a readable folder, so that case skips straight
        // to deleting the path itself.
        File[] files = dir.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                forceDelete(files[i]);
            }
        }
        // The exists check lets a missing folder pass without error.
        if (dir.exists() && !dir.delete()) {
            throw new IOException("Cannot delete " + dir);
        }
    }

    public static void copyFile(File from, File to) throws IOException {
        FileUtil.copy(from, to);
    }

    public static void copyFileToDirectory(File from, File dir) throws IOException {
        // The copy keeps the source's file name inside the target folder.
        FileUtil.copy(from, new File(dir, from.getName()));
    }
}
