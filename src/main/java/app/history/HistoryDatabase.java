/*
 * Stores history records in a SQLite table named HistoryRecord, whose file lives in a user data
 * directory resolved from the first context passed in. The constructor builds an OpenHelper at
 * schema version 2, and the base adapter reaches it through getOpenHelper, getTableName and
 * getMaxCount. hasRecord and deleteRecord both match the poi_name column with LIKE on the database
 * handle inherited from the base adapter; hasRecord only counts matches, while deleteRecord
 * removes a single row by its _id.
 */
package app.history;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;

import com.tortafen.utility.AppUtils;
import com.tortafen.utility.MapStorageManager;

public class HistoryDatabase extends BaseDbAdapter {
    /**
     * Shared by every instance and assigned only while null, so the directory from the first
     * constructed context is reused by all later ones; OpenHelper reads it through
     * getDataDirectory.
     */
    private static String dataDirectory;
    private final OpenHelper helper;

    public HistoryDatabase(final Context context) {
        this(context, "HistoryRecord.db");
    }

    public HistoryDatabase(final Context context, final String dbName) {
        if (dataDirectory == null) {
            dataDirectory = MapStorageManager.getUserDataDir(context);
        }
        // Version 2 means a file created at version 1 is brought up to date through onUpgrade
        // instead of being recreated.
        helper = new OpenHelper(context, dbName, null, 2);
    }

    static String getDataDirectory() {
        return dataDirectory;
    }

    public boolean hasRecord(final String text) {
        boolean result = false;
        // The text goes into the clause after AppUtils quote escaping, while % and _ keep their
        // LIKE wildcard meaning, so a text such as a% matches any name beginning with a.
        final String whereClause =
                "poi_name LIKE '" + AppUtils.TextHelper.escapeSqlQuotes(text) + "'";

        // Distinct query over all columns; only the row count is read from the cursor.
        final Cursor cursor = database.query(true, getTableName(),
                null, whereClause, null, null, null, null, null);
        try {
            // Any positive count means at least one match; an exception while counting leaves the
            // result false.
            if (cursor.getCount() > 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public boolean deleteRecord(final String text) {
        boolean isSuccess = false;
        // Backslash is declared as the LIKE escape character so the argument below can match
        // wildcard characters literally.
        final String whereClause = "poi_name LIKE ? ESCAPE '\\'";
        // Backslashes are doubled first so the escapes added for % and _ are not doubled again;
        // for example 50%_off becomes 50\%\_off, and a null text becomes the literal string null.
        final String[] whereArgs = {String.valueOf(text)
                .replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_")};

        final Cursor c = database.query(true, getTableName(),
                null, whereClause, whereArgs, null, null, null, null);
        try {
            // Only the first matching record is deleted.
            if (c.moveToNext()) {
                // Column 0 is _id because all columns are selected and _id comes first in the
                // table definition; the delete targets that id rather than the name.
                final String pWhereClause = "_id=" + c.getString(0);
                final int nDelCnt =
                        database.delete(getTableName(), pWhereClause, null);
                if (nDelCnt > 0) {
                    isSuccess = true;
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // False when nothing matched, when the delete affected no row, or when an exception was
        // caught.
        return isSuccess;
    }

    // SQLiteOpenHelper provides the basic framework for using database. In most cases
    // except having a special function, this class is straightforward to override.
    private static class OpenHelper extends SQLiteOpenHelper {
        // The database file is always HistoryRecord.db in the user data directory;
        // the name argument is not used.
        public OpenHelper(final Context context, final String name,
                          final SQLiteDatabase.CursorFactory factory, final int version) {
            // No separator is inserted between the directory string and the file name.
            super(context, getDataDirectory() + "HistoryRecord.db", factory, version);
        }

        /**
         * Adds the same five trailing columns that onCreate defines, so an upgraded version-1
         * table ends with the same column set as a newly created one.
         */
        void addColumns(@NonNull final SQLiteDatabase db) {
            db.execSQL("ALTER TABLE HistoryRecord ADD COLUMN UUID TEXT");
            db.execSQL("ALTER TABLE HistoryRecord ADD COLUMN server_update_time INTEGER");
            db.execSQL("ALTER TABLE HistoryRecord ADD COLUMN UpdateTime INTEGER");
            db.execSQL("ALTER TABLE HistoryRecord ADD COLUMN version INTEGER");
            db.execSQL("ALTER TABLE HistoryRecord ADD COLUMN Tags TEXT");
        }

        @Override
        public void onCreate(final SQLiteDatabase db) {
            final String sqlSmt = "CREATE TABLE HistoryRecord (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "poi_name TEXT," +
                    "poi_image_id INTEGER," +
                    "poi_image_name TEXT," +
                    "poi_photo_path TEXT," +
                    "category_name TEXT," +
                    "phone_number TEXT," +
                    "location TEXT," +
                    "lat REAL," +
                    "lon REAL," +
                    "buffer_string TEXT," +
                    "buffer_index INTEGER," +
                    "basic_option INTEGER," +
                    "extra_option INTEGER," +
                    "region TEXT," +
                    "create_time LONG," +
                    "use_frequency INTEGER," +
                    "CRoad INTEGER," +
                    "UUID TEXT," +
                    "server_update_time INTEGER," +
                    "UpdateTime INTEGER," +
                    "version INTEGER," +
                    "Tags TEXT" +
                    ");";

            db.execSQL(sqlSmt);
        }

        @Override
        public void onUpgrade(final SQLiteDatabase db,
                              final int oldVersion, final int newVersion) {
            // Only the exact step from 1 to 2 keeps existing rows; any other pair drops the table
            // with all its history and recreates it empty.
            if (oldVersion == 1 && newVersion == 2) {
                // Modify the table layout
                addColumns(db);
            } else {
                // delete all data and rebuild the database
                db.execSQL("DROP TABLE IF EXISTS HistoryRecord");
                onCreate(db);
            }
        }
    }

    @Override
    public SQLiteOpenHelper getOpenHelper() {
        return helper;
    }

    @NonNull
    @Override
    public String getTableName() {
        return "HistoryRecord";
    }

    @Override
    public int getMaxCount() {
        // Fixed cap of 200 reported to the base adapter.
        return 200;
    }
}
