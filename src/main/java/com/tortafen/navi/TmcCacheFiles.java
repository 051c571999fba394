/*
 * Keeps one directory of cached TMC text files per cache type, with paths taken from
 * MapStorageManager.TmcCachePaths. appendToFile adds records to the current write file. trimCache
 * deletes the file with the smallest numeric name once a directory holds over 744 files.
 * uploadCachedFiles sends the first line of up to 24 files through the update API for that type
 * and then deletes them. Failures are printed and swallowed, not thrown.
 */
package com.tortafen.navi;

import android.content.Context;

import app.address.SearchRequest;
import app.auth.WebApi;

import com.tortafen.utility.MapStorageManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * TMC 快取檔案管理工具。
 * 處理快取檔案的寫入、讀取、上傳與刪除。
 */
public abstract class TmcCacheFiles {

    public enum TmcCacheType {
        LineTmcRoadArray,
        DotTmcArray
    }

    public static void trimCache(Context context, TmcCacheType type) {
        try {
            File dir = new File(getDirPath(context, type));
            File[] files = dir.listFiles();
            // A missing directory makes listFiles return null, which ends in the catch; only one
            // file is removed per call, so a directory well over the limit shrinks by one each
            // time.
            if (files.length > 744) {
                File oldest = findOldestFile(files);
                if (oldest != null) oldest.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteFile(Context context, File file) {
        try {
            if (file.exists()) file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static File findOldestFile(File[] files) {
        File oldest = null;
        try {
            // Names are parsed as integers and the smallest below this starting bound wins; a
            // non-numeric name throws, ending the scan but keeping the best file found before it,
            // and null comes back if none qualified.
            int minVal = 2099123113;
            for (File f : files) {
                int val = Integer.valueOf(f.getName());
                if (val < minVal) {
                    oldest = f;
                    minVal = val;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return oldest;
    }

    public static String getWritePath(Context context, TmcCacheType type) {
        return MapStorageManager.TmcCachePaths.getTmcCacheFile(context, type);
    }

    public static String getDirPath(Context context, TmcCacheType type) {
        return MapStorageManager.TmcCachePaths.getTmcCacheDir(context, type);
    }

    public static boolean hasCachedFiles(Context context, TmcCacheType type) {
        if (context == null) {
            return false;
        }
        int count;
        try {
            File[] files = new File(getDirPath(context, type)).listFiles();
            // listFiles gives null when the path is not a readable directory, which counts as
            // having no files.
            if (files == null) {
                return false;
            }
            count = files.length;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return count > 0;
    }

    public static File[] listCachedFiles(Context context, TmcCacheType type) {
        return new File(getDirPath(context, type)).listFiles();
    }

    public static String readFirstLine(Context context, File file, TmcCacheType type) {
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            try {
                // Only the first line is read; appendToFile writes no line breaks of its own, so
                // records it joins with ';' stay on this line.
                return br.readLine();
            } finally {
                br.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void appendToFile(Context context, String csv, TmcCacheType type) {
        try {
            String path = getWritePath(context, type);
            File f = new File(path);
            boolean append = false;
            if (f.exists()) append = true;

            FileWriter writer = new FileWriter(f, true);
            try {
                // The separator is written only when the file already existed, so appending "a" to
                // a new file and then "b" gives "a;b".
                if (append) writer.append(";");
                writer.append(csv);
                writer.flush();
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void uploadCachedFiles(Context context, TmcCacheType type) {
        if (!hasCachedFiles(context, type)) return;
        try {
            File[] files = listCachedFiles(context, type);
            if (files == null) return;

            // At most 24 files per call, taken in listFiles order, which has no guaranteed
            // sorting.
            int count = files.length > 24 ? 24 : files.length;
            for (int i = 0; i < count; i++) {
                File f = files[i];
                String data = readFirstLine(context, f, type);
                // Empty or unreadable files are skipped and stay on disk.
                if (data != null && !data.isEmpty()) {
                    SearchRequest request = ProbeUploadThread.createRecord(context, data);
                    if (type == TmcCacheType.LineTmcRoadArray) {
                        WebApi.TmcUpdateApi.updateTmcRoadArray(context, request);
                    } else if (type == TmcCacheType.DotTmcArray) {
                        WebApi.TmcUpdateApi.updateStaticEpochTmcArray(context, request);
                    }
                    // Deletion follows the update call; if that call throws, the catch ends the
                    // whole loop and this file stays.
                    deleteFile(context, f);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
