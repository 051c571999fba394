/*
 * Resolves where map data, temporary unzip areas, user data, caches and assorted app files live on
 * Android storage, and records which storage volume map downloads should target. A lazily created
 * singleton keeps six cached path strings; each getter computes its value on first use, and
 * resetCachedFields (reached through resetPaths or clearCachedPaths) clears them all so the next
 * calls probe storage again. On Android R and later most roots come directly from
 * StoragePaths.getExternalDir. Below R the code probes external app dirs, the secondary storage
 * dir, sdcard paths and /mnt/sdcard for LocalKingMap or LocalKingMapTemp folders. refreshStorage
 * writes the selected-download-sdcard setting, which MapPaths reads to pick the default sdcard,
 * the detected storage root or the current path.
 */
package com.tortafen.utility;

import android.content.Context;
import android.os.Build;
import android.os.StatFs;

import androidx.core.content.ContextCompat;

import app.pad.DownloadCopyMode;

import com.tortafen.jni.DBLib;
import com.tortafen.navi.TmcCacheFiles;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MapStorageManager {

    /**
     * Shared instance, created by the first getInstance call and reused afterwards.
     */
    private static MapStorageManager instance;

    /**
     * Relative folder names, not absolute paths; MapPaths joins them onto whichever root the
     * download setting selects, giving e.g. <root>/LocalKingMapTemp/Unzip.
     */
    private static final String TEMP_DIR_NAME = FileUtils.joinDirPath("LocalKingMapTemp", "Unzip");
    private static final String MAP_DIR_NAME = FileUtils.joinDirPath(TEMP_DIR_NAME, "LocalKingMap");
    private static final String VR_DIR_NAME = FileUtils.joinDirPath(TEMP_DIR_NAME, "VR");

    /**
     * A null field means "not computed yet". A computation that yields null stores null, so that
     * lookup is repeated on every later call.
     */
    private String mapRootCache = null;
    private String basePathCache = null;
    private String userDataRootCache = null;
    private String currentPathCache = null;
    private String sdcardPathCache = null;
    private String storageRootCache = null;

    /**
     * The context is not used to build the instance, so every caller gets the same object whatever
     * context it passes.
     */
    public static MapStorageManager getInstance(Context context) {
        if (instance == null)
            instance = new MapStorageManager();
        return instance;
    }

    public static long getFreeSpace(Context context) {
        // Free bytes on the default sdcard path, or 0 when no default path can be found.
        String path = getInstance(context).getSdcardDefault();
        return path != null ? getFreeSpaceAt(path) : 0;
    }

    /**
     * 取得 /LocalKingMap/MAP 指定路徑的地圖版本
     * @param path 要查詢的地圖根路徑
     * @return 地圖版本號
     */
    private int getMapVersion(String path) {
        // A null path and a version string that cannot be parsed both yield 0, so chooseBetterPath
        // ranks either as the oldest candidate.
        if (path == null) return 0;

        String mapPath = FileUtils.joinDirPath(path, "LocalKingMap/MAP");
        // Reads the version through the native library from <path>/LocalKingMap/MAP.
        String version = DBLib.GetMapVersion(mapPath);

        try {
            // Integer.valueOf also throws NumberFormatException for a null string, so a missing
            // version falls through to the 0 below.
            return Integer.valueOf(version);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }

        return 0;
    }

    public static String getMapImageDir(Context ctx) {
        return FileUtils.joinDirPath(getMapRoot(ctx), "MAP/IMAGE");
    }

    private static File fileAt(String dir, String name) {
        return new File(FileUtils.joinDirPath(dir, name));
    }

    /**
     * Tries three sources in turn: the detected storage root, then the default sdcard path, then
     * the external storage root reported by StoragePaths.
     */
    private String getFallbackPath(Context ctx) {
        String path = getStorageRoot(ctx);
        if (path == null) {
            path = getSdcardDefault();
        }
        if (path == null) {
            path = StoragePaths.INSTANCE.getExternalStorageRoot();
        }
        return path;
    }

    static long getFreeSpaceAt(String path) {
        File file = new File(path);
        try {
            StatFs statFs = FileUtils.StatFsFactory.createStatFs(file.getPath());
            // Available bytes are block size times available blocks; for example, 4096-byte blocks
            // with 1000 free blocks give 4,096,000. A path the factory rejects with
            // IllegalArgumentException reports 0 instead.
            return statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getUserDataDir(Context ctx) {
        return FileUtils.joinDirPath(getInstance(ctx).getUserDataRoot(ctx), "LocalKingUserData");
    }

    /**
     * Acts only when the selection is 1 (the storage root) and no storage root is detected any
     * more. It then stops the download flag and falls back to selection 0. Selections 0 and -1 are
     * left untouched.
     */
    private static void resetStorage(Context ctx) {
        int selected = AppSettings.MapDbDownload.getSelectedDownloadSdcard(ctx);
        if (selected == 1 && MapStorageManager.getStorageRoot(ctx) == null) {
            AppSettings.MapDbDownload.setDownloadingMapDb(ctx, false);
            AppSettings.MapDbDownload.setSelectedDownloadSdcard(ctx, 0);
        }
    }

    /**
     * 驗證路徑是否可以存放地圖
     * @param ctx Context
     * @param path 要驗證的路徑
     * @return 是否可安裝
     */
    public static boolean isPathUsable(Context ctx, String path) {
        // path must be non-null: new File(null) inside getFreeSpaceAt, and path.contains, both
        // throw NullPointerException.
        long sdcardSpace = getFreeSpace(ctx);
        long pathSpace = getFreeSpaceAt(path);
        long storageSpace = getStorageFreeSpace(ctx);

        boolean isValidPath = path.contains("com.tortafen");
        // Also true when no storage root is detected at all, because getStorageFreeSpace returns 0
        // in that case.
        boolean isSdkPQForcePath = storageSpace == 0 && Build.VERSION.SDK_INT > Build.VERSION_CODES.Q;

        // Ternary binds looser than &&, so this reads ((sdcardSpace > 0) && isSdkPQForcePath) ?
        // false : isValidPath. It yields false only when the default sdcard has free space and, on
        // SDK above Q, the storage root reports zero free space. In every other case the result is
        // whether the path contains "com.tortafen".
        return (sdcardSpace > 0) && isSdkPQForcePath ? false : isValidPath;
    }

    /**
     * Null, missing, unwritable and IOException cases all return false. Only an existing path that
     * FileUtils reports as writable counts.
     */
    private static boolean isValidMapDir(File mapFile) {
        if (mapFile == null) return false;
        if (!mapFile.exists()) return false;

        try {
            return FileUtils.isWritable(mapFile.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    private static boolean isMapDir(String dir, String name) {
        return isValidMapDir(fileAt(dir, name));
    }


    /**
     * Refreshes the selected download storage setting.<br>
     * While a map download is running, the setting is only reset when the selected storage is gone;
     * otherwise it is derived from the installed map version, the legacy map flag and the map root path.
     * @param context context
     */
    public static void refreshStorage(Context context) {
        if (AppSettings.MapDbDownload.isDownloadingMapDb(context)) {
            // During a download this branch can only move the selection from 1 to 0, and only when
            // the storage root has disappeared.
            resetStorage(context);
        } else {
            updateStorageSetting(context);
        }
    }

    /**
     * Maps state to the setting. A legacy map gives 0. Otherwise no installed map version gives
     * -1. Otherwise the setting is 1 when the current map root passes isPathUsable, and 0 when it
     * does not.
     */
    private static void updateStorageSetting(Context context) {
        // first, check current path storage map version
        String mapVer = MapVersion.getMapVersion(context);
        // A null or empty version string is treated as "no map installed".
        boolean hasOriginalMap = (mapVer != null && !mapVer.isEmpty());

        // hasLegacyMap is a static flag that checkMapCandidate sets when it is given the
        // LocalKingMap folder name; it stays set for the life of the process.
        if (MapPaths.hasLegacyMap) {
            AppSettings.MapDbDownload.setSelectedDownloadSdcard(context, 0);
        } else if (!hasOriginalMap) {
            AppSettings.MapDbDownload.setSelectedDownloadSdcard(context, -1);
        } else {
            // getMapRoot may trigger base-path detection and caches its result in mapRootCache.
            String rootPath = getMapRoot(context);
            boolean isUsable = isPathUsable(context, rootPath);
            AppSettings.MapDbDownload.setSelectedDownloadSdcard(context, isUsable ? 1 : 0);
        }
    }

    /**
     * Reset the values of the cached fields.
     * @param manager MapStorageManager instance
     */
    static void resetPaths(MapStorageManager manager) {
        // Clears the cached fields, so the next path getters detect storage again.
        manager.resetCachedFields();
    }

    /** Resets the cached fields of the app's MapStorageManager. */
    public static void resetPaths(Context ctx) {
        resetPaths(getInstance(ctx));
    }

    /**
     * Returns the current path of MapStorageManager.
     * @param manager MapStorageManager instance
     * @param ctx context
     * @return current path of MapStorageManager
     */
    static String currentPathOf(MapStorageManager manager, Context ctx) {
        // Returns the cached current path, computing it through findMapPath and getFallbackPath on
        // first use.
        return manager.getCurrentPath(ctx);
    }

    static String getTempDirName() {
        return TEMP_DIR_NAME;
    }

    static String getMapDirName() {
        return MAP_DIR_NAME;
    }

    /**
     * Returns the external app storage directory that contains the given folder,
     * searching from the last directory to the first.
     * @param context context
     * @param name name of folder
     * @return the storage directory, or null if none contains the folder
     */
    static String findStoragePath(Context context, String name) {
        return findFileInStorages(context, name);
    }

    /**
     * Returns the path when <path>/<folderName> exists and is writable. For LocalKingMap it
     * returns the path even when the folder fails that check, and records it as a legacy map in
     * MapPaths. For any other name the candidate is dropped (null).
     */
    private String checkMapCandidate(Context ctx, String path, String folderName) {
        if (path == null) return null;

        boolean isExternalPath = isMapDir(path, folderName);

        if (isExternalPath)
            return path;
        else if (folderName.equals("LocalKingMap")) {
            MapPaths.hasLegacyMap = true;
            MapPaths.legacyMapPath = path;
            return path;
        } else
            return null;
    }

    /**
     * Clears all six caches together. mapRootCache is derived from basePathCache, so clearing only
     * one of them would leave a stale map root.
     */
    private void resetCachedFields() {
        this.mapRootCache = null;
        this.basePathCache = null;
        this.userDataRootCache = null;
        this.currentPathCache = null;
        this.storageRootCache = null;
        this.sdcardPathCache = null;
    }

    public static void clearCachedPaths(Context ctx) {
        getInstance(ctx).resetCachedFields();
    }

    /**
     * On R and later the external dir is used without probing. Below R three sources are tried in
     * order: external app dirs, the secondary storage dir, then sdcard paths with a full
     * writability check. Each needs a writable LocalKingMapTemp folder.
     */
    private String findMapPath(Context ctx) {
        if (CommonUtils.INSTANCE.isSdkROrLater()) {
            return StoragePaths.INSTANCE.getExternalDir(ctx);
        }

        // With the name LocalKingMapTemp, chooseBetterPath never compares versions; it returns the
        // candidate if non-null, else the second argument. Each earlier result is null by the time
        // the next source is tried, so the first source that yields a path wins.
        String storageMap = chooseBetterPath(checkMapCandidate(ctx, findFileInStorages(ctx, "LocalKingMapTemp"), "LocalKingMapTemp"), null, "LocalKingMapTemp");
        if (storageMap != null) {
            return storageMap;
        }

        String legacyPath = chooseBetterPath(checkMapCandidate(ctx, findFileInDataDir(ctx, "LocalKingMapTemp"), "LocalKingMapTemp"), storageMap, "LocalKingMapTemp");
        if (legacyPath != null) {
            return legacyPath;
        }

        String fallbackPath = checkMapCandidate(ctx, findStorageWithFile(ctx, "LocalKingMapTemp", true), "LocalKingMapTemp");
        return chooseBetterPath(fallbackPath, legacyPath, "LocalKingMapTemp");
    }

    /**
     * Looks only for an existing LocalKingMap folder, without a writability check. The sources are
     * external app dirs, then the secondary storage dir, then /mnt/sdcard.
     */
    private static String findBaseMapPath(Context ctx) {
        MapStorageManager instance = getInstance(ctx);

        String dir = null;
        // dir is null here, so chooseBetterPath returns the found path unchanged.
        String path = instance.chooseBetterPath(findFileInStorages(ctx, "LocalKingMap"), dir, "LocalKingMap");
        if (path != null) {
            return path;
        }

        // path is null at this point, so dir stays null and again no version comparison takes
        // place.
        dir = path;
        path = instance.chooseBetterPath(findFileInDataDir(ctx, "LocalKingMap"), dir, "LocalKingMap");
        if (path != null) {
            return path;
        }

        // When /mnt/sdcard/LocalKingMap exists, the root returned is /mnt/sdcard itself, not the
        // folder.
        String mntDir = FileUtils.joinDirPath("/mnt/sdcard", "LocalKingMap");
        if (new File(mntDir).exists()) {
            dir = path;
            return instance.chooseBetterPath("/mnt/sdcard", dir, "LocalKingMap");
        }

        // Reaching here means every source failed, so this returns null and getBasePath falls back
        // to getFallbackPath.
        return path;
    }

    public static String getStorageRoot(Context context) {
        return getInstance(context).detectStorageRoot(context);
    }

    /**
     * Looks for a storage volume distinct from /mnt/sdcard, using three checks in order; the
     * result is cached even when null.
     */
    private String detectStorageRoot(Context context) {
        if (storageRootCache != null) return storageRootCache;

        String detectedPath = null;

        try {
            File mntSdcard = new File("/mnt/sdcard");
            // list() returns null when /mnt/sdcard is missing or unreadable; the count then stays
            // 0 and no sdcard path can be chosen by the loop below.
            String[] mntChildren = mntSdcard.list();
            int mntChildCount = mntChildren != null ? mntChildren.length : 0;

            for (String sdcardPath : StoragePaths.getSdcardPaths(context)) {
                File path = new File(sdcardPath);
                if (isValidMapDir(path)) {
                    String[] children = path.list();
                    if (children != null) {
                        // A candidate is taken only if /mnt/sdcard has entries and the candidate's
                        // listing differs in both count and content. For example, 12 entries
                        // against 12 is skipped as the same volume, while 3 against 12 is chosen.
                        // The last matching candidate in the loop wins.
                        boolean isNotLegacySdcardPath = (mntChildCount > 0 && children.length != mntChildCount);
                        boolean isNotTheSdcardPath = (mntChildren != null && !Arrays.equals(children, mntChildren));

                        if (isNotLegacySdcardPath && isNotTheSdcardPath) {
                            detectedPath = sdcardPath;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Up to Q only: takes the secondary storage dir when its path contains Android/data, it
        // has free space, and that free space differs from the default sdcard's. Equal free space
        // is treated as the same volume.
        if (detectedPath == null && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            File checkPath = StoragePaths.getSecondaryStorageDir(context);
            if (checkPath != null) {
                long mntSize = getFreeSpace(context);
                long checkSize = getFreeSpaceAt(checkPath.getPath());

                boolean isStorageAndroidData = checkPath.getPath().contains("Android/data");

                if (isStorageAndroidData && checkSize > 0 && checkSize != mntSize) {
                    detectedPath = checkPath.getPath();
                }
            }
        }

        // Last resort: the internal files dir, accepted only when its free space differs from the
        // default sdcard's. When both report the same figure, the result stays null.
        if (detectedPath == null) {
            long mntSize = getFreeSpace(context);
            String checkPath = context.getFilesDir().getPath();
            long checkSize = getFreeSpaceAt(checkPath);
            if (checkSize != mntSize)
                detectedPath = checkPath;
        }

        storageRootCache = detectedPath;
        return detectedPath;
    }

    /**
     * Returns the storage directory that contains the named entry, not the entry itself. The array
     * is scanned from its last element to its first, so a later entry wins over an earlier one.
     * Any exception yields null.
     */
    private static String findFileInStorages(Context ctx, String name) {
        try {
            File[] files = StoragePaths.getExternalDirs(ctx);
            if (files != null) {
                for (int i = files.length - 1; i >= 0; i--) {
                    final File path = files[i];
                    if (path != null && path.exists() && fileAt(path.getAbsolutePath(), name).exists()) {
                        return path.getAbsolutePath();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Checks only the secondary storage dir reported by StoragePaths.
     */
    private static String findFileInDataDir(Context ctx, String name) {
        File storage = StoragePaths.getSecondaryStorageDir(ctx);
        if (storage != null && fileAt(storage.getAbsolutePath(), name).exists()) {
            return storage.getAbsolutePath();
        }
        return null;
    }

    /**
     * Every sdcard path is checked and the last match overwrites earlier ones. && binds tighter
     * than ||, so a full check requires a writable existing folder, while a plain check requires
     * only that the entry exists.
     */
    private String findStorageWithFile(Context context, String name, boolean isFullCheck) {
        String selectedPath = null;
        for (String path : StoragePaths.getSdcardPaths(context)) {
            if (isFullCheck && (isMapDir(path, name)) || !isFullCheck && fileAt(path, name).exists()) {
                selectedPath = path;
            }
        }
        return selectedPath;
    }

    /**
     * Cached. Falls back to getFallbackPath when findMapPath finds no candidate.
     */
    private String getCurrentPath(Context ctx) {
        if (currentPathCache != null) return currentPathCache;

        currentPathCache = findMapPath(ctx);
        if (currentPathCache == null) {
            currentPathCache = getFallbackPath(ctx);
        }

        return currentPathCache;
    }

    /**
     * On R and later this is the external app dir; below R it is the default sdcard path. A null
     * result is not remembered.
     */
    private String getUserDataRoot(Context ctx) {
        if (userDataRootCache != null) return userDataRootCache;

        if (CommonUtils.INSTANCE.isSdkROrLater()) {
            userDataRootCache = StoragePaths.INSTANCE.getExternalDir(ctx);
        } else {
            userDataRootCache = getDefaultStorage(ctx);
        }


        return userDataRootCache;
    }

    public static String getExternalFilesPath(Context context) {
        try {
            // getExternalFilesDir returns null when external storage is unavailable. The resulting
            // NullPointerException is caught, and the internal files dir is used instead.
            return context.getExternalFilesDir(null).getAbsolutePath();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            return context.getFilesDir().getAbsolutePath();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Versions are compared only for the LocalKingMap name and a non-null second path. Ties go to
     * the second path: versions 5 and 5 return compare, while 6 against 5 returns path. A null
     * path always yields compare.
     */
    private String chooseBetterPath(String path, String compare, String name) {
        if (path == null) return compare;
        if (compare != null && name.equals("LocalKingMap")) {
            int pathVersion = getMapVersion(path);
            int compareVersion = getMapVersion(compare);
            if (pathVersion <= compareVersion) {
                return compare;
            }
        }
        return path;
    }

    private String getDefaultStorage(Context context) {
        return getSdcardDefault();
    }

    public static String getMapRoot(Context ctx) {
        MapStorageManager instance = getInstance(ctx);

        // Cached as <base path>/LocalKingMap; clearing it needs resetCachedFields.
        if (instance.mapRootCache == null) {
            instance.mapRootCache = FileUtils.joinDirPath(instance.getBasePath(ctx), "LocalKingMap");
        }
        return instance.mapRootCache;
    }

    public static long getStorageFreeSpace(Context context) {
        // The return value is discarded here; getStorageRoot fetches the instance again.
        getInstance(context);
        String storageRoot = MapStorageManager.getStorageRoot(context);
        return storageRoot != null ? getFreeSpaceAt(storageRoot) : 0;
    }

    public String getMapDir(Context context) {
        return FileUtils.joinDirPath(getMapRoot(context), "MAP");
    }

    /**
     * Checks existence only, not writability or contents.
     */
    boolean hasMapDir(Context context) {
        File file = new File(getMapRoot(context));
        return file.exists();
    }

    /**
     * Uses /mnt/sdcard when it exists and is writable; otherwise it uses the external storage root
     * from StoragePaths. The result is cached even when the fallback is null.
     */
    String getSdcardDefault() {
        String sdcardPath = "/mnt/sdcard";

        if (sdcardPathCache != null) {
            return sdcardPathCache;
        }

        String path;
        try {
            // An exception while checking the directory is treated like an unusable directory, so
            // the StoragePaths fallback still applies.
            path = isValidMapDir(new File(sdcardPath)) ? sdcardPath : null;
        } catch (Exception e) {
            e.printStackTrace();
            path = null;
        }

        if (path == null) {
            path = StoragePaths.INSTANCE.getExternalStorageRoot();
        }

        sdcardPathCache = path;
        return sdcardPathCache;
    }

    public String getFallbackStorage(Context context) {
        return getDefaultStorage(context);
    }

    /**
     * On R and later this is the external dir. Below R it is the first LocalKingMap location found
     * by findBaseMapPath, or else getFallbackPath.
     */
    public String getBasePath(Context ctx) {
        if (basePathCache != null)
            return basePathCache;

        if (CommonUtils.INSTANCE.isSdkROrLater()) {
            basePathCache = StoragePaths.INSTANCE.getExternalDir(ctx);
        } else {
            basePathCache = findBaseMapPath(ctx);
            if (basePathCache == null) {
                basePathCache = getFallbackPath(ctx);
            }
        }

        return basePathCache;
    }

    public abstract static class MapPaths {

        /**
         * Public mutable flag shared by all callers; updateStorageSetting reads it to force
         * selection 0.
         */
        public static boolean hasLegacyMap = false;
        static String legacyMapPath = null;

        /**
         * The selection chooses the root: 0 is the default sdcard, 1 is the detected storage root,
         * and any other value (including -1) is the current path. On R and later the external dir
         * is used and the setting is ignored.
         */
        public static String getMapPath(Context ctx) {
            MapStorageManager instance = MapStorageManager.getInstance(ctx);
            if (CommonUtils.INSTANCE.isSdkROrLater()) {
                return FileUtils.joinDirPath(StoragePaths.INSTANCE.getExternalDir(ctx), "LocalKingMap");
            }

            int var = AppSettings.MapDbDownload.getSelectedDownloadSdcard(ctx);

            if (var == 0) {
                return FileUtils.joinDirPath(instance.getSdcardDefault(), "LocalKingMap");
            } else if (var == 1) {
                return FileUtils.joinDirPath(MapStorageManager.getStorageRoot(ctx), "LocalKingMap");
            }
            return FileUtils.joinDirPath(MapStorageManager.currentPathOf(instance, ctx), "LocalKingMap");
        }

        public static String getTempPath(Context ctx) {
            MapStorageManager instance = MapStorageManager.getInstance(ctx);
            int var = AppSettings.MapDbDownload.getSelectedDownloadSdcard(ctx);

            // Forcing -1 on R and later routes the path through getCurrentPath, whose findMapPath
            // returns the external dir on those versions.
            if (CommonUtils.INSTANCE.isSdkROrLater()) {
                var = -1;
            }

            if (var == 0) {
                return FileUtils.joinDirPath(instance.getSdcardDefault(), "LocalKingMapTemp");
            } else if (var == 1) {
                return FileUtils.joinDirPath(MapStorageManager.getStorageRoot(ctx), "LocalKingMapTemp");
            } else {
                return FileUtils.joinDirPath(MapStorageManager.currentPathOf(instance, ctx), "LocalKingMapTemp");
            }
        }

        public static String getMapDirPath(Context ctx) {
            MapStorageManager instance = MapStorageManager.getInstance(ctx);
            int var = AppSettings.MapDbDownload.getSelectedDownloadSdcard(ctx);

            if (CommonUtils.INSTANCE.isSdkROrLater()) {
                var = -1;
            }

            if (var == 0) {
                // Builds <root>/LocalKingMapTemp/Unzip/LocalKingMap, using the same root choice as
                // getTempPath.
                return FileUtils.joinDirPath(instance.getSdcardDefault(), MapStorageManager.getMapDirName());
            } else if (var == 1) {
                return FileUtils.joinDirPath(MapStorageManager.getStorageRoot(ctx), MapStorageManager.getMapDirName());
            } else {
                return FileUtils.joinDirPath(MapStorageManager.currentPathOf(instance, ctx), MapStorageManager.getMapDirName());
            }
        }

        public static String getTempDirPath(Context ctx) {
            MapStorageManager instance = MapStorageManager.getInstance(ctx);
            int var = AppSettings.MapDbDownload.getSelectedDownloadSdcard(ctx);

            if (CommonUtils.INSTANCE.isSdkROrLater()) {
                var = -1;
            }

            if (var == 0) {
                // Builds <root>/LocalKingMapTemp/Unzip using the same 0/1/other selection.
                return FileUtils.joinDirPath(instance.getSdcardDefault(), MapStorageManager.getTempDirName());
            } else if (var == 1) {
                return FileUtils.joinDirPath(MapStorageManager.getStorageRoot(ctx), MapStorageManager.getTempDirName());
            } else {
                return FileUtils.joinDirPath(MapStorageManager.currentPathOf(instance, ctx), MapStorageManager.getTempDirName());
            }
        }

    }

    public abstract static class MapCopyChecker {
        /**
         * Checks whether map data and user data in the default storage have to be copied.
         * @param context context
         * @return the copy mode
         */
        public static DownloadCopyMode getCopyState(Context context) {
            // Can be null when no external app dir holds LocalKingMap.
            String storageMapRoot = MapStorageManager.findStoragePath(context, "LocalKingMap");
            boolean isExistMainMap = new File(storageMapRoot, "LocalKingMap").exists();
            MapStorageManager storageManager = MapStorageManager.getInstance(context);
            // Comes from getSdcardDefault, possibly its cached value; it is read before the caches
            // are cleared on the next line.
            String defaultMapRoot = storageManager.getFallbackStorage(context);

            // Clears every cached path, so later getters re-detect storage after any copy this
            // result triggers.
            resetPaths(storageManager);

            // No LocalKingUserData in the default storage means nothing to copy. With user data
            // present, both are copied only when the default storage also holds LocalKingMap and
            // the external app dir does not; otherwise only user data is copied.
            if (new File(defaultMapRoot, "LocalKingUserData").exists()) {

                // Despite its name, this is the LocalKingMap folder in the default storage.
                File userDataFile = new File(defaultMapRoot, "LocalKingMap");

                if (!isExistMainMap && userDataFile.exists()) {
                    return DownloadCopyMode.NEED_COPY_BOTH;
                } else {
                    return DownloadCopyMode.NEED_COPY_USER_DATA;
                }
            } else {
                return DownloadCopyMode.NONE;
            }
        }
    }

    public abstract static class NecessaryFiles {
        static String getNecessaryFilePath(final String path) {
            final String subPath = "/MAP/check_file_necessary";
            // Builds <path>/MAP/check_file_necessary as an absolute path.
            return new File(path, subPath).getAbsolutePath();
        }
    }

    public abstract static class LogPaths {
        public static File[] getLogFiles(Context ctx) {
            // Returns null when the log folder is missing; listFiles itself can also return null
            // if the path is not a directory or cannot be read.
            final String dir = FileUtils.joinDirPath(getUserDataDir(ctx), "log");
            File log = new File(dir);

            if (log.exists()) {
                return log.listFiles();
            }

            return null;
        }
    }

    public abstract static class LoggerPaths {
        public static File getLoggerFile(Context ctx) {
            try {
                // Null when the first external cache dir is unavailable; any exception also yields
                // null.
                File dir = CachePaths.getExternalCacheDir(ctx);
                if (dir == null) return null;
                return new File(dir, "fileLogger.txt");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }
    }

    public abstract static class SpeedOverPaths {
        public static String getSpeedOverSoundPath(Context context) {
            // Resolved under the current map root, so it follows the cached base path.
            return FileUtils.joinDirPath(getMapRoot(context), "MAP/SND/speedOver.vaw");
        }
    }

    public abstract static class EsgPaths {
        /**
         * Lists every entry in the Esg dir, files and subfolders alike, as full paths. It returns
         * an empty list, never null, when the dir or its listing is unavailable.
         */
        public static ArrayList<String> listEsgFiles(Context ctx) {
            final String esgPath = getEsgDir(ctx);

            if (esgPath == null)
                return new ArrayList();

            File esgDir = new File(esgPath);

            if (!esgDir.exists()) return new ArrayList();

            String[] EsgFileNames = esgDir.list();

            if (EsgFileNames == null)
                return new ArrayList();

            ArrayList<String> esgPaths = new ArrayList<>();

            for (String item : EsgFileNames) {
                String fullPath = (esgPath + File.separator + item);
                esgPaths.add(fullPath);
            }

            return esgPaths;
        }

        /**
         * Creates <first external cache dir>/Esg if it is missing. It returns null only when no
         * external cache dir is available.
         */
        public static String getEsgDir(Context ctx) {
            File file = CachePaths.getExternalCacheDir(ctx);
            if (file == null) return null;

            File esgFile = new File(file, "Esg");
            String esgPath = esgFile.getAbsolutePath();

            File esgDir = new File(esgPath);
            if (!esgDir.exists()) esgDir.mkdirs();

            return esgPath;
        }

        /**
         * Entry names are read as numeric timestamps; non-numeric names are skipped, and the
         * largest value is chosen. For example, entries 1000, 2500 and notes.txt give
         * .../Esg/2500. It returns null when no name parses.
         */
        public static String getLatestEsgPath(Context ctx) {
            final String esgPath = getEsgDir(ctx);

            if (esgPath == null)
                return null;

            ArrayList<String> esgPaths = listEsgFiles(ctx);
            if (esgPaths.isEmpty()) return null;

            Set<Long> timeStamps = new HashSet<>(esgPaths.size());

            for (String path : esgPaths) {
                File esgFile = new File(path);
                if (!esgFile.exists()) continue;

                try {
                    Long ts = Long.parseLong(esgFile.getName());
                    timeStamps.add(ts);
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
            }

            if (timeStamps.isEmpty()) return null;

            Long latestEsg = Collections.max(timeStamps);

            return esgPath + File.separator + latestEsg;
        }

        /**
         * Overwrites any existing file of that name using the platform default charset. An
         * IOException is rethrown unchecked, so callers see a RuntimeException rather than null.
         */
        public static String writeEsgFile(Context ctx, String content, String fileName) {
            final String esgPath = getEsgDir(ctx);

            if (esgPath == null) return null;

            File esgFile = new File(esgPath, fileName);
            try (FileOutputStream fileOutputStream = new FileOutputStream(esgFile, false);
                 OutputStreamWriter writer = new OutputStreamWriter(fileOutputStream)) {
                writer.write(content);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }

            return esgFile.getAbsolutePath();
        }
    }

    public abstract static class CachePaths {

        /**
         * <external dir>/cache; used only when no external cache dir exists.
         */
        private static String getCacheRoot(Context ctx) {
            return FileUtils.joinDirPath(StoragePaths.INSTANCE.getExternalDir(ctx), "cache");
        }

        /**
         * ContextCompat returns the primary volume first, and entries may be null. A null first
         * entry is returned as is, which is why callers check for null. An empty array falls back
         * to the internal cache dir.
         */
        static File getExternalCacheDir(Context ctx) {
            File[] dirs = ContextCompat.getExternalCacheDirs(ctx);
            if (dirs.length == 0) return ctx.getCacheDir(); // fallback
            return dirs[0];
        }

        /**
         * Prefers the last existing external cache dir. Otherwise it creates the cache root under
         * the external dir and returns it.
         */
        static File getCacheDirectory(Context ctx) {
            File[] dirs = ContextCompat.getExternalCacheDirs(ctx);
            for (int i = dirs.length - 1; i >= 0; i--) {
                File dir = dirs[i];
                if (dir != null && dir.exists()) {
                    return dir;
                }
            }

            String path = getCacheRoot(ctx);
            if (path != null) {
                FileUtils.ensureDirectory(path);
            }
            return new File(path);
        }

    }

    public abstract static class CameraPaths {
        public static File getCameraCacheFile(Context ctx) {
            try {
                // A null cache dir yields null; a NullPointerException from the lookup is caught
                // and also yields null.
                File cacheDir = CachePaths.getExternalCacheDir(ctx);
                if (cacheDir == null) return null;
                return new File(cacheDir.getAbsoluteFile(), "cameraPlugIn.cache");
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
            return null;
        }

        public static File getPlugInCameraFile(Context ctx) {
            // Stored beside user data, so its location follows getUserDataRoot.
            return new File(getUserDataDir(ctx), "plugInCamera.dat");
        }
    }

    public abstract static class TmcCachePaths {
        /**
         * Creates the type's folder if needed and names the file after the current date string, so
         * calls that get the same date string return the same file path. Any exception yields
         * null.
         */
        public static String getTmcCacheFile(Context ctx, TmcCacheFiles.TmcCacheType tmcCacheType) {
            try {
                final String dir = getTmcCacheDir(ctx, tmcCacheType);
                File file = new File(dir);
                if (!file.exists()) {
                    file.mkdirs();
                }

                String fileName = AppUtils.getCurrentDateString();
                return FileUtils.joinDirPath(dir, fileName);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        public static String getTmcCacheDir(Context ctx, TmcCacheFiles.TmcCacheType tmcCacheType) {
            String folderName;

            // Only LineTmcRoadArray goes to the line folder; every other type shares the dot
            // folder.
            if (tmcCacheType == TmcCacheFiles.TmcCacheType.LineTmcRoadArray) {
                folderName = "tmc_cache/line/";
            } else {
                folderName = "tmc_cache/dot/";
            }

            return FileUtils.joinPath(CachePaths.getCacheDirectory(ctx), folderName);
        }
    }

    public abstract static class RoadClosedPaths {
        public static File getRoadClosedFile(Context context) {
            // Null when the first external cache dir is unavailable.
            File cacheDir = CachePaths.getExternalCacheDir(context);
            if (cacheDir == null) return null;
            return new File(cacheDir.getAbsoluteFile(), "roadClosed.txt");
        }

        /**
         * Overwrites roadClosed.txt in the first external cache dir. It does nothing when that dir
         * is unavailable and rethrows IOException as RuntimeException.
         */
        public static void writeRoadClosed(Context context, String content) {
            File cacheDir = CachePaths.getExternalCacheDir(context);
            if (cacheDir == null) return;
            File roadClosed = new File(cacheDir, "roadClosed.txt");
            try (FileOutputStream fileOutputStream = new FileOutputStream(roadClosed, false);
                 OutputStreamWriter writer = new OutputStreamWriter(fileOutputStream)) {
                writer.write(content);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public abstract static class RoadWaitPaths {
        public static File getRoadWaitFile(Context context) {
            File cacheDir = CachePaths.getExternalCacheDir(context);
            if (cacheDir == null) return null;
            return new File(cacheDir.getAbsoluteFile(), "roadWait");
        }
    }

    public abstract static class TtsLogPaths {
        public static File getEngineSoundHelperLogPath(Context context) {
            // File joins the child name onto the parent, so the leading slash still yields <cache
            // dir>/tts_log.
            return new File(CachePaths.getExternalCacheDir(context), "/tts_log");
        }

        public static String getEngineSoundPlayerLogFilePath(Context context) {
            // Uses the external files dir, or the internal files dir when the external one is
            // unavailable.
            return getExternalFilesPath(context) + "/engine_sound_player.log";
        }
    }
}
