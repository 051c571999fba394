/*
 * Stores favorite places, named tags and sync timestamps in a local SQLite file with three tables:
 * favListV0 for places, categoryTags for tag names with comma-joined item ids, and syncTimeStamp
 * for server and client update times. Queries run through the inherited database field on top of
 * the helper defined here, and the outer constructor records the storage directory before the
 * helper builds its file path from it. Places enter through saveItem, either directly or via
 * importFromJson, which turns each JSON record into a RoutePlanSummary, and leave through
 * exportToJson and toJsonObject. Tags are kept in two places, a comma list in each place's Tags
 * column and the tag rows in categoryTags, and each method here updates only one of them. A row
 * whose server_update_time is below its UpdateTime counts as changed locally, which is what the
 * filtered export selects.
 */
package app.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tortafen.model.FavTag;
import com.tortafen.model.PlaceInfo2;
import com.tortafen.model.RoutePlanSummary;
import com.tortafen.utility.AppConfig;
import com.tortafen.utility.MapStorageManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Supplies the table name, the row cap of 10000 and the open helper to BaseDbAdapter, and adds
 * favorites-specific queries on the inherited database handle.
 */
public class FavoritesDatabase extends BaseDbAdapter {

    public static final boolean debugEnabled = AppConfig.debugFlag;
    private final FavoritesOpenHelper helper;
    /**
     * Shared instance, created on the first getInstance call and returned on every later call.
     */
    private static FavoritesDatabase instance;
    /**
     * Static and set only once, from the first constructor call; the helper's constructor reads it
     * through getDbDirectory, so it must be set before the helper is built.
     */
    private static String dbDirectory;

    public FavoritesDatabase(Context context) {
        // Runs before the helper is created because FavoritesOpenHelper's constructor concatenates
        // this directory into the file path.
        if (dbDirectory == null) dbDirectory = MapStorageManager.getUserDataDir(context);
        this.helper = new FavoritesOpenHelper(context, "favorites.db", null, 6);
    }

    static String getDbDirectory() {
        return dbDirectory;
    }

    /**
     * Lazily builds one shared instance; later calls ignore their context, so the first caller's
     * context fixes the storage directory.
     */
    public static FavoritesDatabase getInstance(Context context) {
        if (instance == null) instance = new FavoritesDatabase(context);
        return instance;
    }

    @Override
    public int getMaxCount() {
        return 10000;
    }

    @Override
    public String getTableName() {
        return "favListV0";
    }

    @Override
    public SQLiteOpenHelper getOpenHelper() {
        return helper;
    }

    /**
     * Creates the schema at version 6 and migrates older files; the schema version passed in from
     * the outer constructor is 6.
     */
    private static class FavoritesOpenHelper extends SQLiteOpenHelper {

        public FavoritesOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            // The name argument is not used; the path is the directory string followed directly by
            // "favorites.db", with no separator added.
            super(context, getDbDirectory() + "favorites.db", factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Column order matters: appendTagToItems and removeTagFromItems read Tags by position
            // 22 and poi_name by position 1, so new columns must go after Tags.
            db.execSQL("CREATE TABLE favListV0 (_id INTEGER PRIMARY KEY AUTOINCREMENT,poi_name TEXT,poi_image_id INTEGER,poi_image_name TEXT,poi_photo_path TEXT,category_name TEXT,phone_number TEXT,location TEXT,lat REAL,lon REAL,buffer_string TEXT,buffer_index INTEGER,basic_option INTEGER,extra_option INTEGER,region TEXT,create_time LONG,use_frequency INTEGER,CRoad INTEGER,UUID TEXT,server_update_time INTEGER,UpdateTime INTEGER,version INTEGER,Tags TEXT);");
            db.execSQL("CREATE TABLE syncTimeStamp (_id INTEGER PRIMARY KEY AUTOINCREMENT,server_update_time LONG,client_update_time LONG);");
            db.execSQL("CREATE TABLE categoryTags (_id INTEGER PRIMARY KEY AUTOINCREMENT,favorite_tag_name TEXT,has_the_tag_raw_id_of_items_in_favorite_table TEXT,tag_create_time LONG,tag_update_time LONG);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Version 5 already has syncTimeStamp, so only the new columns and the tag table are
            // added.
            if (oldVersion == 5 && newVersion == 6) {
                this.addSyncColumns(db);
            } else if (oldVersion == 4) {
                // The sync table is created first because addSyncColumns runs an UPDATE on
                // syncTimeStamp and would fail if it did not exist.
                this.createSyncTable(db);
                this.addSyncColumns(db);
            } else {
                // Any other version pair discards all stored favorites and sync times and rebuilds
                // through onCreate.
                db.execSQL("DROP TABLE IF EXISTS favListV0");
                db.execSQL("DROP TABLE IF EXISTS syncTimeStamp");
                this.onCreate(db);
            }
        }
        /**
         * Appends the five columns in the same order onCreate declares them, so positions 18 to 22
         * match a freshly created table.
         */
        void addSyncColumns(SQLiteDatabase db) {
            db.execSQL("ALTER TABLE favListV0 ADD COLUMN UUID INTEGER");
            db.execSQL("ALTER TABLE favListV0 ADD COLUMN server_update_time INTEGER");
            db.execSQL("ALTER TABLE favListV0 ADD COLUMN UpdateTime INTEGER");
            db.execSQL("ALTER TABLE favListV0 ADD COLUMN version INTEGER");
            db.execSQL("ALTER TABLE favListV0 ADD COLUMN Tags TEXT");
            // Resets the stored server time on every sync row to 0.
            db.execSQL("UPDATE syncTimeStamp SET server_update_time = 0 ");
            db.execSQL("CREATE TABLE categoryTags (_id INTEGER PRIMARY KEY AUTOINCREMENT,favorite_tag_name TEXT,has_the_tag_raw_id_of_items_in_favorite_table TEXT,tag_create_time LONG,tag_update_time LONG);");
        }
        void createSyncTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE syncTimeStamp (_id INTEGER PRIMARY KEY AUTOINCREMENT,server_update_time LONG,client_update_time LONG);");
        }
    }

    /**
     * Maps every model field to its column, leaving out _id so an insert gets a new AUTOINCREMENT
     * id and an update keeps the existing one.
     */
    public ContentValues toContentValues(RoutePlanSummary item) {
        ContentValues cv = new ContentValues();
        cv.put("poi_name", item.poiName);
        cv.put("poi_image_id", Integer.valueOf(item.poiImageId));
        cv.put("poi_image_name", item.poiImageName);
        cv.put("poi_photo_path", item.poiPhotoPath);
        cv.put("category_name", item.categoryName);
        cv.put("phone_number", item.phoneNumber);
        cv.put("location", item.location);
        cv.put("lat", Double.valueOf(item.lat));
        cv.put("lon", Double.valueOf(item.lon));
        cv.put("buffer_string", item.bufferString);
        cv.put("buffer_index", Integer.valueOf(item.bufferIndex));
        cv.put("basic_option", Integer.valueOf(item.basicOption));
        cv.put("extra_option", Integer.valueOf(item.extraOption));
        cv.put("region", item.region);
        cv.put("create_time", Long.valueOf(item.createTime));
        cv.put("use_frequency", Integer.valueOf(item.useFrequency));
        cv.put("CRoad", Integer.valueOf(item.cRoad));
        cv.put("UUID", item.uuid);
        cv.put("server_update_time", Long.valueOf(item.serverUpdateTime));
        cv.put("UpdateTime", Long.valueOf(item.updateTime));
        cv.put("Tags", item.tags);
        cv.put("version", Integer.valueOf(item.version));
        return cv;
    }

    public String getSyncTableName() {
        return "syncTimeStamp";
    }

    /**
     * Returns the new row id, or -1 when the database throws IllegalStateException;
     * SQLiteDatabase.insert also returns -1 on its own failures.
     */
    public long insertCategoryTag(String tagName, String rawIds) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("favorite_tag_name", tagName);
            // Normalizes a list's string form to a bare comma list, for example "[3, 7, 12]"
            // becomes "3,7,12".
            cv.put("has_the_tag_raw_id_of_items_in_favorite_table", rawIds.replace("[", "").replace("]", "").replace(" ", ""));
            // Both timestamps are in seconds, unlike the millisecond createTime stored for places.
            cv.put("tag_create_time", System.currentTimeMillis() / 1000L);
            cv.put("tag_update_time", System.currentTimeMillis() / 1000L);
            return database.insert("categoryTags", null, cv);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return -1L;
        }
    }

    public long insertSyncTimestamp(long serverTimestamp, long clientTimestamp) {
        ContentValues cv = new ContentValues();
        cv.put("server_update_time", serverTimestamp);
        cv.put("client_update_time", clientTimestamp);
        return database.insert(this.getSyncTableName(), null, cv);
    }

    /**
     * Uses LIKE, so the match ignores ASCII case and treats % and _ in tagName as wildcards;
     * deleteCategoryTagByName by contrast matches exactly.
     */
    public boolean hasCategoryTag(String tagName) {
        String where = "favorite_tag_name LIKE ?";
        Cursor c = database.query(true, "categoryTags", null, where, new String[]{String.valueOf(tagName)}, null, null, null, null);
        boolean exists = c != null && c.moveToNext();
        if (c != null) {
            c.close();
        }
        return exists;
    }

    /**
     * Returns the count of rows changed, 0 when no row has this id, cast to long.
     */
    public long updateItemById(RoutePlanSummary item, long id) {
        String where = "_id=" + id;
        ContentValues cv = toContentValues(item);
        return (long) database.update("favListV0", cv, where, null);
    }

    /**
     * For each id, appends newTag to the row's comma list and stamps UpdateTime in seconds, which
     * makes the row eligible for exportToJson(true). Returns false at once when an update touches
     * no row; otherwise the result reflects the last row updated, and stays false for an empty
     * list or ids with no row. Exceptions are logged and the loop moves on to the next id.
     */
    public boolean appendTagToItems(String newTag, ArrayList<String> idList) {
        boolean result = false;

        for (int i = 0; i < idList.size(); ++i) {
            String id = idList.get(i);
            String where = "_id=" + id;
            Cursor c = database.query(true, this.getTableName(), null, where, null, null, null, null, null);

            try {
                while (c.moveToNext()) {
                    // Position 22 is the Tags column in the table's declared order.
                    String tagsForThisRow = c.getString(22);
                    if (tagsForThisRow != null && tagsForThisRow.length() > 0) {
                        // For example, stored "home" plus newTag "work" gives "home,work"; an
                        // empty or null value gives just "work".
                        tagsForThisRow = tagsForThisRow + "," + newTag;
                    } else {
                        tagsForThisRow = newTag;
                    }

                    id = idList.get(i);
                    String name = c.getString(1);
                    ContentValues cv = new ContentValues();
                    cv.put("Tags", tagsForThisRow);
                    cv.put("UpdateTime", System.currentTimeMillis() / 1000L);
                    int nRows = database.update(this.getTableName(), cv, "_id=" + c.getString(0), null);
                    if (nRows > 0) {
                        result = true;
                    } else {
                        result = false;
                    }

                    if (!result) {
                        return result;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) {
                    c.close();
                }

            }
        }

        return result;
    }

    /**
     * Rebuilds the row's tag list without any element equal to targetTag and saves it with a fresh
     * UpdateTime. Returns false when no listed id has a row.
     */
    public boolean removeTagFromItems(String targetTag, ArrayList<String> idList) {
        for (int i = 0; i < idList.size(); ++i) {
            String id = idList.get(i);
            String where = "_id=" + id;
            Cursor c = database.query(true, this.getTableName(), null, where, null, null, null, "_id DESC", null);

            try {
                // only the first matching row is processed
                if (c.moveToNext()) {
                    String storedTags = c.getString(22);
                    String tagList = "";
                    if (storedTags != null) {
                        String[] tagArray = storedTags.split(",");

                        for (int j = 0; j < tagArray.length; ++j) {
                            // Exact, case-sensitive comparison; for example "home,work,home" with
                            // target "home" becomes "work", and removing the only tag leaves "".
                            if (!targetTag.equals(tagArray[j])) {
                                if (tagList.isEmpty()) {
                                    tagList = tagList + tagArray[j];
                                } else {
                                    tagList = tagList + "," + tagArray[j];
                                }
                            }
                        }
                    }

                    ContentValues cv = new ContentValues();
                    cv.put("Tags", tagList);
                    cv.put("UpdateTime", System.currentTimeMillis() / 1000L);
                    int nRows = database.update(this.getTableName(), cv, where, null);
                    boolean result;
                    if (nRows > 0) {
                        result = true;
                    } else {
                        result = false;
                    }

                    return result;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) {
                    c.close();
                }

            }
        }

        return false;
    }

    /**
     * In route-buffer mode, a place is inserted only if no row with the same buffer_string (or,
     * without a buffer, the same name and position) exists, and the result is the new row id or
     * -1. Otherwise rows are matched by UUID: a match is overwritten and the result is the number
     * of rows changed, else a new row is inserted and its id returned. So a positive result means
     * either a row id or an update count, depending on the path.
     */
    public long saveItem(RoutePlanSummary item, boolean isRouteBuffer) {
        if (isRouteBuffer) {
            long returnValue = -1L;
            // A null item or a null poiName saves nothing and returns -1.
            if (item != null && item.poiName != null) {
                Cursor c = null;
                long existingRowId = -1L;
                String buffer = item.bufferString;
                if (buffer == null || buffer.length() <= 0) {
                    existingRowId = this.findIdByNamePosition(item.poiName, item.lon, item.lat);
                } else {
                    c = database.query(this.getTableName(), new String[]{"_id"}, "buffer_string=?", new String[]{buffer}, null, null, null);
                    if (c != null && c.moveToFirst()) {
                        existingRowId = c.getInt(c.getColumnIndexOrThrow("_id"));
                    }
                }

                if (existingRowId <= 0L) {
                    // trimToMax runs before each insert, never before an update.
                    trimToMax();
                    ContentValues cv = this.toContentValues(item);
                    returnValue = database.insert(this.getTableName(), null, cv);
                }

                if (c != null) {
                    c.close();
                }
            }

            return returnValue;
        }

        long existingRowId;
        if (item != null && item.uuid != null && item.uuid.length() > 0) {
            existingRowId = this.findIdByUuid(item.uuid);
        } else {
            // Without a UUID the item can never match an existing row and is always inserted.
            existingRowId = 0L;
        }

        if (existingRowId > 0L) {
            return this.updateItemById(item, existingRowId);
        }

        trimToMax();
        ContentValues cv = this.toContentValues(item);
        return database.insert(this.getTableName(), null, cv);
    }

    /**
     * Sets server_update_time and UpdateTime to the same value, so the row no longer passes the
     * server-before-update test in exportToJson(true). Returns the count of rows changed, or -1
     * when no row has this UUID or the query fails.
     */
    public long updateServerVersionByUuid(String uuid, long serverTimestamp, int version) {
        // sqlEscapeString wraps the value in single quotes and doubles inner ones, for example
        // ab'c becomes 'ab''c'.
        String where = "UUID=" + DatabaseUtils.sqlEscapeString(uuid);
        Cursor c = database.query(true, this.getTableName(), new String[]{"_id"}, where, null, null, null, null, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    ContentValues cv = new ContentValues();
                    cv.put("server_update_time", serverTimestamp);
                    cv.put("UpdateTime", serverTimestamp);
                    cv.put("version", version);
                    return (long) database.update(this.getTableName(), cv, "_id=" + c.getString(0), null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                c.close();
            }
        }

        return -1L;
    }

    /**
     * Returns the _id of the first row with this UUID, or -1 when none exists; saveItem treats any
     * value of 0 or less as no match.
     */
    public long findIdByUuid(String uuid) {
        String[] selectedColumn = new String[]{"_id"};
        String where = "UUID=" + DatabaseUtils.sqlEscapeString(uuid);
        Cursor c = database.query(true, this.getTableName(), selectedColumn, where, null, null, null, null, null);
        long id = -1L;

        try {
            if (c != null && c.moveToFirst()) {
                id = c.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }

        }

        return id;
    }

    public boolean updateItemTags(long id, String tags) {
        String where = "_id=" + id;
        ContentValues cv = new ContentValues();
        cv.put("Tags", tags);
        cv.put("UpdateTime", System.currentTimeMillis() / 1000L);
        return database.update("favListV0", cv, where, null) > 0;
    }

    /**
     * Writes placeInfo.idsJson into the Tags column as given, with no reformatting into a comma
     * list.
     */
    public boolean updateItemNameAndTags(long id, PlaceInfo2 placeInfo) {
        String where = "_id=" + id;
        ContentValues cv = new ContentValues();
        cv.put("poi_name", placeInfo.name);
        cv.put("Tags", placeInfo.idsJson);
        cv.put("UpdateTime", System.currentTimeMillis() / 1000L);
        return database.update("favListV0", cv, where, null) > 0L;
    }

    /**
     * Selects rows whose location matches placeInfo.memo by LIKE and whose _id equals
     * placeInfo.flags, then sets use_frequency to placeInfo.status. The result reflects only the
     * last matching row's update and is false when nothing matches.
     */
    public boolean updateUseFrequency(PlaceInfo2 placeInfo) {
        String where = "location LIKE ? AND _id" + "=" + placeInfo.flags;
        Cursor c = database.query(true, this.getTableName(), null, where, new String[]{String.valueOf(placeInfo.memo)}, null, null, null, null);

        boolean returnValue = false;
        try {
            while (c.moveToNext()) {
                ContentValues cv = new ContentValues();
                cv.put("use_frequency", placeInfo.status);
                int nRows = database.update(this.getTableName(), cv, "_id=" + c.getString(0), null);
                if (nRows > 0) {
                    returnValue = true;
                } else {
                    returnValue = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }

        }

        return returnValue;
    }

    public boolean updateCategoryTagName(long id, String newTagName) {
        String where = "_id=" + id;
        ContentValues cv = new ContentValues();
        cv.put("favorite_tag_name", newTagName);
        cv.put("tag_update_time", System.currentTimeMillis() / 1000L);
        return database.update("categoryTags", cv, where, null) > 0L;
    }

    public boolean updateCategoryTagList(long id, String rawIds) {
        String where = "_id=" + id;
        ContentValues cv = new ContentValues();
        // Same bracket and space stripping as insertCategoryTag, so stored lists keep one format.
        cv.put("has_the_tag_raw_id_of_items_in_favorite_table", rawIds.replace("[", "").replace("]", "").replace(" ", ""));
        cv.put("tag_update_time", System.currentTimeMillis() / 1000L);
        return database.update("categoryTags", cv, where, null) > 0L;
    }

    /**
     * Runs one query per id and appends results in the order of idList; ids with no row add
     * nothing.
     */
    public ArrayList<PlaceInfo2> getItemsByIds(ArrayList<String> idList) {
        Objects.toString(idList);
        ArrayList<PlaceInfo2> list = new ArrayList();

        for (int i = 0; i < idList.size(); ++i) {
            String where = "_id=" + idList.get(i);
            Cursor c = database.query(true, this.getTableName(), null, where, null, null, null, "_id DESC", null);

            try {
                while (c.moveToNext()) {
                    PlaceInfo2 item = readItem(c);
                    list.add(item);
                    c.moveToNext();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) {
                    c.close();
                }

            }
        }

        return list;
    }

    /**
     * Returns null when no row has this id or the query throws.
     */
    public PlaceInfo2 getItemById(long id) {
        PlaceInfo2 item = null;
        String where = "_id=" + id;
        Cursor c = database.query(true, this.getTableName(), null, where, null, null, null, "_id DESC", null);

        try {
            while (c.moveToNext()) {
                item = readItem(c);
                c.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }

        }

        return item != null ? item : null;
    }

    /**
     * Newest tags first by _id, capped at getMaxCount rows; columns 0 to 2 are _id, tag name and
     * the raw id list. On an exception, the tags read so far are returned.
     */
    public ArrayList<FavTag> getCategoryTags() {
        ArrayList<FavTag> list = new ArrayList();
        String orderBy = "_id DESC";
        String limit = String.valueOf(this.getMaxCount());
        Cursor c = database.query("categoryTags", null, null, null, null, null, orderBy, limit);

        try {
            while (c != null && c.moveToNext()) {
                long id = c.getLong(0);
                String tagName = c.getString(1);
                String rawIds = c.getString(2);
                list.add(new FavTag(id, tagName, rawIds));
            }

            c.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        }
    }

    /**
     * Returns null when no tag has this id; a missing id list comes back as "" rather than null.
     */
    public FavTag getCategoryTagById(long id) {
        FavTag tag = null;
        String where = "_id=" + id;
        Cursor c = database.query(true, "categoryTags", null, where, null, null, null, "_id DESC", null);

        try {
            while (c.moveToNext()) {
                String tagName = c.getString(1);
                String rawIds = c.getString(2);
                if (rawIds == null || rawIds.length() <= 0) {
                    rawIds = "";
                }

                tag = new FavTag(id, tagName, rawIds);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }

        }

        return tag;
    }

    public boolean deleteCategoryTag(long id) {
        return database.delete("categoryTags", "_id=" + id, null) > 0;
    }

    public boolean deleteCategoryTagByName(String tagName) {
        return database.delete("categoryTags", "favorite_tag_name=?", new String[]{tagName}) > 0;
    }

    /**
     * Deleting the sqlite_sequence entry resets the AUTOINCREMENT counter, so the next inserted
     * tag gets _id 1 again.
     */
    public void clearCategoryTags() {
        database.delete("categoryTags", null, null);
        database.execSQL("delete from sqlite_sequence where name = 'categoryTags'");
    }

    /**
     * Reads column 1, server_update_time, of the first sync row; 0 when the table is empty or the
     * read fails.
     */
    public long getServerUpdateTime() {
        long serverUpdateTime = 0L;
        Cursor c = querySyncTimeStamp();

        try {
            if (c != null && c.moveToFirst()) {
                serverUpdateTime = c.getLong(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }

        }

        return serverUpdateTime;
    }

    /**
     * Reads column 2, client_update_time, of the first sync row, with the same 0 default as
     * getServerUpdateTime.
     */
    public long getClientUpdateTime() {
        long clientUpdateTime = 0L;
        Cursor c = querySyncTimeStamp();

        try {
            if (c != null && c.moveToFirst()) {
                clientUpdateTime = c.getLong(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }

        }

        return clientUpdateTime;
    }

    public Cursor querySyncTimeStamp() {
        return database.query(true, this.getSyncTableName(), null, null, null, null, null, null, null);
    }

    /**
     * Makes sure a sync row exists, then writes the same value to both server and client time on
     * row _id 1, which is the first row inserted into an empty table.
     */
    public boolean updateClientTimestamp(long clientTimestamp) {
        this.ensureSyncTimestamp();
        return this.updateSyncTimestamps(clientTimestamp, clientTimestamp, "1");
    }

    /**
     * Only the client time changes, set to the current time in seconds; the server time is left as
     * it was.
     */
    public boolean updateSyncTimestampNow() {
        long currentTimestamp = System.currentTimeMillis() / 1000L;
        this.ensureSyncTimestamp();
        return this.updateClientUpdateTime(currentTimestamp, "1");
    }

    /**
     * countFavorites counts syncTimeStamp rows, so this inserts a row only when that table is
     * empty, with server time 0.
     */
    public void ensureSyncTimestamp() {
        if (this.countFavorites() <= 0) {
            // client time is stored eight hours ahead
            this.insertSyncTimestamp(0L, System.currentTimeMillis() / 1000L + 28800L);
        }

    }

    /**
     * The where argument is an _id value that gets the "_id=" prefix added, for example "1"
     * becomes "_id=1". Returns the outcome for the first matching row, or false when no row
     * matches or the query throws.
     */
    public boolean updateClientUpdateTime(long clientTimestamp, String where) {
        where = "_id=" + where;
        Cursor c = database.query(true, this.getSyncTableName(), null, where, null, null, null, null, null);

        boolean updated;
        try {
            while (c.moveToNext()) {
                ContentValues cv = new ContentValues();
                cv.put("client_update_time", clientTimestamp);
                updated = database.update(this.getSyncTableName(), cv, "_id=" + c.getString(0), null) > 0L;
                return updated;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }

        }

        updated = false;
        return updated;
    }

    /**
     * Same lookup as updateClientUpdateTime, but writes both timestamps in one update.
     */
    public boolean updateSyncTimestamps(long serverTimestamp, long clientTimestamp, String where) {
        where = "_id=" + where;
        Cursor c = database.query(true, this.getSyncTableName(), null, where, null, null, null, null, null);

        boolean updated;
        try {
            while (c.moveToNext()) {
                ContentValues cv = new ContentValues();
                cv.put("server_update_time", serverTimestamp);
                cv.put("client_update_time", clientTimestamp);
                updated = database.update(this.getSyncTableName(), cv, "_id=" + c.getString(0), null) > 0L;
                return updated;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }

        }

        updated = false;
        return updated;
    }

    /**
     * A value of exactly two space-separated parts is joined with a comma, for example "north
     * east" becomes "north,east"; any other part count is returned unchanged, and null or empty
     * gives "".
     */
    public String formatRegion(String region) {
        String result = region;
        if (region != null && region.length() > 0) {
            String[] tempArray = region.split(" ");
            if (tempArray != null && tempArray.length == 2) {
                result = tempArray[0] + "," + tempArray[1];
            }
        } else {
            result = "";
        }

        return result;
    }

    public void importJson(JSONArray jsonArray) {
        this.importFromJson(jsonArray, false);
    }

    /**
     * Walks the array from last to first, so the first element is saved last and, when inserted,
     * gets the highest _id. A missing required field throws JSONException, which skips only that
     * element. Each element goes through saveItem, so isRouteBuffer chooses between buffer or
     * name-and-position matching and UUID matching.
     */
    public void importFromJson(JSONArray jsonArrayImport, boolean isRouteBuffer) {
        if (jsonArrayImport != null && jsonArrayImport.length() != 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            for (int i = jsonArrayImport.length() - 1; i >= 0; --i) {
                RoutePlanSummary item = new RoutePlanSummary();

                try {
                    JSONObject info = jsonArrayImport.getJSONObject(i);
                    item.poiName = info.getString("POIName");
                    item.poiImageId = info.getInt("POIImageID");
                    item.poiImageName = info.getString("POIImageName");
                    item.poiPhotoPath = info.optString("PhotoPath", null);
                    item.categoryName = info.getString("CategoryName");
                    item.phoneNumber = info.getString("PhoneNumber");
                    item.location = info.getString("Location");
                    item.lat = info.getDouble("Lat");
                    item.lon = info.getDouble("Lon");
                    item.bufferString = info.optString("BufferString", null);
                    item.bufferIndex = info.getInt("BufferIndex");
                    item.basicOption = info.getInt("BasicOption");
                    item.extraOption = info.getInt("ExtraOption");
                    String region = info.getString("Region");
                    item.region = this.formatRegion(region);
                    item.cRoad = info.getInt("CRoad");
                    String optString = jsonArrayImport.getJSONObject(i).getString("CreatedTime");

                    long createTime;
                    try {
                        // Parses in the default time zone and stores milliseconds; an unparseable
                        // value stores 0, which toJsonObject later formats as the epoch instant.
                        createTime = sdf.parse(optString).getTime();
                    } catch (Exception e) {
                        e.printStackTrace();
                        createTime = 0L;
                    }

                    item.createTime = createTime;
                    item.useFrequency = info.getInt("ClickCount");
                    item.uuid = info.getString("UUID");
                    // Both times come from the same UpdateTime value, so imported rows start out
                    // with no local change under exportToJson(true).
                    item.serverUpdateTime = (long) info.getInt("UpdateTime");
                    item.updateTime = (long) info.getInt("UpdateTime");
                    // optString returns "" when the key is absent, leaving tags empty; a non-empty
                    // value that is not a JSON array throws and skips the element.
                    String tagRawString = info.optString("Tags");
                    StringBuilder stringBuilder = new StringBuilder();
                    // Joins the array into the stored comma form, for example ["home","work"]
                    // becomes "home,work".
                    if (!tagRawString.isEmpty()) {
                        JSONArray tags = new JSONArray(tagRawString);
                        if (tags != null && tags.length() > 0) {
                            for (int k = 0; k < tags.length(); ++k) {
                                if (k == 0) {
                                    stringBuilder.append(tags.get(k));
                                } else {
                                    stringBuilder.append(",");
                                    stringBuilder.append(tags.get(k));
                                }
                            }
                        }
                    }

                    item.tags = stringBuilder.toString();
                    this.saveItem(item, isRouteBuffer);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * With isRouteBuffer false, every row is exported; with true, only rows whose
     * server_update_time is below UpdateTime, meaning rows changed locally after the last server
     * stamp. An empty table gives "[]".
     */
    public String exportToJson(boolean isRouteBuffer) {
        JSONArray jsonArray = new JSONArray();
        Cursor c = queryAll();

        try {
            if (c.moveToFirst()) {
                do {
                    RoutePlanSummary data = readDetail(c);
                    JSONObject object = this.toJsonObject(data);
                    if (!isRouteBuffer) {
                        jsonArray.put(object);
                    } else if (data.serverUpdateTime < data.updateTime) {
                        jsonArray.put(object);
                    }
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }

        }

        jsonArray.toString();
        return jsonArray.toString();
    }

    /**
     * Deletes every place only when rows exist, then imports the array; categoryTags and
     * syncTimeStamp are left as they were.
     */
    public void replaceAllFromJson(JSONArray jsonArrayImport, boolean isRouteBuffer) {
        Cursor c = queryAll();

        try {
            if (c.getCount() > 0) {
                this.deleteAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }

        }

        this.importFromJson(jsonArrayImport, isRouteBuffer);
        jsonArrayImport.toString();
    }

    /**
     * Fills fixed values for fields that are not stored (fID, ShareType, ShareFrom, Distance,
     * UploadTime). A null poiPhotoPath or bufferString leaves that key out, because org.json
     * removes a key that is put with null.
     */
    public JSONObject toJsonObject(RoutePlanSummary summary) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JSONObject obj = new JSONObject();

        try {
            obj.put("fID", 1);
            obj.put("ShareType", 0);
            obj.put("ShareFrom", "");
            obj.put("POIName", summary.poiName);
            obj.put("POIImageID", summary.poiImageId);
            // A five-character image name gets a leading zero, for example "12345" becomes
            // "012345".
            if (summary.poiImageName != null && summary.poiImageName.length() == 5) {
                obj.put("POIImageName", "0" + summary.poiImageName);
            } else {
                obj.put("POIImageName", summary.poiImageName);
            }

            obj.put("PhotoPath", summary.poiPhotoPath);
            obj.put("CategoryName", summary.categoryName);
            obj.put("Location", summary.location);
            obj.put("Lat", summary.lat);
            obj.put("Lon", summary.lon);
            obj.put("BufferIndex", summary.bufferIndex);
            obj.put("BasicOption", summary.basicOption);
            obj.put("ExtraOption", summary.extraOption);
            obj.put("Region", summary.region);
            obj.put("ClickCount", summary.useFrequency);
            obj.put("Distance", 0);
            obj.put("CRoad", summary.cRoad);
            if (summary.phoneNumber == null) {
                obj.put("PhoneNumber", "");
            } else {
                obj.put("PhoneNumber", summary.phoneNumber);
            }

            obj.put("BufferString", summary.bufferString);
            obj.put("UploadTime", "");
            obj.put("UUID", summary.uuid);
            obj.put("UpdateTime", summary.updateTime);
            // Empty pieces are skipped, so a stored "" becomes an empty JSON array rather than
            // [""].
            String[] tagsArray = summary.tags.split(",");
            if (tagsArray != null) {
                JSONArray tags = new JSONArray();

                for (int i = 0; i < tagsArray.length; ++i) {
                    if (!tagsArray[i].isEmpty()) {
                        tags.put(tagsArray[i]);
                    }
                }

                obj.put("Tags", tags);
            } else {
                obj.put("Tags", "[]");
            }

            // Formats createTime as milliseconds in the default time zone, matching how
            // importFromJson parses it.
            obj.put("CreatedTime", sdf.format(summary.createTime));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return obj;
    }

    /**
     * Counts rows of the syncTimeStamp table, not favListV0, capped at getMaxCount; returns 0 when
     * the query gives no cursor or throws.
     */
    public int countFavorites() {
        int count = 0;
        Cursor c = database.query(this.getSyncTableName(), null, null, null, null, null, "_id DESC", String.valueOf(this.getMaxCount()));

        try {
            if (c != null) {
                count = c.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }

        }

        return count;
    }
}
