/*
 * Accepts only regular files whose names end in a dot plus a given extension, for use with
 * File.listFiles.
 */
package com.bralalio.resourceone.sdk.datachannel.util;

import java.io.File;
import java.io.FileFilter;

/**
 * <p>
 * 根据后缀名过滤文件
 */

public class ExtensionFileFilter implements FileFilter {

    private String filter;

    public ExtensionFileFilter(String ext) {
        // For example, "xml" becomes ".xml"; matching is case-sensitive.
        filter = ("." + ext);
    }

    public boolean accept(File pathName) {
        if (pathName.isDirectory())
            return false;
        return pathName.getName().endsWith(filter);
    }

    
    public static void main(String[] args) {
    }
}
