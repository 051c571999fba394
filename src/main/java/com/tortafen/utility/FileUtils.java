/*
 * Static helpers for the file system: joining and normalizing slash-separated paths, copying,
 * moving, renaming and deleting files and directory trees, creating directories, testing
 * writability and reading a file's first line. Many methods catch exceptions, print the stack
 * trace and return normally, so the caller gets no error signal. copyDirectory and
 * deleteRecursively recurse over the entries of each directory. moveFile tries a plain rename
 * first and only then falls back to moveRecursively, which copies each file through copyStreams
 * and deletes the source. StatFsFactory builds a StatFs for a path and falls back to a fixed
 * storage path when that fails.
 */
package com.tortafen.utility;

import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileUtils
{
    public static boolean isWritable(String path) throws IOException
    {
        // createTempFile creates an empty file inside the directory and throws IOException if the
        // directory is missing or cannot be written, so that case reaches the caller as an
        // exception rather than as false.
        File file = File.createTempFile("test", null, new File(path));
        if (file != null) {
            file.delete();
        }
        return file != null;
    }

    public static void closeQuietly(InputStream is)
    {
        // A null stream is accepted so that callers can close streams that were never opened, as
        // copyFile's finally block does.
        if (is == null)
            return;
        try
        {
            is.close();
        }
        catch (IOException e)
        {
            // A failed close is only printed; the caller is not told about it.
            e.printStackTrace();
        }
    }

    public static void closeQuietly(OutputStream os)
    {
        if (os == null)
            return;
        try
        {
            os.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public static String joinPath(File dir, String fileName)
    {
        // getAbsolutePath resolves a relative File against the working directory before joining.
        String dirPath = (dir != null) ? dir.getAbsolutePath() : null;
        return joinDirPath(dirPath, fileName);
    }

    public static String joinDirPath(String dirPath, String fileName)
    {
        String ret = dirPath != null ? dirPath : null;
        if (fileName != null)
        {
            ret += "/";
            ret += fileName;
            // Unlike joinFilePath, a trailing slash is added so the result names a directory:
            // ("/a/", "b") builds "/a//b/", which normalizePath turns into "/a/b/".
            ret += "/";
        }
        // With a null fileName, only dirPath is normalized and returned.
        return normalizePath(ret);
    }

    public static String joinFilePath(String dirPath, String fileName)
    {
        String ret = dirPath != null ? dirPath : null;
        if (fileName != null)
        {
            ret += "/";
            ret += fileName;
        }
        // ("/a/", "b.txt") builds "/a//b.txt", which becomes "/a/b.txt" after normalizing.
        return normalizePath(ret);
    }

    static String normalizePath(String path)
    {
        if (path == null)
            return path;

        String ret = path;
        // String.replace makes one left-to-right pass over non-overlapping matches, so "///"
        // becomes "//" and not "/"; each rule runs only once.
        ret = ret.replace("//", "/");
        ret = ret.replace("\\\\", "\\");
        // Mixed pairs "\/" and "/\" both collapse to a single backslash, so in a mixed join the
        // backslash wins.
        ret = ret.replace("\\/", "\\");
        ret = ret.replace("/\\", "\\");
        return ret;
    }

    public static void copyFile(String fromPath, String toPath)
    {
        File src = new File(fromPath);
        File dst = new File(toPath);
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try
        {
            // createNewFile throws when the parent directory is missing; that error and any read
            // or write error are caught below, and the method returns normally.
            if (!dst.exists())
                dst.createNewFile();
            fis = new FileInputStream(src);
            // FileOutputStream truncates an existing destination, so the copy replaces its
            // contents rather than appending to them.
            fos = new FileOutputStream(dst);
            byte[] buffer = new byte[1024];
            int size;
            // read returns -1 only at end of stream; each chunk of up to 1024 bytes is written
            // with the count actually read.
            while ((size = fis.read(buffer)) != -1)
            {
                fos.write(buffer, 0, size);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            // Both streams are closed even if opening one of them failed, because closeQuietly
            // skips null.
            closeQuietly(fis);
            closeQuietly(fos);
        }
    }

    /**
     * Copies one file's bytes and returns true, or false on any IOException; moveRecursively
     * deletes the source only when this returns true.
     */
    private static boolean copyStreams(File src, File dst)
    {
        // try-with-resources closes both streams, in reverse order, on return and on exception.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst))
        {
            // Transfer bytes from in to out
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) > 0)
            {
                out.write(buf, 0, len);
            }
            out.flush();
            return true;
        }
        catch (IOException e)
        {
            e.getMessage();
            return false;
        }
    }

    public static void copyDirectory(String fromPath, String toPath)
    {
        // A directory is recreated with mkdirs and walked recursively, with each regular file
        // going through copyFile; a source that is not a directory is copied as a single file.
        File src = new File(fromPath);
        File dst = new File(toPath);
        try
        {
            if (src.isDirectory())
            {
                if (!dst.exists())
                    dst.mkdirs();
                File fTile;
                File tTile;
                // list returns null on an I/O error, and in that case no children are copied.
                String[] tempPath = src.list();
                if (tempPath != null)
                    for (String aTempPath : tempPath)
                    {
                        // Child paths are built from the given string paths with joinFilePath, so
                        // "/src" plus "a.txt" becomes "/src/a.txt".
                        fTile = new File(joinFilePath(fromPath, aTempPath));
                        tTile = new File(joinFilePath(toPath, aTempPath));
                        if (fTile.isDirectory())
                            copyDirectory(fTile.getAbsolutePath(), tTile.getAbsolutePath());
                        else copyFile(fTile.getAbsolutePath(), tTile.getAbsolutePath());
                    }
            }
            else copyFile(fromPath, toPath);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static boolean ensureDirectory(String path)
    {
        File file = new File(path);
        if (!file.exists())
        {
            // mkdirs returns false if any component could not be created; an existing path returns
            // true even when it is a regular file.
            return file.mkdirs();
        }
        return true;
    }

    public static void ensureParentDirectory(String path)
    {
        try
        {
            File file = new File(path);
            // getParentFile returns null for a bare name with no separator; the resulting
            // NullPointerException is caught and printed.
            File parent = file.getParentFile();
            if (!parent.exists())
                parent.mkdirs();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public static void deleteRecursively(File path)
    {
        if (!path.exists())
            return;
        // listFiles is null for a regular file, so a file skips the loop and is removed by the
        // final delete.
        if (path.listFiles() != null)
        {
            for (File child : path.listFiles())
            {
                if (child.isDirectory())
                    deleteRecursively(child);
                else child.delete();
            }
        }
        // The directory is deleted last because File.delete removes only empty directories; if any
        // child could not be deleted, this delete also fails without notice.
        path.delete();
    }

    public static void deleteRecursively(String path)
    {
        deleteRecursively(new File(path));
    }

    public static void deleteFile(String fileName)
    {
        // Null or empty names return at once without touching the file system.
        if (fileName == null || fileName.length() <= 0)
            return;
        try
        {
            File file = new File(fileName);
            boolean exists = file.exists();
            if (exists)
                file.delete();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public static void makeDirectory(String dirPath)
    {
        // mkdir creates only the last component and its result is discarded; ensureDirectory also
        // creates missing parents and reports the outcome.
        new File(dirPath).mkdir();
    }

    /**
     * A directory is recreated at dst, each child is moved in turn, and then the emptied source is
     * removed; a file is copied and then deleted. The first failure returns false at once, so
     * already-moved children stay at dst and the rest stay at src.
     */
    private static boolean moveRecursively(File src, File dst)
    {
        if (src.isDirectory()) {
            if (!dst.exists() && !dst.mkdirs()) {
                return false;
            }
            String[] children = src.list();
            if (children == null) {
                return false;
            }
            for (String child : children) {
                if (!moveRecursively(new File(src, child), new File(dst, child))) {
                    return false;
                }
            }
            return src.delete();
        } else {
            if (FileUtils.copyStreams(new File(src.getAbsolutePath()), new File(dst.getAbsolutePath())))
                return src.delete();
            else return false;
        }
    }

    public static boolean renameFile(java.io.File src, java.io.File dst)
    {
        // renameTo can fail, for example across file systems; moveFile handles that case by
        // copying.
        return src.renameTo(dst);
    }

    public static boolean renameFile(String from, String to)
    {
        return renameFile(new File(from), new File(to));
    }

    public static String readFirstLine(File file) {
        if (!file.exists())
            return null;
        try (BufferedReader r = new BufferedReader(new FileReader(file))) {
            // Returns the first line without its terminator, or null for an empty file; a missing
            // file or a read error also gives null.
            return r.readLine();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean moveFile(File src, File dst) {
        if(src == null || !src.exists()) return false;

        try {
            // When the cheap rename succeeds, nothing is copied.
            if (src.renameTo(dst)) {
                return true;
            }
            // For a directory, dst is created up front; a failed mkdirs stops the move before any
            // file is touched.
            if (src.isDirectory() && !dst.exists() && !dst.mkdirs()) {
                return false;
            } else {
                String src_path;
                src_path = src.getPath();
                String dst_path;
                dst_path = dst.getPath();
                return moveRecursively(src, dst);
            }
        } catch (Exception e) {
            e.getMessage();
            return false;
        }
    }

    public abstract static class StatFsFactory
    {
        public static StatFs createStatFs(String path)
        {
            StatFs result;
            try
            {
                // The StatFs constructor throws for a path it cannot stat; the caller then gets
                // stats for the fallback volume instead of an exception.
                result = new StatFs(path);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                result = new StatFs("/sdcard/");
            }
            return result;
        }
    }
}
