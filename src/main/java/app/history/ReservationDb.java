/*
 * Keeps place records in one SQLite table and converts between rows and PlaceInfo2 or
 * NDB_RESULT_MIX objects by fixed column position. Most reads and writes find a row by a
 * three-part key of name, create_time and use_frequency. Each part is wrapped in % for LIKE, so
 * partial matches count. Both insert methods call trimToMax first. markAsSaved switches
 * extra_option from 0 to 1, and getUnsavedRecords filters on that flag. The nested helper builds
 * the file path from a directory that the first constructor call caches statically. Every
 * index-based read relies on the column order in onCreate.
 */
package app.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tortafen.engine.model.KwPosition;
import com.tortafen.engine.struct.NDB_POI_BODY_INFO;
import com.tortafen.model.NDB_RESULT_MIX;
import com.tortafen.model.PlaceInfo2;
import com.tortafen.utility.MapStorageManager;

import app.navi2.NaviBridge;

import java.util.ArrayList;
import java.util.UUID;

public class ReservationDb extends BaseDbAdapter {

	private final ReservationDbHelper openHelper;
	/**
	 * Resolved from the first Context passed to any constructor and then shared by every instance;
	 * the helper reads it while building its file path.
	 */
	private static String dbDirectory;

	public ReservationDb(Context context) {
		this(context, "ReservationDB.db");
	}

	public ReservationDb(Context context, String databaseName) {
		if (dbDirectory == null) {
			dbDirectory = MapStorageManager.getUserDataDir(context);
		}
		// Built only after dbDirectory is set, because the helper's constructor reads it; schema
		// version 1 is passed.
		openHelper = new ReservationDbHelper(context, databaseName, null, 1);
	}

	@Override
	public SQLiteOpenHelper getOpenHelper() {
		return openHelper;
	}

	@Override
	public String getTableName() {
		return "ReservationDB";
	}

	@Override
	public int getMaxCount() {
		return 200;
	}

	static String getDbDirectory() {
		return dbDirectory;
	}

	/**
	 * Tolerates a null cursor and prints any exception instead of rethrowing it, so finally blocks
	 * can call it even when the query never ran.
	 */
	private void closeCursor(Cursor targetCursor) {
		try {
			if (targetCursor != null){
				targetCursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns distinct rows whose create_time and use_frequency contain the given numbers as text,
	 * newest _id first; with frequency 1, rows holding 1, 10 or 21 all match.
	 */
	private Cursor queryByTimeAndFrequency(long targetTimeMillis, int frequency) {
		String[] uriPath = new String[2];
		uriPath[0] = "%" + targetTimeMillis + "%";
		uriPath[1] = "%" + frequency + "%";
		return database.query(true, getTableName(), null, "create_time LIKE ? AND use_frequency LIKE ?", uriPath,
					null, null, "_id DESC", null);
	}

	/**
	 * Maps a row by the positions set in onCreate: memo from location (7), imageUrl from
	 * phone_number (6), category from poi_image_id (2), status from use_frequency (16), score from
	 * extra_option (13), count from basic_option (12). The cursor is not moved here, so the caller
	 * must already have it on a row; it returns null only for a null or empty cursor.
	 */
	private PlaceInfo2 cursorToRecord(Cursor cursor) {
		if (cursor != null && cursor.getCount() > 0) {
			PlaceInfo2 record = new PlaceInfo2();
			// _id is read as text and parsed, so flags holds the row id.
			record.flags = Integer.valueOf(cursor.getString(0));
			record.name = cursor.getString(1);
			record.memo = cursor.getString(7);
			record.imageUrl = cursor.getString(6);
			record.category = cursor.getInt(2);
			record.status = cursor.getInt(16);
			record.score = cursor.getInt(13);
			record.latitude = cursor.getDouble(8);
			record.longitude = cursor.getDouble(9);
			record.title = cursor.getString(14);
			record.timestamp = cursor.getLong(15);
			record.count = cursor.getInt(12);
			record.extra = cursor.getString(10);
			record.pageNumber = cursor.getInt(17);
			// A null Tags column reads as "[]" and a null UUID as an empty string; insertFromMix
			// never writes UUID.
			record.idsJson = cursor.getString(22) == null ? "[]" : cursor
					.getString(22);
			record.tag = cursor.getString(18) == null ? "" : cursor.getString(18);
			// Zero or negative values become 0, so the version of -1 written by both insert
			// methods reads back as extraFlag 0.
			record.extraFlag = cursor.getInt(21) > 0 ? cursor.getInt(21) : 0;
			record.visits = cursor.getInt(19) > 0 ? cursor.getInt(19) : 0;
			record.extraCount = cursor.getInt(20) > 0 ? cursor.getInt(20) : 0;
			return record;
		} else {
			return null;
		}
	}

	/**
	 * Walks every row from queryAll and deletes by _id each one whose create_time is below the
	 * cutoff: with a cutoff of 500, a row at 499 is deleted and a row at 500 stays. Errors are
	 * printed, and deletes made before the error remain.
	 */
	public void deleteOlderThan(long targetTimeMillis){
		try (Cursor cursor = queryAll()) {
			while (cursor.moveToNext()) {
				long timestamp = cursor.getLong(15);
				if (timestamp < targetTimeMillis) {
					database.delete(getTableName(), "_id=" + cursor.getString(0),
							null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*** Add Data ***/
	public long insertRecord(PlaceInfo2 record, long timestamp ,int frequence ,String Tags) {
		// Returns 0 without writing when record is null; otherwise it returns the result of
		// SQLiteDatabase.insert, which is -1 on failure.
		long id = 0L;
		if (record != null) {
			trimToMax();
			ContentValues values = new ContentValues();
			values.put("poi_name", record.name);
			values.put("poi_image_id", -1);
			values.put("poi_image_name", "");
			// Columns do not match the fields by name: poi_photo_path takes phone, category_name
			// takes website, phone_number takes imageUrl and location takes memo. cursorToRecord
			// reads phone_number and location back into imageUrl and memo.
			values.put("poi_photo_path", record.phone);
			if (record.website == null) {
				values.put("category_name", "");
			} else {
				values.put("category_name", record.website);
			}
			values.put("phone_number", record.imageUrl);
			values.put("location", record.memo);
			values.put("lat", record.latitude);
			values.put("lon", record.longitude);
			if (record.extra == null) {
				values.put("buffer_string", "");
			} else {
				values.put("buffer_string", record.extra);
			}
			values.put("buffer_index", -1);
			values.put("basic_option", record.count);
			values.put("extra_option", 0);
			if (record.title == null) {
				values.put("region", "");
			} else {
				values.put("region", record.title);
			}
			values.put("create_time", timestamp);
			values.put("use_frequency", frequence);
			values.put("CRoad", record.pageNumber);
			// tag must be non-null. An empty tag is replaced by a random UUID, which is also
			// written into the caller's record.
			if (record.tag.length() == 0) {
				record.tag = UUID.randomUUID().toString();
			}
			values.put("UUID", record.tag);
			values.put("server_update_time", record.visits);
			// UpdateTime stores whole seconds, so a timestamp of 5500 ms is stored as 5.
			values.put("UpdateTime", timestamp / 1000);
			values.put("Tags", Tags);
			values.put("version", -1);
			id = database.insert(getTableName(), null, values);
		}
		return id;
	}
	
	/**
	 * Uses the same row layout as insertRecord, but takes coordinates from dbResult x and y
	 * through NaviBridge and basic_option from the argument. No UUID is written, so that column
	 * stays null. record.dbResult must be non-null.
	 */
	public long insertFromMix(NDB_RESULT_MIX record, int basicOption, long timestamp ,int frequence ,String Tags) {
		long id = 0L;
		// A null Tags argument is stored as an empty string, so these rows never hold a null Tags
		// value.
		Tags = Tags == null ? "" : Tags;
		if (record!=null) {
			trimToMax();
			ContentValues values = new ContentValues();
			values.put("poi_name", record.name);
			values.put("poi_image_id", -1);
			values.put("poi_image_name", "");
			values.put("poi_photo_path", "");
			values.put("category_name", "");
			values.put("phone_number", record.telephone == null ? "" : record.telephone);
			KwPosition pos = NaviBridge.Coordinates.toKwPosition(
					record.dbResult.x,
					record.dbResult.y);
			values.put("lat", pos.getLat());
			values.put("lon", pos.getLon());
			NDB_POI_BODY_INFO info = record.mPOIBodyInfo;
			values.put("buffer_string", (info == null || info.ubcode == null) ? "" : info.ubcode);
			// The address is left empty for basic options 15 and 9
			boolean isSpecialCase = ((basicOption == 15 || basicOption == 9)? true : false);
			values.put("location", isSpecialCase? "" : (record.address == null? "" : record.address));
			values.put("buffer_index", -1);
			values.put("basic_option", basicOption);
			values.put("extra_option", 0);
			values.put("region", record.admin_name != null ? record.admin_name : "");
			values.put("create_time", timestamp);
			values.put("use_frequency", frequence);
			values.put("CRoad", record.dbResult.roadid_and_se);
			values.put("server_update_time", 0);
			values.put("UpdateTime", timestamp / 1000);
			values.put("Tags", Tags);
			values.put("version", -1);
			id = database.insert(getTableName(), null, values);
		}
		return id;
	}

	/*** Read Data ***/
	public boolean existsRecord(String targetName,long timestamp,int frequence) {
		// True when at least one row matches the name, create_time and use_frequency key. Each
		// part is a substring match, and any % or _ inside targetName acts as a LIKE wildcard. A
		// query error gives false.
		Cursor cursor = null;
		try{
			String[] uriPath = new String[3];
			uriPath[0] = "%" + targetName + "%";
			uriPath[1] = "%" + timestamp + "%";
			uriPath[2] = "%" + frequence + "%";
			cursor = database.query(true, getTableName(), null,
					"poi_name LIKE ? AND create_time LIKE ? AND use_frequency LIKE ?", uriPath, null, null, null, null);
			if(cursor.getCount() >0)
				return true;
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			closeCursor(cursor);
		}
		return false;
	}

	/**
	 * Keeps rows whose extra_option is still 0, which markAsSaved has not switched to 1. The list
	 * is newest first and is empty on error.
	 */
	public ArrayList<PlaceInfo2> getUnsavedRecords(long targetTimeMillis, int frequency) {
		ArrayList<PlaceInfo2> records = new ArrayList<PlaceInfo2>();
		Cursor cursor = null;
		try {
		// The database is opened for this call and closed once the loop ends.
		openWritable();
			cursor = queryByTimeAndFrequency(targetTimeMillis, frequency);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					if (cursor.getInt(13) == 0) {
						records.add(cursorToRecord(cursor));
					}
				}
			}
			close();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeCursor(cursor);
		}
		return records;
	}

	/**
	 * Returns the Tags column of the first row matching the substring key. It returns an empty
	 * string when nothing matches or the query fails, and null when that row's Tags is null.
	 */
	public String getTagsByKey(String targetName,long timestamp,int frequency) {
		Cursor cursor = null;
		try{
			String[] uriPath = new String[3];
			uriPath[0] = "%" + targetName + "%";
			uriPath[1] = "%" + timestamp + "%";
			uriPath[2] = "%" + frequency + "%";
			cursor = database.query(true, getTableName(), null,
					"poi_name LIKE ? AND create_time LIKE ? AND use_frequency LIKE ?", uriPath, null, null, null, null);
			if(cursor.moveToNext()){
				return cursor.getString(22);
			}else{
				return "";
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			closeCursor(cursor);
		}
		return "";
	}
	
	/**
	 * Keeps rows newer than timestamp, plus rows exactly at timestamp whose use_frequency is at
	 * least status. With timestamp 100 and status 2: a row at 100 with frequency 3 is kept, a row
	 * at 100 with frequency 1 is not, and a row at 101 with frequency 0 is kept.
	 */
	public ArrayList<PlaceInfo2> getRecordsSince(long timestamp,int status){
		ArrayList<PlaceInfo2> records = new ArrayList<PlaceInfo2>();
		Cursor cursor = null;
		try {
			openWritable();
			cursor = queryAll();
			while (cursor.moveToNext()) {
				long cursorTimestamp = cursor.getLong(15);
				int cursorStatus = cursor.getInt(16);
				if (cursorTimestamp == timestamp && cursorStatus >= status) {
					records.add(cursorToRecord(cursor));
				} else if (cursorTimestamp > timestamp) {
					records.add(cursorToRecord(cursor));
				}
			}
			close();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeCursor(cursor);
		}
		return records;
	}

	/*** Update Data ***/
	public void markAsSaved(String targetName,long timestamp,int frequence){
		// Rewrites every column of the first row matching the substring key, copying the current
		// values and forcing extra_option to 1, which drops the row from getUnsavedRecords. No
		// match leaves the table unchanged; query or update errors reach the caller.
		String[] uriPath = new String[3];
		uriPath[0] = "%" + targetName + "%";
		uriPath[1] = "%" + timestamp + "%";
		uriPath[2] = "%" + frequence + "%";
		Cursor cursor = database.query(true, getTableName(), null,
				"poi_name LIKE ? AND create_time LIKE ? AND use_frequency LIKE ?", uriPath, null, null, null, null);
		if(cursor.moveToNext()){
			ContentValues values = new ContentValues();
			values.put("poi_name", cursor.getString(1));
			values.put("poi_image_id", cursor.getInt(2));
			values.put("poi_image_name", cursor.getString(3));
			values.put("poi_photo_path",cursor.getString(4));
			values.put("category_name",cursor.getString(5));
			values.put("phone_number",cursor.getString(6));
			values.put("lat", cursor.getDouble(8));
			values.put("lon", cursor.getDouble(9));
			values.put("buffer_string", cursor.getString(10));
			values.put("location", cursor.getString(7));
			values.put("buffer_index",cursor.getInt(11));
			values.put("basic_option", cursor.getInt(12));
			values.put("extra_option", 1);
			values.put("region", cursor.getString(14));
			values.put("create_time", cursor.getLong(15));
			values.put("use_frequency", cursor.getInt(16));
			values.put("CRoad", cursor.getInt(17));
			values.put("UUID", cursor.getString(18));
			values.put("server_update_time", cursor.getInt(19));
			values.put("UpdateTime",cursor.getInt(20));
			values.put("Tags", cursor.getString(22));
			values.put("version", cursor.getInt(21));
			database.update(getTableName(), values, "_id=" + cursor.getString(0), null);
		}
		closeCursor(cursor);
	}
	
	public void updateTags(String targetName,long timestamp,int frequence,String newTags){
		// Does the same copy and update as markAsSaved, but replaces only Tags and keeps
		// extra_option as stored.
		String[] uriPath = new String[3];
		uriPath[0] = "%" + targetName + "%";
		uriPath[1] = "%" + timestamp + "%";
		uriPath[2] = "%" + frequence + "%";
		Cursor cursor = database.query(true, getTableName(), null,
				"poi_name LIKE ? AND create_time LIKE ? AND use_frequency LIKE ?", uriPath, null, null, null, null);
		if(cursor.moveToNext()){
			ContentValues values = new ContentValues();
			values.put("poi_name", cursor.getString(1));
			values.put("poi_image_id", cursor.getInt(2));
			values.put("poi_image_name", cursor.getString(3));
			values.put("poi_photo_path",cursor.getString(4));
			values.put("category_name",cursor.getString(5));
			values.put("phone_number",cursor.getString(6));
			values.put("lat", cursor.getDouble(8));
			values.put("lon", cursor.getDouble(9));
			values.put("buffer_string", cursor.getString(10));
			values.put("location", cursor.getString(7));
			values.put("buffer_index",cursor.getInt(11));
			values.put("basic_option", cursor.getInt(12));
			values.put("extra_option", cursor.getInt(13));
			values.put("region", cursor.getString(14));
			values.put("create_time", cursor.getLong(15));
			values.put("use_frequency", cursor.getInt(16));
			values.put("CRoad", cursor.getInt(17));
			values.put("UUID", cursor.getString(18));
			values.put("server_update_time", cursor.getInt(19));
			values.put("UpdateTime",cursor.getInt(20));
			values.put("Tags", newTags);
			values.put("version", cursor.getInt(21));
			database.update(getTableName(), values, "_id=" + cursor.getString(0), null);
		}
		closeCursor(cursor);
	}
	
	/*** Delete Data ***/
	public boolean deleteByKey(String targetName,long timestamp,int frequence) {
		// Deletes only the first row matching the substring key and returns true when that delete
		// removed a row; no match or an error gives false.
		String[] uriPath = new String[3];
		Cursor cursor = null;
		try {
			uriPath[0] = "%" + targetName + "%";
			uriPath[1] = "%" + timestamp + "%";
			uriPath[2] = "%" + frequence + "%";
			cursor = database.query(true, getTableName(), null,
					"poi_name LIKE ? AND create_time LIKE ? AND use_frequency LIKE ?", uriPath, null, null, null, null);
			if (cursor.moveToNext()) {
				return database.delete(getTableName(),
						"_id=" + cursor.getString(0), null) > 0 ? true : false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return false;
	}

	private static class ReservationDbHelper extends SQLiteOpenHelper {

		// The file name is fixed; the name argument is not used
		public ReservationDbHelper(Context context, String name,SQLiteDatabase.CursorFactory factory, int version) {
			// The cached directory and the file name are joined as they are, with no separator
			// added.
			super(context, ReservationDb.getDbDirectory() + "ReservationDB.db", factory, version);
		}

		/* v1 to v2 */
		void addNewColumns(SQLiteDatabase db) {
			// Adds the five later columns in the same order as onCreate, so indexes 18 to 22 mean
			// the same in upgraded and newly created files.
			db.execSQL("ALTER TABLE ReservationDB ADD COLUMN UUID INTEGER");
			db.execSQL("ALTER TABLE ReservationDB ADD COLUMN server_update_time INTEGER");
			db.execSQL("ALTER TABLE ReservationDB ADD COLUMN UpdateTime INTEGER");
			db.execSQL("ALTER TABLE ReservationDB ADD COLUMN version INTEGER");
			db.execSQL("ALTER TABLE ReservationDB ADD COLUMN Tags TEXT");
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// This column order sets the indexes used throughout the class: _id is 0, poi_name 1,
			// location 7, lat 8, lon 9, extra_option 13, create_time 15, use_frequency 16, UUID 18
			// and Tags 22.
			db.execSQL("CREATE TABLE ReservationDB ("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "poi_name TEXT," + "poi_image_id INTEGER,"
					+ "poi_image_name TEXT," + "poi_photo_path TEXT,"
					+ "category_name TEXT," + "phone_number TEXT,"
					+ "location TEXT," + "lat REAL," + "lon REAL,"
					+ "buffer_string TEXT," + "buffer_index INTEGER,"
					+ "basic_option INTEGER," + "extra_option INTEGER,"
					+ "region TEXT," + "create_time LONG,"
					+ "use_frequency INTEGER," + "CRoad INTEGER,"
					+ "UUID TEXT,"
					+ "server_update_time INTEGER,"
					+ "UpdateTime INTEGER,"
					+ "version INTEGER,"
					+ "Tags TEXT);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Only the step from version 1 to 2 keeps existing rows; any other version change
			// drops the table and every record before recreating it.
			if (oldVersion == 1 && newVersion == 2) {
				addNewColumns(db);
			} else {
				db.execSQL("DROP TABLE IF EXISTS ReservationDB");
				onCreate(db);
			}
		}

	}

}
