/*
 * Stores and reads place records in one SQLite table whose name and row limit each subclass
 * supplies, building on the shared handle and open count from SqliteDbHolder. The insert methods
 * turn place objects or search results into one ContentValues row each, and readItem and
 * readDetail map a cursor row back by column position. Lookups return the matching _id, or -1 when
 * nothing matches or the query throws. Except for loadAll, which opens and closes the handle
 * itself, every method uses `database` as it is, so the caller must have called openWritable
 * first.
 */
package app.history;

import android.content.ContentValues;
import android.database.Cursor;

import com.tortafen.engine.model.KwPosition;
import com.tortafen.engine.struct.NDB_POI_BODY_INFO;
import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.model.NDB_RESULT_MIX;
import com.tortafen.model.PlaceInfo2;
import com.tortafen.model.Poi;
import com.tortafen.model.RoutePlanSummary;
import com.tortafen.navi.PoiSearch;
import com.tortafen.utility.AppConfig;
import com.tortafen.utility.AppUtils;

import app.navi2.NaviBridge;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class BaseDbAdapter extends SqliteDbHolder
{
	public static final boolean debug = AppConfig.debugFlag;
	private static final String TAG = AppConfig.favoritePrefix + "BaseDBAdapter";

    /**
     * Row ids in the same order as the last list built by loadAll or searchByName; loadAll
     * replaces the list, while searchByName appends to whatever is already there.
     */
    private ArrayList ids;

	/**
	 * Row limit for the table, used as the LIMIT in queryAll and getRowCount and as the threshold
	 * in trimToMax.
	 */
	public abstract int getMaxCount();

	public abstract String getTableName();

	public Cursor queryAll()
	{
		// Newest rows first by _id, capped at getMaxCount rows.
		return database.query(getTableName(), null, null, null, null, null, "_id DESC", String.valueOf(getMaxCount()));
	}

    public Cursor queryByName(String name)
    {
        // Substring match on poi_name; the name has its quotes escaped before being placed inside
        // the quoted literal. The query below is DISTINCT and sorted newest first, with no row
        // limit.
        String where = "poi_name LIKE '%" + AppUtils.TextHelper.escapeSqlQuotes(name) + "%'";
        return database.query(true, getTableName(), null, where, null, null, null, "_id DESC", null);
    }

	public boolean deleteById(long rowId)
	{
		return database.delete(getTableName(), "_id=" + rowId, null) > 0;
	}
	
	
	public boolean deleteMatching(long historyID)
	{
		// Looks the row up first and deletes only if it exists, so the result is false both when
		// no row has this id and when the query throws.
		String where = "_id=" + historyID;
		Cursor c = database.query(true, getTableName(), null,
                where, null,
                null, null, null, null);
		try {
			while (c.moveToNext()) {
				// Deletes by the value of the first column of the found row and returns at once,
				// so at most one row is removed.
				return database.delete(getTableName(), "_id=" + c.getString(0), null) > 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
		}
		
		return false;
	}

	public void deleteAll()
	{
		database.delete(getTableName(), null, null);
		// Also removes the table's entry from sqlite_sequence, so an AUTOINCREMENT _id starts
		// again from 1 after the table is emptied.
		database.execSQL("delete from sqlite_sequence where name = '" + getTableName() + "'");
	}

	// Drops the oldest row once the table has reached its maximum size.
	void trimToMax()
	{
		// getRowCount is capped at getMaxCount by its LIMIT, so it can reach but never exceed the
		// limit; with a limit of 30 and 30 rows, the oldest row is deleted and the insert that
		// follows brings the count back to 30.
		if (getRowCount() == getMaxCount()) {
			deleteById(getMinId());
		}
	}

	public ArrayList searchByName(String keyword)
	{
        ArrayList list = new ArrayList();
        Cursor c = queryByName(keyword);
        // Created only if absent, so ids keeps entries from earlier calls and grows on every
        // search.
        if (ids == null)
            ids = new ArrayList();
        try {
            while (c.moveToNext())
            {
                // The first moveToNext puts the cursor on row 0; the inner loop then reads all
                // `count` rows, advancing after each, which leaves the cursor past the last row so
                // the outer loop stops. With 3 rows it reads rows 0, 1 and 2, and the next outer
                // moveToNext returns false.
                int count = c.getCount();
                if (count > 0)
                {
                    for (int i = 0; i < count; i++)
                    {
                        Long id = Long.valueOf(c.getLong(0));
                        ids.add(id);

                        list.add(readItem(c));

                        c.moveToNext();
                    }
                }
            }
        }
        catch (Exception localException1)
        {
            localException1.printStackTrace();
        }
        finally
        {
            if (c != null)
                c.close();
        }
        return list;
	}

    /**
     * Opens the database, reads up to getMaxCount rows newest first, and rebuilds ids so that
     * ids.get(i) is the _id of the i-th returned item. The handle is closed after the cursor, so
     * the open count from SqliteDbHolder goes back to where it was.
     */
    public ArrayList<PlaceInfo2> loadAll()
	{
		openWritable();

		Cursor c = queryAll();
		ids = new ArrayList();
		ArrayList list = new ArrayList();
        try {
            while (c.moveToNext())
            {
                int count = c.getCount();

                if (count > 0)
                {
                    for (int i = 0; i < count; i++)
                    {
                        long _id = c.getLong(0);
                        ids.add(Long.valueOf(_id));

                        list.add(readItem(c));

                        c.moveToNext();
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (c != null)
                c.close();
        }
        close();
		return list;
	}

	public List<Long> getIds()
	{
		// Returns the field itself rather than a copy; it is null until loadAll or searchByName
		// has run.
		return this.ids;
	}

	public int getRowCount()
	{
		// Counts only rows with a nonzero _id, and because of the LIMIT the result is at most
		// getMaxCount.
		Cursor c = database.query(getTableName(), null, "_id!=0", null, null, null, "_id DESC", String.valueOf(getMaxCount()));
		if (c == null)
			return 0;

		int count;
        try
        {
            count = c.getCount();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // A failed count is reported as 0, which trimToMax treats as a table with room left.
            return 0;
        }
        finally
        {
            if (c != null)
                c.close();
        }
		return count;
	}

	public int getMinId()
	{
		// The smallest _id is the oldest row under AUTOINCREMENT ordering, which is the row
		// trimToMax removes.
		String sql = "SELECT MIN(_id) FROM " + getTableName();
		Cursor c = database.rawQuery(sql, new String[0]);
        int min_id = -1;
		try
        {
            if ((c == null) || (c.getCount() <= 0) || (!c.moveToFirst()))
                return -1;
            min_id = c.getInt(0);
        }
        catch (Exception localException1)
        {
            localException1.printStackTrace();
            return -1;
        }
        finally
        {
            if (c != null)
                c.close();
        }
		return min_id;
	}

	/**
	 * Builds a PlaceInfo2 from the current cursor row by column position, returning null for a
	 * null or empty cursor. The positions are the ones readDetail reads: 12 is what readDetail
	 * calls basicOption and insertPlaceInfo fills from item.count, 16 use_frequency from status,
	 * 17 CRoad from pageNumber, 18 UUID from tag, 19 server_update_time from visits, and 22 Tags
	 * from idsJson. Null text columns become "[]" or "", and negative values in columns 19 to 21
	 * become 0.
	 */
	PlaceInfo2 readItem(Cursor c)
	{
		if ((c == null) || (c.getCount() <= 0))
			return null;

		PlaceInfo2 item = new PlaceInfo2();
		// Column 0 is read as text and parsed, so a null value in that column would throw here.
		item.flags = Integer.valueOf(c.getString(0));
		item.name = c.getString(1);
        item.memo = c.getString(7);
        item.imageUrl = c.getString(6);
        item.category = c.getInt(2);
        item.status = c.getInt(16);
        item.latitude = c.getDouble(8);
        item.longitude = c.getDouble(9);
        item.title = c.getString(14);
        item.timestamp = c.getLong(15);
        item.count = c.getInt(12);
        item.extra = c.getString(10);
        item.pageNumber = c.getInt(17);
        item.idsJson = (c.getString(22) == null) ? "[]" : c.getString(22);
        item.tag = (c.getString(18) == null) ? "" : c.getString(18);
        item.extraFlag = (c.getInt(21) > 0) ? c.getInt(21) : 0;
        item.visits = (c.getInt(19) > 0) ? c.getInt(19) : (int) 0;
        item.extraCount = (c.getInt(20) > 0) ? c.getInt(20) : (int) 0;
		return item;
	}
	
	/**
	 * Maps all 23 columns in positional order into a RoutePlanSummary. Columns 19 and 20 are read
	 * as int and widened to long; UpdateTime is written as seconds, which fits in an int.
	 */
	public RoutePlanSummary readDetail(Cursor c)
	{
		RoutePlanSummary detail = new RoutePlanSummary();
		detail.poiName = c.getString(1);
		detail.poiImageId = c.getInt(2);
		detail.poiImageName = c.getString(3);
		detail.poiPhotoPath = c.getString(4);
		detail.categoryName = c.getString(5);
		detail.phoneNumber = c.getString(6);
		detail.location = c.getString(7);
		detail.lat = c.getDouble(8);
		detail.lon = c.getDouble(9);
		detail.bufferString = c.getString(10);
		detail.bufferIndex = c.getInt(11);
		detail.basicOption = c.getInt(12);
		detail.extraOption = c.getInt(13);
		detail.region = c.getString(14);
		detail.createTime = c.getLong(15);
		detail.useFrequency = c.getInt(16);
		detail.cRoad = c.getInt(17);
		detail.uuid = (c.getString(18) == null) ? "" : c.getString(18);

		detail.version = (c.getInt(21) > 0) ? c.getInt(21) : 0;

		detail.serverUpdateTime = (c.getInt(19) > 0) ? c.getInt(19) : 0L;
		detail.updateTime = (c.getInt(20) > 0) ? c.getInt(20) : 0L;
		detail.tags = (c.getString(22) != null) ? c.getString(22) : "[]";
		
		return detail;
	}

	public long findIdByLocation(String poiName, String location)
	{
        String[] columns = {"_id"};
        // location is bound as a LIKE pattern without wildcards, so it matches the whole value,
        // ignoring ASCII case. Rows with basic_option 5 are excluded; findFavoriteId matches only
        // those rows.
        String where = "location LIKE ? AND basic_option !=5";
		Cursor c = database.query(true, getTableName(), columns, where, new String[]{String.valueOf(location)}, null, null, null, null);
        long _id = -1;
        try
        {
            if ((c == null) || (!c.moveToFirst()))
                return -1;

            _id = c.getLong(0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return -1;
        }
        finally
        {
            if (c != null)
                c.close();
        }
		return _id;
	}

    public long findIdByPosition(String poiName, double lon, double lat)
    {
        String[] projectionKeys = {"_id"};
        String lonStr = String.valueOf(AppUtils.TextHelper.truncateDecimals(lon));
        String latStr = String.valueOf(AppUtils.TextHelper.truncateDecimals(lat));
        // Only rows with an empty buffer_string are considered, and coordinates are matched as
        // text prefixes. For example, if truncateDecimals turns lon into "127.02", a stored lon of
        // 127.0281 matches, so nearby points can collapse onto one row.
        String whereCondition = "buffer_string = '' AND " +
            "lon LIKE '" + lonStr + "%' AND " +
            "lat LIKE '" + latStr + "%' AND " +
            "basic_option !=5";
        Cursor cursor = database.query(true, getTableName(), projectionKeys, whereCondition, null, null, null, null, null);
        long resultId = -1;
        try
        {
            if ((cursor == null) || (!cursor.moveToFirst()))
                return -1;

            resultId = cursor.getLong(0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return -1;
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
        return resultId;
    }

    public boolean hasId(long historyId)
    {
        String where = "_id=" + historyId;
        Cursor c = database.query(true, getTableName(), null,  where, null, null, null, null, null);
        try
        {
            // True when at least one row has this _id.
            return c.moveToNext();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (c != null)
                c.close();
        }
        return false;
    }

    public long findFavoriteId(String poiName, String location)
    {
        String[] projectionKeys = {"_id"};
        // The opposite filter to the other lookups: both location and poi_name must match, and
        // basic_option must equal 5.
        String whereCondition = "location LIKE ? AND poi_name LIKE ? AND basic_option =5";
        String[] selectionArgs = {String.valueOf(location), String.valueOf(poiName)};
        Cursor cursor = database.query(true, getTableName(), projectionKeys, whereCondition, selectionArgs, null, null, null, null);
        long resultId = -1;
        try
        {
            if ((cursor == null) || (!cursor.moveToFirst()))
                return -1;

            resultId = cursor.getLong(0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return -1;
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
        return resultId;
    }

    public long findIdByNamePosition(String poiName, double lon, double lat)
	{
        String[] projectionKeys = {"_id"};
        String lonStr = String.valueOf(AppUtils.TextHelper.truncateDecimals(lon));
        String latStr = String.valueOf(AppUtils.TextHelper.truncateDecimals(lat));
        // Same prefix match on coordinates as findIdByPosition, but poi_name must also be equal,
        // passed as a bound argument.
        String whereCondition = "buffer_string = '' AND " +
            "poi_name = ? AND " +
            "lon LIKE '" + lonStr + "%' AND " +
            "lat LIKE '" + latStr + "%' AND " +
            "basic_option !=5";
        Cursor cursor = database.query(true, getTableName(), projectionKeys, whereCondition, new String[]{String.valueOf(poiName)}, null, null, null, null);
        long resultId = -1;
        try
        {
            if ((cursor == null) || (!cursor.moveToFirst()))
                return -1;

            resultId = cursor.getLong(0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return -1;
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
        return resultId;
	}

    public long findIdByBuffer(String bufferString)
    {
        if (bufferString == null)
        {
            return -1;
        }

        // Trimmed before matching because insertPlaceInfo stores buffer_string trimmed; a null or
        // blank key returns -1 without running a query.
        String normalizedBuffer = bufferString.trim();
        if (normalizedBuffer.isEmpty())
        {
            return -1;
        }

        String[] projectionKeys = {"_id"};
        String selection = "buffer_string = ?";
        String[] selectionArgs = {normalizedBuffer};
        Cursor cursor = database.query(true, getTableName(), projectionKeys, selection, selectionArgs, null, null, null, null);
        long resultId = -1;
        try
        {
            if ((cursor == null) || (!cursor.moveToFirst()))
            {
                return -1;
            }
            resultId = cursor.getLong(0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return -1;
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return resultId;
    }

	/**
	 * Returns 0 for a null item, the id of an existing row when a duplicate is found, and
	 * otherwise the result of SQLiteDatabase.insert, which is -1 on failure. When item.extra is
	 * non-blank, duplicates are matched on buffer_string; otherwise they are matched on the
	 * coordinate prefix. trimToMax runs only after both duplicate checks, so returning an existing
	 * id never deletes a row.
	 */
	public long insertPlaceInfo(PlaceInfo2 item)
	{
		if (item == null)
			return 0;

		if (item.extra != null)
			item.extra = item.extra.trim();

        String bufferCode = item.extra;
        if ((bufferCode != null) && !bufferCode.isEmpty())
		{
            long existingId = this.findIdByBuffer(bufferCode);
			if (existingId > 0)
			{
                return existingId;
			}
		}
		else
		{
            long duplicateId = this.findIdByPosition(item.name, item.longitude, item.latitude);
            if (duplicateId > 0)
			{
                return duplicateId;
			}
		}

		trimToMax();

		ContentValues values = new ContentValues();

		values.put("poi_name", item.name);

		values.put("poi_image_id", Integer.valueOf(-1));

		values.put("poi_image_name", "");

		// Fields go to columns by position rather than by name: imageUrl is stored at column 6 and
		// memo at column 7, which is where readItem reads them back.
		values.put("poi_photo_path", item.phone);
		if (item.website == null)
			values.put("category_name", "");
		else
			values.put("category_name", item.website);
		values.put("phone_number", item.imageUrl);
		values.put("location", item.memo);
		values.put("lat", Double.valueOf(item.latitude));
		values.put("lon", Double.valueOf(item.longitude));
		if (item.extra == null)
			values.put("buffer_string", "");
		else
			values.put("buffer_string", item.extra);

		// buffer_index, extra_option and version are always fixed values here, and poi_image_id is
		// always -1.
		values.put("buffer_index", -1);

		values.put("basic_option", Integer.valueOf(item.count));

		values.put("extra_option", Integer.valueOf(0));

		if (item.title == null)
			values.put("region", "");
		else
			values.put("region", item.title);

		values.put("create_time", Long.valueOf(System.currentTimeMillis()));
		
		values.put("use_frequency", Integer.valueOf(item.status));
		
		values.put("CRoad", Integer.valueOf(item.pageNumber));
		
		// tag must be non-null. An empty tag is replaced with a random UUID and written back to
		// the item, so the caller sees the stored value.
		if (item.tag.isEmpty())
			item.tag = UUID.randomUUID().toString();
		values.put("UUID", item.tag);

		values.put("server_update_time", Integer.valueOf(item.visits));
		
		// UpdateTime is in seconds, while create_time above is in milliseconds.
		values.put("UpdateTime", Long.valueOf(System.currentTimeMillis()/1000));
		
		values.put("Tags", item.idsJson);

        values.put("version", -1);

		return database.insert(getTableName(), null, values);
	}

	/**
	 * Inserts without a duplicate check, storing fvo_type as basic_option and a region text
	 * derived from the position.
	 */
	public long insertByPosition(Poi poi, int fvo_type)
	{
		if (poi == null)
			return 0;

		long id = 0;

		trimToMax();

		ContentValues values = new ContentValues();

		values.put("poi_name", poi.name);

		values.put("poi_image_id", Integer.valueOf(-1));

		values.put("poi_image_name", "");

		values.put("poi_photo_path", "");
		values.put("category_name", "");
        String phone_no = poi.phone;
		values.put("phone_number", phone_no == null ? "" : phone_no);
        String location = poi.location;
		values.put("location", location == null ? "" : location);
        KwPosition position = poi.getPosition();
		values.put("lat", Double.valueOf(position.getLat()));
		values.put("lon", Double.valueOf(position.getLon()));
		// A POI without a unique key stores "", which makes it a candidate for the
		// coordinate-prefix lookups rather than findIdByBuffer.
		values.put("buffer_string", poi.getUniqueKeyOrEmpty());
        values.put("buffer_index", -1);

		values.put("basic_option", Integer.valueOf(fvo_type));
		values.put("extra_option", Integer.valueOf(0));
		String region = PoiSearch.AddressFormatter.addressFromPosition(position);
		values.put("region", region);
		values.put("create_time", Long.valueOf(System.currentTimeMillis()));
		values.put("use_frequency", Integer.valueOf(0));
		
		values.put("CRoad", Integer.valueOf((int) 0));
		
		values.put("server_update_time", (int) 0);
		values.put("UpdateTime", System.currentTimeMillis()/1000 );
		values.put("Tags", "");
        values.put("version", -1);

		id = database.insert(getTableName(), null, values);
		return id;
	}

	/**
	 * Like insertMix, but stores the given name instead of r.name and writes a random UUID.
	 * r.dbResult must be non-null because it supplies both the coordinates and CRoad.
	 */
	public long insertMixWithName(NDB_RESULT_MIX r, int fvo_type, String name)
	{
		if (r == null)
			return 0;

		long id = 0;

		trimToMax();

		ContentValues values = new ContentValues();
        values.put("poi_name", name);

		values.put("poi_image_id", Integer.valueOf(-1));

		values.put("poi_image_name", "");
		values.put("poi_photo_path", "");
		values.put("category_name", "");
        String telephone = r.telephone;
		values.put("phone_number", telephone == null ? "" : telephone);
        NDB_RESULT dbResult = r.dbResult;
        // Result coordinates are converted with NaviBridge before storage, so lat and lon use the
        // same units as the other inserts.
        KwPosition position = NaviBridge.Coordinates.toKwPosition(dbResult.x, dbResult.y);
		values.put("lat", Double.valueOf(position.getLat()));
		values.put("lon", Double.valueOf(position.getLon()));
        NDB_POI_BODY_INFO poiBodyInfo = r.mPOIBodyInfo;
        // A missing body info or ubcode both store an empty buffer_string.
        boolean ubCodeEmpty = (poiBodyInfo == null) || (poiBodyInfo.ubcode == null);
		values.put("buffer_string", ubCodeEmpty ? "" : poiBodyInfo.ubcode);

        // location depends on fvo_type: 15 stores empty text, 9 stores the combined name from
        // buildFullName, and any other value stores r.address, or "" if that is null.
        if (fvo_type == 15)
			values.put("location", "");
        else if (fvo_type == 9)
			values.put("location", buildFullName(r));
		else
		{
            String address = r.address;
			values.put("location", address == null ? "" : address);
		}
        values.put("buffer_index", -1);

		values.put("basic_option", fvo_type);
		values.put("extra_option", 0);
        String region = r.admin_name;
		values.put("region", region == null ? "" : region);
		values.put("create_time", System.currentTimeMillis());
		values.put("use_frequency", 0);
		
		values.put("CRoad", r.dbResult.roadid_and_se);
		
		values.put("UUID", UUID.randomUUID().toString());

		values.put("server_update_time", (int) 0);
		values.put("UpdateTime", System.currentTimeMillis()/1000 );
		values.put("Tags", "");
        values.put("version", -1);
		id = database.insert(getTableName(), null, values);

		return id;
	}

	/**
	 * Same row layout as insertMixWithName, with the name taken from r.name and no UUID column
	 * written.
	 */
	public long insertMix(NDB_RESULT_MIX r, int fvo_type)
	{
		if (r == null)
			return 0;

		long id = 0;

		trimToMax();

		ContentValues values;


        values = new ContentValues();

        values.put("poi_name", r.name);

        values.put("poi_image_id", -1);

        values.put("poi_image_name", "");
        values.put("poi_photo_path", "");

        values.put("category_name", "");
        String telephone = r.telephone;
        values.put("phone_number", telephone == null ? "" : telephone);
        NDB_RESULT dbResult = r.dbResult;
        KwPosition position = NaviBridge.Coordinates.toKwPosition(dbResult.x, dbResult.y);
        values.put("lat", position.getLat());
        values.put("lon", position.getLon());
        NDB_POI_BODY_INFO poiBodyInfo = r.mPOIBodyInfo;
        boolean ubCodeEmpty = (poiBodyInfo == null) || (poiBodyInfo.ubcode == null);
        values.put("buffer_string", ubCodeEmpty ? "" : poiBodyInfo.ubcode);

        if (fvo_type == 15)
            values.put("location", "");
        else if (fvo_type == 9)
            values.put("location", buildFullName(r));
        else
        {
            String address = r.address;
            values.put("location", address == null ? "" : address);
        }

        values.put("buffer_index", -1);

        values.put("basic_option", fvo_type);

        values.put("extra_option", 0);

        String region = r.admin_name;
        values.put("region", region == null ? "" : region);

        values.put("create_time", System.currentTimeMillis());

        values.put("use_frequency", 0);

        values.put("CRoad", dbResult.roadid_and_se);

        values.put("server_update_time", (int) 0);
        values.put("UpdateTime", System.currentTimeMillis() / 1000);
        values.put("Tags", "");
        values.put("version", -1);
        id = database.insert(getTableName(), null, values);
		return id;
	}

    public long insertNamedMix(NDB_RESULT_MIX mixResult, String customName)
    {
        // Always stored with fvo_type 4, so location comes from r.address.
        return insertMixWithName(mixResult, 4, customName);
    }

	// Administrative name without commas followed by the POI name.
	private String buildFullName(NDB_RESULT_MIX mix)
	{
        String administrativeName = mix.admin_name;
        if (administrativeName == null)
			administrativeName = "";
		else
			administrativeName = administrativeName.replace(",", "");
        String poiName = mix.name;
		if (poiName == null)
			poiName = "";
		// For example, admin_name "Seoul, Gangnam" and name "Cafe" give "Seoul GangnamCafe", with
		// no separator between the two parts.
		return administrativeName + poiName;
	}


}
