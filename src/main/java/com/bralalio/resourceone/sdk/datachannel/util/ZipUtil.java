/*
 * Compresses and extracts files with java.util.zip, returning the CRC32 of the archive bytes
 * written or read as a decimal string. unzip writes every file entry of an archive under a target
 * directory. zip stores one file as an entry named by its path relative to the working directory.
 * If the archive already exists, its entries are copied through a temporary file so the new entry
 * can be appended. A directory is zipped by calling zip on each child with the same archive, so
 * files after the first are appended.
 */
package com.bralalio.resourceone.sdk.datachannel.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
    /**
     * The String overloads only wrap both paths in File objects.
     */
    public static String unzip(String source, String directory) throws Exception {
        return unzip(new File(source), new File(directory));
    }

    public static String unzip(File src, File dest) throws Exception {
        InputStream fin = new BufferedInputStream(new FileInputStream(src));
        // The checksum covers the compressed bytes that ZipInputStream consumes from the file, not
        // the extracted contents.
        CheckedInputStream checksum = new CheckedInputStream(fin, new CRC32());
        ZipInputStream zin = new ZipInputStream(checksum);
        try {
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                // Directory entries are skipped; folders come into being when each file's parents
                // are created.
                if (!entry.isDirectory()) {
                    File newFile = new File(dest, entry.getName());
                    // skip entries that would land outside the target directory
                    if (!newFile.getCanonicalPath().startsWith(dest.getCanonicalPath() + File.separator)) {
                        zin.closeEntry();
                        continue;
                    }
                    File newParentFile = newFile.getParentFile();
                    if (!newParentFile.exists())
                        newParentFile.mkdirs();
                    OutputStream fos = new BufferedOutputStream(new FileOutputStream(newFile));
                    byte[] buffer = new byte[10240];
                    int n = 0;
                    try {
                        while (-1 != (n = zin.read(buffer))) {
                            fos.write(buffer, 0, n);
                        }
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                }
                zin.closeEntry();
            }
        } finally {
            zin.close();
            fin.close();
        }
        return "" + checksum.getChecksum().getValue();
    }

    public static String zip(String source, String destination) throws Exception {
        return zip(new File(source), new File(destination));
    }

    public static String zip(File src, File dest) throws Exception {
        String crc = "";
        // For a directory, the CRCs of the recursive calls are discarded and "" is returned; an
        // empty directory leaves dest untouched.
        if (src.isDirectory()) {
            String[] files = src.list();
            for (int i = 0; i < files.length; i++)
                zip(new File((new StringBuilder()).append(src.getAbsolutePath()).append("/").append(files[i]).toString()), dest);

        } else if (dest.exists()) {
            // The existing archive is first copied aside, e.g. "out.zip" to "out.zip.tmp", so its
            // entries can be read back while dest is rewritten from the start.
            String tmpDest = (new StringBuilder()).append(dest.getAbsolutePath()).append(".tmp").toString();
            InputStream fin = new BufferedInputStream(new FileInputStream(dest));
            OutputStream fos = new BufferedOutputStream(new FileOutputStream(tmpDest));
            byte buffer[] = new byte[10240];
            int n = 0;
            while (-1 != (n = fin.read(buffer)))
                fos.write(buffer, 0, n);
            fos.flush();
            fos.close();
            fin.close();
            fin = new BufferedInputStream(new FileInputStream(src));
            // The whole source file is held in one array sized by src.length().
            byte b[] = new byte[(int) src.length()];
            fin.read(b);
            ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(tmpDest)));
            try {
                ZipEntry entry;
                fos = new BufferedOutputStream(new FileOutputStream(dest));
                CheckedOutputStream checksum = new CheckedOutputStream(fos, new CRC32());
                ZipOutputStream zos = new ZipOutputStream(checksum);
                // Each old entry is rewritten with its own ZipEntry metadata before the new file's
                // entry is added last.
                while ((entry = zin.getNextEntry()) != null) {
                    zos.putNextEntry(entry);
                    buffer = new byte[10240];
                    n = 0;
                    while (-1 != (n = zin.read(buffer)))
                        zos.write(buffer, 0, n);
                }

                // The entry name is src's absolute path with the working directory and one
                // separator stripped. Working directory "/work" and src "/work/a/b.txt" give
                // "a/b.txt", so src is expected to lie below the working directory.
                String relevPath = src.getAbsolutePath().substring((new File("")).getAbsolutePath().length() + 1);
                zos.putNextEntry(new ZipEntry(relevPath));
                zos.write(b);
                zos.flush();
                zos.finish();
                zos.close();
                (new File(tmpDest)).delete();
                // This checksum covers the whole compressed archive written to dest, including the
                // copied entries.
                crc = (new StringBuilder()).append("").append(checksum.getChecksum().getValue()).toString();
            } finally {
                fos.close();
                fin.close();
                zin.close();
            }

        } else {
            // With no archive yet, a new one is created that holds just this file.
            InputStream fin = new BufferedInputStream(new FileInputStream(src));
            byte b[] = new byte[(int) src.length()];
            fin.read(b);
            OutputStream fos = new BufferedOutputStream(new FileOutputStream(dest));
            CheckedOutputStream checksum = new CheckedOutputStream(fos, new CRC32());
            ZipOutputStream zos = new ZipOutputStream(checksum);
            String relevPath = src.getAbsolutePath().substring((new File("")).getAbsolutePath().length() + 1);
            zos.putNextEntry(new ZipEntry(relevPath));
            zos.write(b);
            zos.flush();
            zos.finish();
            zos.close();
            fos.close();
            fin.close();
            crc = (new StringBuilder()).append("").append(checksum.getChecksum().getValue()).toString();
        }
        return crc;
    }

    public static void println(Object o) {
        System.out.println(o);
    }

    /**
     * Expects a flag, a source and a destination; only -z and -u run an operation, and any other
     * flag prints the usage text again.
     */
    public static void main(String args[]) {
        if (args.length < 3) {
            println("usage: \tjava test.TestZip -z srcfilename destfilename ==>zip file");
            println("       \tjava test.TestZip -u srcfilename destfilename ==>unzip file");
            println("       \tjava test.TestZip -be srcfilename destfilename ==>base64 ecode file");
            println("       \tjava test.TestZip -bd srcfilename destfilename ==>base64 decode file");
            return;
        }
        try {
            if (args[0].equals("-z"))
            {
                String crc = zip(new File(args[1]), new File(args[2]));
                println((new StringBuilder()).append("\tzip crc=").append(crc).toString());
            } else
            if (args[0].equals("-u"))
            {
                String crc = unzip(new File(args[1]), new File(args[2]));
                println((new StringBuilder()).append("\tunzip crc=").append(crc).toString());
            } else
            {
                println("usage: \tjava test.TestZip -z srcfilename destfilename ==>zip file");
                println("       \tjava test.TestZip -u srcfilename destfilename ==>unzip file");
                println("       \tjava test.TestZip -be srcfilename destfilename ==>base64 ecode file");
                println("       \tjava test.TestZip -bd srcfilename destfilename ==>base64 decode file");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
