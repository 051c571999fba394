/*
 * Manages a local store of favorite places: adding, looking up and deleting items, grouping them
 * under named category tags, preparing them for list display, and syncing them with a server. For
 * display, items are read from the database, `fillMissingAddress` turns untyped coordinate-only
 * rows into web-icon items, and `fillItemDetails` computes each item's distance, icon and point
 * index. `sortByMode` then orders the list and `toListItem` or its variants turn the rows into
 * `PoiItem`s. The static `database` handle is set lazily by `getDatabase` and read directly by
 * many methods, and group and sync code calls through the static `instance`, so `getDatabase` and
 * `getInstance` must have run first. Each database call is bracketed by `openWritable` and
 * `close`. Sync work runs in an `AsyncTask` and reports to a `TaskCallback` on the main thread,
 * while the nested `FavoriteStore` puts item storage behind a storage-permission check and
 * `SyncState` keeps the client and server sync timestamps.
 */
package com.tortafen.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.address.SyncRequest;
import app.auth.WebApi;
import app.history.FavoritesDatabase;
import app.navi2.NaviBridge;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.tortafen.engine.extension.CoordinationExtensionKt;
import com.tortafen.engine.model.KwPosition;
import com.tortafen.engine.struct.NDB_KIND_INFO;
import com.tortafen.engine.struct.NDB_POI_BODY_INFO;
import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.model.FavTag;
import com.tortafen.model.FavoritesSyncResult;
import com.tortafen.model.NDB_RESULT_MIX;
import com.tortafen.model.PlaceInfo2;
import com.tortafen.model.Poi;
import com.tortafen.model.PoiItem;
import com.tortafen.model.PoiStatusMap;
import com.tortafen.model.map.CoordinateExtensionKt;
import com.tortafen.model.map.Twd97;
import com.tortafen.navi.PoiSearch;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.widget.FavoriteDialog;

import app.extensions.KwPositionExtensionsKt;
import app.extensions.NdbResultExtensionsKt;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Central manager for favorite operations including database CRUD, category
 * tags, sync with the server, distance calculations, map icon assignment, and
 * UI dialog creation.
 */
public class FavoritesManager {

	public static final boolean DEBUG = AppConfig.debugFlag;

	/**
	 * Set true by `createFavoriteDialog`; since the field is private, only `setSyncing` can clear
	 * it again.
	 */
	private static boolean syncing;

	/**
	 * Written by `updateFavoriteLocation`: the address when a match by name and address is found,
	 * otherwise the empty string.
	 */
	private static String searchQuery = "";

	/**
	 * Lazily created by `getInstance`; `syncGroups` and the sync task call through it, so it must
	 * already exist when they run.
	 */
	private static FavoritesManager instance;
	/**
	 * Shared handle filled by `getDatabase`; methods that use this field directly (the instance
	 * methods, `loadItemsByIds`, `SyncState`) need `getDatabase` or the constructor to have run
	 * first.
	 */
	private static FavoritesDatabase database;

	/**
	 * Used both as the icon for kind 16 and as the reference image in `getBitmapIconKind`, so
	 * changing it changes both what is drawn and what is recognised.
	 */
	public static int webIconRes = R.drawable.icon_google_poi_data;

	/**
	 * Puts newer timestamps first; equal timestamps compare as 0, so a stable sort keeps their
	 * earlier relative order.
	 */
	private static final Comparator byTimeDesc = (Comparator<PlaceInfo2>) (lhs, rhs) -> {
		if (lhs.timestamp == rhs.timestamp) {
			return 0;
		}
		return lhs.timestamp > rhs.timestamp?-1:1;
	};
	/**
	 * Orders by `status` from high to low, with equal values left in their existing order.
	 */
	private static final Comparator byRankDesc = (Comparator<PlaceInfo2>) (lhs, rhs) -> {
		if (lhs.status == rhs.status) {
			return 0;
		}
		return lhs.status > rhs.status?-1:1;
	};
	/**
	 * Orders by `ratio` from low to high; `fillItemDetails` stores the distance to the user in
	 * `ratio`, so the nearest items come first.
	 */
	private static final Comparator byDistance = (Comparator<PlaceInfo2>) (lhs, rhs) -> {
		if (lhs.ratio == rhs.ratio) {
			return 0;
		}
		return lhs.ratio > rhs.ratio?1:-1;
	};

	/**
	 * When non-empty, `addFavorite` copies it over the mix result's name before storing a type 1
	 * item.
	 */
	private String customName = "";
	private String customAddress = "";

	/**
	 * Only primes the shared static database handle; it does not set `instance`.
	 */
	public FavoritesManager(Context context) {
		getDatabase(context);
	}

	/**
	 * Retrieves all favorites matching the given query and fills in missing
	 * address data for each result.
	 *
	 * @param context context
	 * @param query   text value
	 * @return list of matching favorites
	 */
	public static ArrayList searchFavorites(Context context, String query) {
		// Missing addresses are filled after the database is closed, and the returned items are
		// changed in place.
		FavoritesDatabase db = getDatabase(context);
		db.openWritable();
		ArrayList searchResult = db.searchByName(query);
		db.close();

		for (Object result : searchResult) {
			fillMissingAddress((PlaceInfo2) result);
		}

		return searchResult;
	}

	/**
	 * Recomputes distances and sorts the list in the user's current sort mode.
	 */
	public static ArrayList prepareSortedList(Context context, ArrayList list) {
		// Distances are refreshed before sorting, so modes 0 and 1 order by the current position
		// and not by stale `ratio` values.
		int sortType = getSortMode(context);
		updateDistances(context, list);
		sortList(list, sortType);
		return list;
	}

	/**
	 * Built fresh on each call with id -1 and an empty item string; `loadGroups` puts it first
	 * when asked to.
	 */
	private static FavTag createAllFavoritesGroup() {
		return new FavTag(-1L, "所有最愛", "");
	}

	/**
	 * Resolves per-item IDs referenced by each group and removes any group whose
	 * resolved item list is empty.
	 */
	public static void removeGroupsWithMissingItems(Context context) {
		// A group is deleted only when none of its ids exist any more. For example, with tags
		// ["4", "8"] where only 8 is still stored, the group is kept unchanged and the stale id 4
		// stays in it.
		ArrayList<FavTag> tags = loadGroups(context, false);

		for (int i = 0; i < tags.size(); i++) {
			FavTag group = (FavTag) tags.get(i);
			ArrayList validIds = new ArrayList();

			for (int j = 0; j < group.tags.size(); j++) {
				// The database is opened and closed once per id. `Long.parseLong` throws on a
				// non-numeric entry and ends the whole pass.
				FavoritesDatabase db = getDatabase(context);
				db.openWritable();
				boolean hasId = db.hasId(Long.parseLong((String) group.tags.get(j)));
				db.close();

				if (hasId) {
					validIds.add((String) group.tags.get(j));
				}
			}

			if (validIds.isEmpty()) {
				deleteGroup(context, group.tagId);
			}
		}
	}

	/**
	 * Derives the group list from the tags stored on each favorite and merges it
	 * into the stored groups.
	 */
	public static void rebuildGroupsFromItems(Context context) {
		// Groups are derived from each item's `getIdList` entries, which are used as group names,
		// and the item's `flags` is used as its id. For example, item 7 with [Work, Food] and item
		// 9 with [Work] give Work:[7, 9] and Food:[7].
		ArrayList<PlaceInfo2> favs = FavoriteStore.loadItems(context);
		ArrayList groupNames = new ArrayList();
		ArrayList<FavTag> groups = new ArrayList();

		for (int i = 0; i < favs.size(); i++) {
			ArrayList tmpList = favs.get(i).getIdList();
			String id = String.valueOf(favs.get(i).flags);
			String name = favs.get(i).name;
			tmpList.toString();

			for (int j = 0; j < tmpList.size(); j++) {
				String tagName = (String) tmpList.get(j);
				if (groupNames.indexOf(tagName) < 0) {
					groupNames.add((String) tmpList.get(j));
					// New groups carry id -1 because `syncGroups` matches them to stored groups by
					// name, not by id.
					groups.add(new FavTag(-1L, tagName, id));
				} else {
					for (FavTag group : groups) {
						if (group.name.equals(tagName)) {
							group.tags.add(id);
						}
					}
				}
			}
		}

		syncGroups(context, loadGroups(context, false), groups);
	}

	/**
	 * Merges the incoming group list into the local database: groups missing from
	 * the incoming list are deleted, new ones are added and existing ones get
	 * their item list replaced, matched by name.
	 */
	public static void syncGroups(Context context, ArrayList localGroups, ArrayList incomingGroups) {
		// Groups are matched by name in three passes: collect the names, delete the local groups
		// whose name is gone, then insert or update each incoming group. For duplicate names,
		// `indexOf` picks the first local match.
		ArrayList oldNames = new ArrayList();
		int i = 0;

		for (int j = 0; j < localGroups.size(); j++) {
			oldNames.add(((FavTag) localGroups.get(j)).name);
		}

		ArrayList newNames = new ArrayList();
		for (int j = 0; j < incomingGroups.size(); j++) {
			newNames.add(((FavTag) incomingGroups.get(j)).name);
		}

		ArrayList deletedNames = new ArrayList();

		for (int j = 0; j < oldNames.size(); j++) {
			if (newNames.indexOf(oldNames.get(j)) < 0) {
				deletedNames.add((String) oldNames.get(j));
				// Index j is valid for `localGroups` because `oldNames` was built from it in the
				// same order.
				deleteGroup(context, ((FavTag) localGroups.get(j)).tagId);
			}
		}

		for (; i < newNames.size(); i++) {
			int oldIndex;
			long groupId;

			// `indexOf` on an empty list would also give -1, so the `isEmpty` check only skips the
			// search.
			if (!oldNames.isEmpty() && (oldIndex = oldNames.indexOf(newNames.get(i))) >= 0) {
				groupId = ((FavTag) localGroups.get(oldIndex)).tagId;
			} else {
				groupId = -1L;
			}

			if (groupId < 0L) {
				// A name with no local match becomes a new stored group through the shared
				// instance, so `getInstance` must have been called before.
				instance.addGroup(((FavTag) incomingGroups.get(i)).name, ((FavTag) incomingGroups.get(i)).tags);
				((FavTag) incomingGroups.get(i)).tags.toString();
			} else {
				// An existing group's list is replaced wholesale with the incoming tags in
				// `ArrayList.toString` form, for example "[7, 9]".
				setItemGroups(context, groupId, ((FavTag) incomingGroups.get(i)).tags.toString());
				((FavTag) incomingGroups.get(i)).tags.toString();
			}
		}
	}

	/**
	 * Turns an untyped favorite that only has coordinates into a web-icon item
	 * and fills in its address from the position.
	 */
	public static void fillMissingAddress(PlaceInfo2 favInfo) {
		// Conversion needs all of these: kind (`count`) 0, empty `extra` and `memo`, and both
		// coordinates non-zero. Any item that fails a check is left untouched.
		if (favInfo == null) {
			return;
		}

		if (favInfo.count != 0) {
			return;
		}

		if ((favInfo.extra != null) && (!favInfo.extra.isEmpty())) {
			return;
		}

		if ((favInfo.memo != null) && (!favInfo.memo.isEmpty())) {
			return;
		}

		// A zero latitude or longitude is taken as having no position, so such items keep kind 0.
		if ((favInfo.latitude == 0.0D) || (favInfo.longitude == 0.0D)) {
			return;
		}

		// Once kind 16 is set, a second call returns at the `count` check above, which makes the
		// method safe to call repeatedly on the same item.
		favInfo.count = 16;

		if (favInfo.extra == null) {
			favInfo.extra = "";
		}

		favInfo.sortOrder = webIconRes;
		if ((favInfo.title == null) || (favInfo.title.isEmpty())) {
			try {
				// If the address lookup throws, the title stays empty and the memo below is not
				// filled either.
				favInfo.title = PoiSearch.AddressFormatter.addressFromPosition(new KwPosition(favInfo.latitude, favInfo.longitude));
			} catch (RuntimeException exception) {
				exception.printStackTrace();
			}
		}

		// For example, an untyped item at 25.03, 121.56 with no title gets the formatted address
		// as its title, that same text as its memo, and the web icon as its `sortOrder`.
		if ((favInfo.memo == null) || (favInfo.memo.isEmpty())) {
			if ((favInfo.title != null) && (!favInfo.title.isEmpty())) {
				favInfo.memo = favInfo.title;
			}
		}
	}

	/**
	 * Treats the position as WGS84, converts it to TWD97, and asks `PoiSearch` for the point index
	 * at that spot.
	 */
	private static int pointIndexOf(KwPosition hundredpos) {
		Twd97 twd97 = CoordinateExtensionKt.toTwd97(CoordinationExtensionKt.asWgs84(hundredpos));

		return PoiSearch.getPointIndex(twd97);
	}

	/**
	 * True only when the converted search for the name returns at least one entry.
	 */
	private static boolean hasNaviResults(String name) {
		ArrayList polyPoiList = PoiSearch.searchConverted(name);

		return (polyPoiList != null) && (!polyPoiList.isEmpty());
	}

	/**
	 * Enriches the given item with display metadata (icon resource, distance,
	 * point index), using navigation engine results when the item has a POI code
	 * and its coordinates otherwise.
	 *
	 * @param result    the item to enrich (mutated in place)
	 * @param hundredxy position of the user, or null
	 */
	public static void fillItemDetails(PlaceInfo2 result, KwPosition hundredxy) {
		// Runs `fillMissingAddress` first, so coordinate-only items are already kind 16 when the
		// icon is chosen below.
		fillMissingAddress(result);

		if ((result.extra != null) && (!result.extra.isEmpty())) {
			applyNaviResult(result, hundredxy);
			return;
		}

		// Kind 5 items use their memo as search text; when the search returns null, the previous
		// `ratio` and `subType` are kept.
		if (result.count == 5) {
			NDB_RESULT searchResult = PoiSearch.searchFirst(result.memo);

			if (searchResult != null) {
				Twd97 hundredtwdxy = NdbResultExtensionsKt.toTwd97(searchResult);
				result.ratio = searchResult.distance;
				result.subType = PoiSearch.getPointIndex(hundredtwdxy);
			}
		} else {
			// The distance is 0 when no user position is given, so every such item ties under the
			// distance sort.
			KwPosition hundredpos = new KwPosition(result.latitude, result.longitude);
			if (hundredxy != null) {
				result.ratio = NaviBridge.Distances.distanceWgs84(hundredxy, hundredpos);
			} else {
				result.ratio = 0.0F;
			}

			result.subType = pointIndexOf(hundredpos);
		}

		// The icon is picked from the kind, and kind 4 is then overridden with the cross icon,
		// which `iconForKind` would otherwise give only to kind 15.
		result.sortOrder = iconForKind(result.count);
		if (result.count == 4) {
			result.sortOrder = R.drawable.icon_search_cross;
		}
	}

	/**
	 * Uses only the first engine result for the item's `extra` code. If `toResultMix` returns
	 * null, nothing is updated and the item keeps its old values.
	 */
	private static void applyNaviResult(PlaceInfo2 result, KwPosition hundredxy) {
		ArrayList naviList = PoiSearch.searchConverted(result.extra);

		if ((naviList != null) && (!naviList.isEmpty())) {
			NDB_RESULT naviResult = (NDB_RESULT) naviList.get(0);
			NDB_KIND_INFO kindInfo = PoiSearch.INSTANCE.getKindInfo(naviResult);
			NDB_RESULT_MIX resultMix = PoiSearch.toResultMix(naviResult);

			if (resultMix != null) {
				Twd97 hundreTwd97 = NdbResultExtensionsKt.toTwd97(naviResult);
				result.groupId = resultMix.dbResult.brd_code;
				result.sortOrder = kindInfo.kind_code;
				result.ratio = naviResult.distance;
				result.subType = PoiSearch.getPointIndex(hundreTwd97);
			}
			return;
		}

		// With no engine result, the item falls back to its own coordinates, as non-coded items do
		// in `fillItemDetails`.
		KwPosition hundredpos = KwPositionExtensionsKt.toKwPosition(result);

		if (hundredxy != null) {
			result.ratio = NaviBridge.Distances.distanceWgs84(hundredxy, hundredpos);
		} else {
			result.ratio = 0.0F;
		}

		result.subType = pointIndexOf(hundredpos);
		result.sortOrder = iconForKind(result.count);
	}

	/**
	 * Returns the drawable resource ID of the icon matching the given favorite
	 * kind.
	 *
	 * @param kind favorite kind identifier
	 * @return drawable resource ID
	 */
	public static int iconForKind(int kind) {
		// Kind 5 gets the contact icon, 9 and 13 the address icon, 15 the cross, and 16 the
		// current `webIconRes`; 6, 10 and every other value get the axis icon.
		int iconResId = R.drawable.icon_search_axis;

		switch (kind) {
		case 5:
			iconResId = R.drawable.poi_cat_contact;
			break;
		case 9:
		case 13:
			iconResId = R.drawable.icon_search_address;
			break;
		case 15:
			iconResId = R.drawable.icon_search_cross;
			break;
		case 16:
			iconResId = webIconRes;
			break;
		case 10:
		case 6:
		default:
			iconResId = R.drawable.icon_search_axis;
		}

		return iconResId;
	}

	/**
	 * The first call creates the object, which also primes the shared database; later calls return
	 * the same object and ignore the context.
	 */
	public static FavoritesManager getInstance(Context context) {
		if (instance == null) {
			instance = new FavoritesManager(context);
		}

		return instance;
	}

	/**
	 * The first context passed is used to get the database, and later calls return the cached
	 * handle.
	 */
	public static FavoritesDatabase getDatabase(Context context) {
		if (database == null) {
			database = FavoritesDatabase.getInstance(context);
		}

		return database;
	}

	/**
	 * Creates the favorite dialog for the given address and marks syncing as
	 * active.
	 */
	public static FavoriteDialog createFavoriteDialog(Context context, String address, SyncListener listener) {
		// The syncing flag is raised as soon as the dialog is created, before it is shown.
		FavoriteDialog dialog = new FavoriteDialog(context);
		dialog.setup(address, listener);
		setSyncing(true);
		return dialog;
	}

	public static boolean isSyncing() {
		return syncing;
	}

	public static void setSyncing(boolean value) {
		syncing = value;
	}

	public static String getSearchQuery() {
		return searchQuery;
	}

	public static void setSearchQuery(String newSearchQuery) {
		searchQuery = newSearchQuery;
	}

	/**
	 * Updates a favorite location by address when one is given, otherwise by
	 * position.
	 *
	 * @param context Application context
	 * @param name The name of the favorite location
	 * @param address The address, may be empty
	 * @param latLon The position
	 * @return True if successful, false otherwise
	 */
	public static boolean updateFavoriteLocation(Context context, String name, String address, KwPosition latLon) {
		// `address` must be non-null. When it is non-empty, the item is matched by name and
		// address; otherwise by name and position, with the longitude passed before the latitude.
		boolean success = true;

		FavoritesDatabase db = getDatabase(context);
		db.openWritable();
		setSearchQuery("");
		if (!address.isEmpty()) {
			if (db.findIdByLocation(name, address) > 0L) {
				// Only a match by address leaves a non-empty search query; every other outcome
				// resets it to "".
				setSearchQuery(address);
			} else {
				success = false;
			}
		} else if (db.findIdByNamePosition(name, latLon.getLon(), latLon.getLat()) > 0L) {
			setSearchQuery("");
		} else {
			success = false;
		}

		db.close();

		return success;
	}

	/**
	 * Reverses the icon choice: a null bitmap or an unknown image gives 13, the web icon gives 16,
	 * and the cross gives 15, which `iconForKind` maps back to the same drawables. Both resources
	 * are decoded again on every call.
	 */
	public int getBitmapIconKind(Context context, Bitmap bitmap) {
		if (bitmap == null) {
			return 13;
		}

		if (bitmapsEqual(bitmap, BitmapFactory.decodeResource(context.getResources(), webIconRes))) {
			return 16;
		}

		if (bitmapsEqual(bitmap, BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_search_cross))) {
			return 15;
		}

		return 13;
	}

	/**
	 * Cheap checks on size and row stride come first, so the pixel copy only runs for bitmaps with
	 * the same layout.
	 */
	private static boolean bitmapsEqual(Bitmap bitmap1, Bitmap bitmap2) {
		if (bitmap1 == null || bitmap2 == null) {
			return false;
		}

		if (bitmap1.getWidth() != bitmap2.getWidth() || bitmap1.getHeight() != bitmap2.getHeight()) {
			return false;
		}

		if (bitmap1.getRowBytes() != bitmap2.getRowBytes()) {
			return false;
		}

		try {
			// Each buffer holds height times row bytes, the full pixel data. An out-of-memory
			// error while allocating makes the bitmaps count as different.
			ByteBuffer buffer1 = ByteBuffer.allocate(bitmap1.getHeight() * bitmap1.getRowBytes());
			ByteBuffer buffer2 = ByteBuffer.allocate(bitmap2.getHeight() * bitmap2.getRowBytes());

			bitmap1.copyPixelsToBuffer(buffer1);
			bitmap2.copyPixelsToBuffer(buffer2);

			return Arrays.equals(buffer1.array(), buffer2.array());
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Checks run in priority order: 1 for a navi result with a non-empty ubcode, 2 for a navi
	 * result with non-zero x and y, 3 for a mix result with a place code, 4 when a position is
	 * available, else 0. For example, a navi result with an empty ubcode at x=121.5, y=25.0 gives
	 * 2.
	 */
	public int resolveItemType(boolean isNaviResult, boolean isMixResult, boolean isXy, NDB_RESULT_MIX mixResult, NDB_RESULT result, KwPosition xy, String placeCode) {
		if ((isNaviResult) && (mixResult != null)) {
			NDB_POI_BODY_INFO bodyInfo = mixResult.mPOIBodyInfo;
			if (bodyInfo != null) {
				String ubcode = bodyInfo.ubcode;

				if ((ubcode != null) && (ubcode.length() != 0)) {
					return 1;
				}
			}
		}

		if ((isNaviResult) && (result != null) && (mixResult != null)) {
			if ((mixResult.dbResult.x != 0.0D) && (mixResult.dbResult.y != 0.0D)) {
				return 2;
			}
		}

		if ((isMixResult) && (placeCode != null)) {
			return 3;
		}

		if ((xy != null) || (isXy)) {
			return 4;
		}

		return 0;
	}

	/**
	 * Same order as `resolveItemType`, with these differences: a navi result returns 0 when
	 * neither 1 nor 2 applies, a mix result gives 3 without needing a place code, a target with
	 * `infoType` 1 and a position gives 5, and `xy` only counts when `useXy` is set.
	 */
	public int resolveSearchType(boolean isNaviResult, boolean isMixResult, boolean isXy, boolean useXy, NDB_RESULT_MIX mixResult, NDB_RESULT result, KwPosition xy, PoiItemHolder target) {
		if (isNaviResult) {
			NDB_POI_BODY_INFO bodyInfo;
			String ubcode;
			// The body info may be missing at any level, which leaves `ubcode` null and falls
			// through to the coordinate check.
			if ((mixResult != null) && ((bodyInfo = mixResult.mPOIBodyInfo) != null)) {
				ubcode = bodyInfo.ubcode;
			} else {
				ubcode = null;
			}

			if ((ubcode != null) && (!ubcode.isEmpty())) {
				return 1;
			}

			if (mixResult != null) {
				NDB_RESULT dbResult = mixResult.dbResult;
				if ((dbResult != null) && (dbResult.x != 0.0D) && (dbResult.y != 0.0D)) {
					return 2;
				}
			}

			return 0;
		}

		if (isMixResult) {
			return 3;
		}

		if ((target != null) && (target.infoType == 1) && (xy != null)) {
			return 5;
		}

		if ((useXy && xy != null) || isXy) {
			return 4;
		}

		return 0;
	}

	public static void showSyncDialog(final Context context, long lastServerSyncTime, int fileSize, final TaskCallback callback) {
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_sync_fav, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(v);

		Button btnDownFave = (Button) v.findViewById(R.id.btn_download_fav);
		Button btnUpFave = (Button) v.findViewById(R.id.btn_upload_fav);
		TextView tvServerFaveInfo = (TextView) v.findViewById(R.id.server_data);
		TextView tvLocalFaveInfo = (TextView) v.findViewById(R.id.client_data);

		// The local time falls back to the current time in seconds when none is stored, the same
		// unit that is passed to `formatDateTimeUtc`.
		long lastSysTime = SyncState.getLastSyncTime();
		if (lastSysTime <= 0L) {
			lastSysTime = System.currentTimeMillis() / 1000L;
		}

		String localFaveSyncDateAndTime =
				DistanceFormatter.formatDateTimeUtc(lastSysTime, false);

		String serverFaveInfo = context.getString(R.string.sync_favorite_server_info, DistanceFormatter.formatDateTimeUtc(lastServerSyncTime, false));

		String serverFaveCount = context.getString(R.string.sync_favorite_count_data, fileSize + "");

		String localFaveInfo = context.getString(R.string.sync_favorite_local_info, localFaveSyncDateAndTime);

		int localCount = FavoriteStore.countItems(context);
		String localFaveCount = context.getString(R.string.sync_favorite_count_data, localCount + "");

		// A zero server count shows the empty-server message in place of the time and count text,
		// and a zero local count is handled the same way below.
		if (fileSize == 0) {
			tvServerFaveInfo.setText(R.string.sync_favorite_server_info_empty);
		} else {
			tvServerFaveInfo.setText(serverFaveInfo + serverFaveCount);
		}

		if (localCount == 0) {
			tvLocalFaveInfo.setText(R.string.sync_favorite_client_info_empty);
		} else {
			tvLocalFaveInfo.setText(localFaveInfo + localFaveCount);
		}

		final AlertDialog dialog = builder.show();
		// The dialog cannot be cancelled, so it only closes through one of the two buttons.
		dialog.setCancelable(false);

		btnDownFave.setOnClickListener(v1 -> {
			// Download sets `replyOldOnly`, so the request sends "[]" as its deletions and asks
			// the server for all of its favorites.
			syncFavorites(context, false, callback, false, false, true);
			dialog.dismiss();
		});

		btnUpFave.setOnClickListener(v1 -> {
			// Upload sets `merge`, which keeps local deletions out of the export and asks the
			// server to merge.
			syncFavorites(context, false, callback, false, true, false);
			dialog.dismiss();

		});
		dialog.show();

	}

	public static boolean isFavoriteLimitReached(Context context) {
		FavoritesDatabase db = getDatabase(context);
		db.openWritable();
		// The limit counts every stored row, so it is reached at 10000 favorites.
		boolean reached = db.getRowCount() >= 10000;
		db.close();
		return reached;
	}

	/**
	 * Converts a list of favorites to PoiItems for list display, filling in
	 * missing address data first.
	 *
	 * @param favoriteList items to transform
	 * @return collection of transformed items
	 */
	public static ArrayList toDisplayItems(List favoriteList) {
		// `toListItem` calls `fillMissingAddress` again, which returns early because the first
		// call already set the kind.
		ArrayList result = new ArrayList();

		for (int i = 0; i < favoriteList.size(); i++) {
			fillMissingAddress((PlaceInfo2) favoriteList.get(i));
			PoiItem item = toListItem((PlaceInfo2) favoriteList.get(i));

			result.add(item);
		}

		return result;
	}

	/**
	 * Variant of {@link #toDisplayItems} that does not fill in missing address
	 * data.
	 *
	 * @param favoriteList items to transform
	 * @return collection of display items
	 */
	public static ArrayList toDisplayItemsLite(ArrayList favoriteList) {
		// Icon rules match `toListItem`, but items with only coordinates are not turned into
		// web-icon items first.
		ArrayList result = new ArrayList();

		for (int i = 0; i < favoriteList.size(); i++) {
			PlaceInfo2 favInfo = (PlaceInfo2) favoriteList.get(i);

			PoiItem item = new PoiItem(favInfo);

			IconMode style = resolveIconMode(favInfo);
			switch (style) {
			case USE_KIND:
				item.setIndex(favInfo.sortOrder);
				break;
			case WEB_ICON:
				item.setIndex(webIconRes);
				break;
			default:
				break;
			}

			// When the `extra` code finds nothing, this replaces any icon chosen above with
			// `sortOrder`.
			if (!hasNaviResults(favInfo.extra)) {
				item.setIndex(favInfo.sortOrder);
			}

			item.setModified(false);
			result.add(item);
		}

		return result;
	}

	/**
	 * Kind 16 always shows the web icon. Kinds 1, 2, 4 and 6 with a non-empty `extra` keep the
	 * `PoiItem`'s own index, and `extra` must be non-null for these kinds. All other items take
	 * their index from `sortOrder`.
	 */
	private static IconMode resolveIconMode(PlaceInfo2 item) {
		int kind = item.count;
		if (kind == 16) {
			return IconMode.WEB_ICON;
		}
		if ((kind == 4 || kind == 2 || kind == 1 || kind == 6) &&
				!(item.extra.isEmpty())) {
			return IconMode.NONE;
		}
		return IconMode.USE_KIND;
	}

	private enum IconMode {
		USE_KIND,
		WEB_ICON,
		NONE
	}

	/**
	 * Converts a single favorite to a PoiItem for list display.
	 *
	 * @param item domain model
	 * @return corresponding PoiItem
	 */
	public static PoiItem toListItem(PlaceInfo2 item) {
		// Changes the passed item in place before wrapping it.
		fillMissingAddress(item);
		PoiItem poiItem = new PoiItem(item);
		IconMode style = resolveIconMode(item);
		switch (style) {
		case USE_KIND:
			poiItem.setIndex(item.sortOrder);
			break;
		case WEB_ICON:
			poiItem.setIndex(webIconRes);
			break;
		default:
			break;
		}
		// Applies after the switch, so an `extra` code that finds nothing always ends with
		// `sortOrder` as the index.
		if (!hasNaviResults(item.extra)) {
			poiItem.setIndex(item.sortOrder);
		}
		poiItem.setModified(false);
		return poiItem;
	}

	/**
	 * Converts a list of favorites to PoiItems, taking the POI status from the
	 * map keyed by the item's POI code.
	 *
	 * @param list list to transform
	 * @param map  POI status data
	 * @return list of PoiItem objects
	 */
	public static ArrayList toListItemsWithMap(ArrayList list, HashMap map) {
		// Only items with a non-empty `extra` look up a status. Those the engine cannot find are
		// marked unmodified and use `sortOrder`; the others get the status from the map, which may
		// be null.
		ArrayList result = new ArrayList();

		for (int i = 0; i < list.size(); i++) {
			PlaceInfo2 favInfo = (PlaceInfo2) list.get(i);

			fillMissingAddress(favInfo);

			PoiItem item = new PoiItem(favInfo);

			String extra = favInfo.extra;
			if ((extra != null) &&
					(!extra.isEmpty())) {
				// The status is null when the map has no entry for this code, or no sync has succeeded yet.
				PoiStatusMap.PoiStatus status = map == null ? null : (PoiStatusMap.PoiStatus) map.get(extra);

				if (!hasNaviResults(extra)) {
					item.setModified(false);
					item.setIndex(favInfo.sortOrder);
				} else {
					item.setCategory(status);
				}
			}

			// The icon rule runs after the status step, so for USE_KIND and WEB_ICON items it
			// overrides the index set above.
			IconMode style = resolveIconMode(favInfo);
			switch (style) {
			case USE_KIND:
				item.setIndex(favInfo.sortOrder);
				break;
			case WEB_ICON:
				item.setIndex(webIconRes);
				break;
			default:
				break;
			}

			result.add(item);
		}

		return result;
	}

	/**
	 * Recomputes the display details of all items in a list relative to the
	 * current position.
	 *
	 * @param context context
	 * @param list    list to update
	 */
	public static void updateDistances(Context context, List list) {
		// The user position is read once and used for every item; a null position gives each
		// coordinate-based item a distance of 0.
		KwPosition hundredxy = LocationTracker.getCurrentPosition(context);

		for (int i = 0; i < list.size(); i++) {
			updateItemAt(list, i, hundredxy);
		}
	}

	/**
	 * Changes the element in place; the list itself is not reordered.
	 */
	public static void updateItemAt(List list, int pos, KwPosition hundredxy) {
		fillItemDetails((PlaceInfo2) list.get(pos), hundredxy);
	}

	/**
	 * Re-sorts the given list in place according to the specified sort mode.
	 *
	 * @param list      list to sort; mutated in place
	 * @param modeIndex sort mode, see {@link #sortByMode}
	 */
	public static void sortList(List list, int modeIndex) {
		sortByMode(list, modeIndex, false);
	}

	public static int getSortMode(Context context) {
		// Reads the stored mode, which `sortByMode` interprets.
		return AppSettings.getFavSortType(context);

	}

	/**
	 * Sorts a list by sort mode: 0 by recency (ties by distance), 1 by distance,
	 * 2 by rank. Other modes leave the list unchanged.
	 *
	 * @param list      list to sort
	 * @param modeIndex sort mode
	 * @param reverse   unused
	 */
	public static void sortByMode(List list, int modeIndex, boolean reverse) {
		switch (modeIndex) {
			case 0:
				// `Collections.sort` is stable, so sorting by distance first leaves ties in time
				// ordered by distance. For example, A(time 5, 100 m), B(time 5, 20 m) and C(time
				// 9, 50 m) end as C, B, A.
				Collections.sort(list, byDistance);
				Collections.sort(list, byTimeDesc);
				break;
			case 1:
				Collections.sort(list, byDistance);
				break;
			case 2:
				Collections.sort(list, byRankDesc);
				break;
			default:
				break;
		}
	}

	/**
	 * Builds one plain row per group, holding the group name and its count text.
	 */
	public static ArrayList toGroupListItems(Context context, ArrayList tags) {
		ArrayList result = new ArrayList();

		for (int i = 0; i < tags.size(); i++) {
			String tagName = ((FavTag) tags.get(i)).name;
			String tagInfo = ((FavTag) tags.get(i)).getTotalCountText(context);

			PoiItem item = new PoiItem(0, tagName, tagInfo, "", "", 0);
			result.add(item);
		}

		return result;
	}

	/**
	 * Uploads the given favorites to the server without sending local deletions.
	 *
	 * @param context         context
	 * @param uploadArray     favorites to upload
	 * @param serverRemoveAll true to have the server remove its favorites first
	 */
	public static void uploadFavorites(final Context context, final JSONArray uploadArray, final boolean serverRemoveAll) {
		// Runs the upload on a newly created cached thread pool. The result reaches only the base
		// `onPostExecute`, and the method takes no callback.
		new AsyncTask() {
			@Override
			protected FavoritesSyncResult doInBackground(Object... params) {
				long version = SyncState.getSyncRevision();

				// An empty deletion list is sent, so the upload never asks the server to remove
				// single items.
				String deleteJson = new JSONArray().toString();

				SyncRequest request =
						new SyncRequest(1, version, uploadArray, deleteJson);

				if (serverRemoveAll) {
					request.setServerRemoveAll();
				}

				FavoritesSyncResult result = WebApi.FavoritesApi.syncFavorites(context, request);

				// Only a successful reply updates the local sync time.
				if (result.isSuccess()) {
					handleUploadResult(result);
				}

				return result;
			}

			// Clears the cached deletion JSON whenever the server reports items. It returns true
			// only when the counted matches equal the number of uploaded items; for example, an
			// empty upload with no reported items gives 0 == 0 and returns true.
			boolean verifyUpload(JSONArray deleteItems) {
				int successCount = 0;
				boolean success = false;

				if ((deleteItems != null) && (deleteItems.length() != 0)) {
					AppSettings.AccountSettings.clearFavCacheJson(context);
				}

				if ((deleteItems != null) && (deleteItems.length() > 0)) {
					try {
						ArrayList deleteTmpArray = new ArrayList();

						for (int i = 0; i < deleteItems.length(); i++) {
							deleteTmpArray.add(deleteItems.getString(i));
						}

						// counts the leading uploaded items that the server reported back
						for (int i = 0; i < deleteTmpArray.size() && deleteTmpArray.indexOf(uploadArray.getString(i)) > 0; i++) {
							successCount++;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				if (successCount == uploadArray.length()) {
					success = true;
				}

				return success;
			}

			void handleUploadResult(FavoritesSyncResult result) {
				// `setLastSyncTime` ignores a zero time, so a reply without one leaves the stored
				// time unchanged.
				SyncState.setLastSyncTime(result.getServerLastSyncUtc());
				verifyUpload(result.getDeleteItems());
			}

			protected void deliverUploadResult(FavoritesSyncResult result) {
				super.onPostExecute(result);
			}

			@Override
			protected void onPostExecute(Object res) {
				deliverUploadResult((FavoritesSyncResult) res);
			}
		}
                .executeOnExecutor(Executors.newCachedThreadPool(), new Object[0]);
	}

	/**
	 * Synchronizes local favorites with the server in the background.
	 *
	 * <p>Flow:
	 * <ol>
	 *   <li>Collect the cached local favorites JSON and the local item export</li>
	 *   <li>Post to the server in the requested mode (merge with old version,
	 *       download everything, or a regular merge)</li>
	 *   <li>Unless the server answered with old-version data: store the sync
	 *       time, optionally clear the local store, import the server items,
	 *       drop local items the server no longer lists, store server versions
	 *       and rebuild the groups</li>
	 *   <li>Notify the {@link TaskCallback} on the main thread</li>
	 * </ol></p>
	 *
	 * @param context      context
	 * @param removeLocal  false to include local deletions in the export
	 * @param callback     callback invoked after sync completes or fails
	 * @param replaceAll   true to replace all local favorites with server data
	 * @param merge        true to ask the server to merge old-version favorites
	 * @param replyOldOnly true to only request the server's favorites
	 */
	public static synchronized void syncFavorites(final Context context, final boolean removeLocal, final TaskCallback callback, final boolean replaceAll, final boolean merge, final boolean replyOldOnly) {
		// The `synchronized` lock covers only creating and submitting the task; the network call
		// and database writes run later on the pool thread.
		new AsyncTask() {
			void handleSyncResult(FavoritesSyncResult result) {
				// Runs on the background thread. The order matters: the time is stored, the store
				// is cleared when asked, server items are imported, local items the server no
				// longer lists are deleted, server versions are stored, and the groups are rebuilt
				// last from the surviving items.
				if (!result.isOldVersion()) {
					SyncState.setLastSyncTime(result.getServerLastSyncUtc());

					// A full replace happens when either the server reply or the caller asks for
					// it.
					if ((result.isReplaceAll()) || (replaceAll)) {
						FavoriteStore.clearAll(context);

						// Clears the category tags as well, so groups of the deleted items do not
						// survive the replace.
						FavoritesManager.compactDatabase(context);
					}

					saveServerJson(result.getUpdateList());
					mergeServerItems(result.getAllFavorites());
					applyServerGroups(result.getUpdateItems(), result.getServerLastSyncUtc(), result.getVersion());

					FavoritesManager.rebuildGroupsFromItems(context);
					return;
				}

				// For an old-version reply, only the server's replace flag triggers clearing; the
				// caller's `replaceAll` is not checked here.
				SyncState.setLastSyncTime(result.getServerLastSyncUtc());

				if (result.isReplaceAll()) {
					FavoriteStore.clearAll(context);

					FavoritesManager.compactDatabase(context);
				}

				saveServerJson(result.getUpdateList());
				mergeServerItems(result.getAllFavorites());
				applyServerGroups(result.getUpdateItems(), result.getServerLastSyncUtc(), result.getVersion());
				FavoritesManager.rebuildGroupsFromItems(context);
			}

			@Override
			protected FavoritesSyncResult doInBackground(Object... params) {
				// An item with an empty `tag` counts as never synced, which makes a regular sync
				// ask the server to merge.
				boolean hasNewChanges = hasUnsyncedItems();
				// Cached deletions are sent as the request's item array; a parse failure sends an
				// empty array.
				JSONArray localJsonArray = getLocalFavoritesJson(context);
				long syncRevision = SyncState.getSyncRevision();

				// Local deletions go into the export only when `removeLocal` is false and no merge
				// is asked for.
				boolean removeBeforeUpload = (!removeLocal);

				if (merge) {
					removeBeforeUpload = false;
				}

				// Without storage permission this returns the text "NO_SD_PERMISSION" in place of
				// the export, and that text is sent as is.
				String jsonString = FavoriteStore.getStorageStatus(context, removeBeforeUpload);

				if (replyOldOnly) {
					jsonString = "[]";
				}

				SyncRequest syncRequest =
						new SyncRequest(1, syncRevision, localJsonArray, jsonString);

				// Merge takes priority over `replyOldOnly`, and both over the regular mode. In the
				// regular mode, a revision of 0 or less, as on a first sync, also asks for all
				// server items.
				if (merge) {
					syncRequest.setReplyOldVersionAndMerge();
				} else if (replyOldOnly) {
					syncRequest.setReplyOldAndRequireAll();
				} else {
					if (hasNewChanges) {
						syncRequest.setMerge();
					}

					if ((replaceAll) || (syncRevision <= 0L)) {
						syncRequest.setRequireAll();
					}
				}

				FavoritesSyncResult result = WebApi.FavoritesApi.syncFavorites(context, syncRequest);

				if (result.isSuccess()) {
					// Returned deletions mean the server has taken the cached ones, so the cache
					// is cleared.
					if ((result.getDeleteItems() != null) &&
							(result.getDeleteItems().length() > 0)) {
						AppSettings.AccountSettings.clearFavCacheJson(context);
					}

					if (!result.isOldVersion()) {
						handleSyncResult(result);
					}
				}

				return result;
			}

			// Expects `tag` to be non-null on every stored item.
			boolean hasUnsyncedItems() {
				ArrayList favList = FavoriteStore.loadItems(context);

				if (!favList.isEmpty()) {
					for (Object favObj : favList) {
						PlaceInfo2 fav = (PlaceInfo2) favObj;

						if (fav.tag.length() == 0) {
							return true;
						}
					}
				}

				return false;
			}

			// Runs on the main thread. A successful old-version reply reports the old upload time
			// and count through `onProgress` unless the activity is finishing; any other success
			// calls `onSuccess`, and a null or failed result calls `onFailure`.
			protected void deliverSyncResult(FavoritesSyncResult result) {
				super.onPostExecute(result);
				if ((result != null) && (result.isSuccess())) {
					if (callback != null) {
						// When the reply is an old version, the context is cast to `Activity`, so
						// this path needs an activity context.
						if ((result.isOldVersion()) && (!((Activity) context).isFinishing())) {
							callback.onProgress(result.getOldFavoritesLastUploadTime(), result.getOldFavoritesCount());
						} else {
							callback.onSuccess();
						}
					}
				} else {
					if (callback != null) {
						callback.onFailure();
					}
				}
			}

			// deletes local favorites whose uuid the server no longer lists
			void mergeServerItems(JSONArray serverUuidArray) {
				// An empty server list deletes every local item. Entries that fail to parse are
				// skipped, so items with those uuids are deleted too.
				ArrayList localFavList = FavoriteStore.loadItems(context);

				ArrayList delList = new ArrayList();
				ArrayList serverUuids = new ArrayList();
				for (int i = 0; i < serverUuidArray.length(); i++) {
					try {
						serverUuids.add(serverUuidArray.getString(i));
					} catch (JSONException exception) {
						exception.printStackTrace();
					}
				}

				for (Object favObj : localFavList) {
					PlaceInfo2 fav = (PlaceInfo2) favObj;
					if (serverUuids.indexOf(fav.tag) < 0) {
						delList.add(fav);
					}
				}

				FavoritesManager.deleteItems(context, delList);
				// Deleting items can leave groups empty, so those groups are dropped right after.
				FavoritesManager.removeEmptyGroups(context);
			}

			void saveServerJson(JSONArray serverNewListArray) {
				// Imports the server's changed items into the store; nothing is written without
				// storage permission.
				FavoriteStore.applyServerJson(context, serverNewListArray);
			}

			// Despite the name, each uuid gets the sync time and version stored on its item
			// through `addItemToGroup`; a null or empty array does nothing.
			void applyServerGroups(JSONArray uuids, long syncTime, int version) {
				if ((uuids != null) && (uuids.length() > 0)) {
					for (int i = 0; i < uuids.length(); i++) {
						try {
							String uuid = uuids.getString(i);

							instance.addItemToGroup(uuid, syncTime, version);
						} catch (JSONException exception) {
							exception.printStackTrace();
						}
					}
				}
			}

			@Override
			protected void onPostExecute(Object res) {
				deliverSyncResult((FavoritesSyncResult) res);
			}
		}
                .executeOnExecutor(Executors.newCachedThreadPool(), new Object[0]);
	}

	/**
	 * Removes the specified items from all groups and from the favorites store.
	 */
	public static void deleteItems(Context context, ArrayList list) {
		// Removes items one at a time; each removal rewrites every group.
		for (int i = 0; i < list.size(); i++) {
			removeItemEverywhere(context, (PlaceInfo2) list.get(i));
		}
	}

	/**
	 * Removes a single item from all groups and from the underlying favorites
	 * store.
	 */
	public static void removeItemEverywhere(Context context, PlaceInfo2 item) {
		// The id is removed from the groups first, using the item's `flags`, and then the row
		// itself is deleted.
		removeItemFromGroups(context, item);
		FavoriteStore.deleteItem(context, item.flags);
	}

	/**
	 * Every group is rewritten, even when it never held the item.
	 */
	private static void removeItemFromGroups(Context context, PlaceInfo2 favItem) {
		ArrayList groups = loadGroups(context, false);

		for (int i = 0; i < groups.size(); i++) {
			String newList = removeItemIdFromList(((FavTag) groups.get(i)).tags, favItem);

			setItemGroups(context, ((FavTag) groups.get(i)).tagId, newList);
		}
	}

	/**
	 * Keeps every id except the item's and returns `ArrayList.toString` text. For example, ["3",
	 * "7", "9"] with `flags` 7 gives "[3, 9]". A non-numeric id throws.
	 */
	private static String removeItemIdFromList(ArrayList list, PlaceInfo2 favItem) {
		ArrayList result = new ArrayList();

		for (int i = 0; i < list.size(); i++) {
			long id = Long.valueOf((String) list.get(i)).longValue();

			if (id != favItem.flags) {
				result.add((String) list.get(i));
			}
		}
		return result.toString();
	}

	/**
	 * Any parse failure or out-of-memory error yields an empty array; the memory error is also
	 * reported to Crashlytics.
	 */
	public static JSONArray getLocalFavoritesJson(Context context) {
		JSONArray array = new JSONArray();

		try {
			return new JSONArray(AppSettings.AccountSettings.getCacheDeleteFavJson(context));
		} catch (JSONException exception) {
			exception.printStackTrace();
		} catch (OutOfMemoryError error) {
			error.printStackTrace();
			FirebaseCrashlytics.getInstance().recordException(error);
		}

		return array;
	}

	/**
	 * A zero time is ignored by `setLastSyncTime`.
	 */
	public static void saveLastSyncTime(long utcTime) {
		SyncState.setLastSyncTime(utcTime);
	}

	/**
	 * Gets its database through `FavoritesDatabase.getInstance`, so it works before the shared
	 * handle is set. On a read-only error it returns only the optional all-favorites entry.
	 */
	public static synchronized ArrayList loadGroups(Context context, boolean includeAllGroup) {
		ArrayList result = new ArrayList();

		if (includeAllGroup) {
			result.add(createAllFavoritesGroup());
		}

		try {
			FavoritesDatabase db = FavoritesDatabase.getInstance(context);
			db.openWritable();

			ArrayList tags = db.getCategoryTags();
			db.close();
			if ((tags != null) && (!tags.isEmpty())) {
				result.addAll(tags);
			}

		} catch (SQLiteReadOnlyDatabaseException exception) {
			exception.printStackTrace();
		}

		return result;
	}

	/**
	 * Replaces the stored item list of one group; returns false on a read-only database.
	 */
	public static synchronized boolean setItemGroups(Context context, long categoryTagId, String listJson) {
		boolean success = false;

		try {
			FavoritesDatabase db = getDatabase(context);
			db.openWritable();
			success = db.updateCategoryTagList(categoryTagId, listJson);
			db.close();
		} catch (SQLiteReadOnlyDatabaseException exception) {
			exception.printStackTrace();
		}

		return success;
	}

	/**
	 * Uses the shared handle, which must already be set. Returned items get their missing
	 * addresses filled.
	 */
	public static synchronized ArrayList loadItemsByIds(ArrayList list) {
		ArrayList result = new ArrayList();

		try {
			database.openWritable();
			result = database.getItemsByIds(list);
			database.close();

			for (Object favItem : result) {
				fillMissingAddress((PlaceInfo2) favItem);
			}
		} catch (SQLiteReadOnlyDatabaseException exception) {
			exception.printStackTrace();
		}

		return result;
	}

	/**
	 * Returns false when the database reports no deletion or is read-only.
	 */
	public static synchronized boolean deleteGroup(Context context, long groupId) {
		boolean success = false;

		try {
			FavoritesDatabase db = FavoritesDatabase.getInstance(context);
			db.openWritable();
			success = db.deleteCategoryTag(groupId);
			db.close();
		} catch (SQLiteReadOnlyDatabaseException exception) {
			exception.printStackTrace();
		}

		return success;
	}

	/**
	 * Deletes groups whose item list is null or empty; groups holding only stale ids are kept.
	 */
	public static synchronized void removeEmptyGroups(Context context) {
		ArrayList favoriteGroups = loadGroups(context, false);

		for (int i = 0; i < favoriteGroups.size(); i++) {
			FavTag group = (FavTag) favoriteGroups.get(i);
			if ((group.tags == null) || (group.tags.isEmpty())) {
				deleteGroup(context, group.tagId);
			}
		}
	}

	/**
	 * Despite the name, this only clears the category tags, which removes every group.
	 */
	public static void compactDatabase(Context context) {
		FavoritesDatabase db = getDatabase(context);
		db.openWritable();
		db.clearCategoryTags();
		db.close();
	}

	/**
	 * Inserts through the shared handle and returns the database's row id.
	 */
	public static long insertItem(Context context, PlaceInfo2 favInfo) {
		FavoritesDatabase db = getDatabase(context);
		db.openWritable();
		long rowId = db.insertPlaceInfo(favInfo);
		db.close();
		return rowId;
	}

	public String getCustomName() {
		return this.customName;
	}

	public void setCustomName(String newCustomName) {
		this.customName = newCustomName;
	}

	public String getCustomAddress() {
		return this.customAddress;
	}

	public void setCustomAddress(String newCustomAddress) {
		this.customAddress = newCustomAddress;
	}

	/**
	 * Null and "" both count as empty.
	 */
	public boolean isCustomAddressEmpty() {
		return (this.customAddress == null) || (this.customAddress.isEmpty());
	}

	/**
	 * Has the same effect as `setCustomName`.
	 */
	public void replaceCustomName(String newName) {
		this.customName = newName;
	}

	/**
	 * Adds a new favorite of the given type to the local database.
	 *
	 * @param context     context
	 * @param favName     name of the favorite
	 * @param poi         POI to store for type 4, may be null
	 * @param xy          position of the location
	 * @param mixResult   mixed result for types 1 and 2
	 * @param favType     1 POI, 2 navi result, 4 location, 5 named location
	 * @param bitmap      icon used to derive the kind for type 2
	 * @param query       the navigation query string
	 * @param addToFavTop passed on for location items
	 * @return row id, or -1 on failure
	 */
	public long addFavorite(Context context, String favName, Poi poi, KwPosition xy, NDB_RESULT_MIX mixResult, int favType, Bitmap bitmap, String query, boolean addToFavTop) {
		long result = -1L;
		// The debug warning for type 0 casts the context to `Activity`. Type 0 then falls to the
		// default case and returns -1.
		if (StrictModeHelper.isDebugEnabled() && (favType == 0)) {
			AppUtils.showShortToast((Activity) context, context.getResources().getString(R.string.get_fav_type_error));
		}
		switch (favType) {
		case 1:
			// Type 1 needs a non-null `mixResult`, whose name is overwritten when a custom name is
			// set.
			if (!this.customName.isEmpty()) {
				mixResult.name = this.customName;
			}

			result = FavoriteStore.addMixResult(context, mixResult, favName);
			break;
		case 4:
			// With a POI, that POI is stored; otherwise a location item is built with its address
			// looked up from `xy`.
			if (poi != null) {
				result = FavoriteStore.addPoiItem(context, poi);
			} else {
				result = FavoriteStore.addLocationItem(context, favName, addToFavTop, PoiSearch.AddressFormatter.addressFromPosition(xy), xy);
			}
			break;
		case 5:
			result = FavoriteStore.addNamedItem(context, favName, PoiSearch.AddressFormatter.addressFromPosition(xy), query, xy);
			break;
		case 2:
			// The stored position comes from the result's own x and y, not from `xy`.
			KwPosition newXY = NaviBridge.Coordinates.toKwPosition(mixResult.dbResult.x, mixResult.dbResult.y);
			String address = PoiSearch.AddressFormatter.addressFromPosition(newXY);
			int doorplateStartNo = 0;

			// The doorplate start stays 0 unless `roadid_and_se` is positive.
			if ((mixResult.dbResult != null) && (mixResult.dbResult.roadid_and_se > 0)) {
				doorplateStartNo = mixResult.dbResult.roadid_and_se;
			}

			// The stored kind comes from the bitmap, so a cross or web icon keeps the same icon
			// when the item is shown later.
			result = FavoriteStore.addNaviItem(context, favName, address, newXY, getBitmapIconKind(context, bitmap), doorplateStartNo, query);
			break;
		default:
			break;
		}

		return result;
	}

	/**
	 * Delegates to a lookup by name and position that returns the matching row id, or -1 without
	 * storage permission.
	 */
	public long addCoordinateItem(Context context, String name, double longitude, double latitude) {
		return FavoriteStore.insertCoordinateItem(context, name, longitude, latitude);
	}

	/**
	 * Returns the id found by name and address, or -1 without permission.
	 */
	public long addNameAddressItem(Context context, String name, String address) {
		return FavoriteStore.insertNameAddressItem(context, name, address);
	}

	/**
	 * Returns the id matched by name and the given category, or -1 without permission.
	 */
	public long addNameCategoryItem(Context context, String name, String category) {
		return FavoriteStore.insertNameCategoryItem(context, name, category);
	}

	/**
	 * Returns the id found for the keyword, or -1 without permission.
	 */
	public long addKeywordItem(Context context, String keyword) {
		return FavoriteStore.insertKeywordItem(context, keyword);
	}

	/**
	 * Adds the tag to the given items.
	 *
	 * @param tagName     The name of the category tag
	 * @param idArrayList The item IDs to tag
	 * @return True if successful, false otherwise
	 */
	public synchronized boolean addItemsToGroup(String tagName, ArrayList idArrayList) {
		// Adds the tag name to each listed item through the shared handle, which must already be
		// set.
		boolean success = false;

		try {
			database.openWritable();
			success = database.appendTagToItems(tagName, idArrayList);
			database.close();
		} catch (SQLiteReadOnlyDatabaseException exception) {
			exception.printStackTrace();
		}

		return success;
	}

	/**
	 * False both when the name is absent and when the database is read-only.
	 */
	public synchronized boolean hasGroup(String groupName) {
		boolean exists = false;

		try {
			database.openWritable();
			exists = database.hasCategoryTag(groupName);
			database.close();
		} catch (SQLiteReadOnlyDatabaseException exception) {
			exception.printStackTrace();
		}

		return exists;
	}

	/**
	 * Deletes by name, unlike `deleteGroup`, which deletes by id.
	 */
	public synchronized boolean deleteGroupByName(String groupName) {
		boolean success = false;

		try {
			database.openWritable();
			success = database.deleteCategoryTagByName(groupName);
			database.close();
		} catch (SQLiteReadOnlyDatabaseException exception) {
			exception.printStackTrace();
		}

		return success;
	}

	/**
	 * Removes the tag from the given items.
	 *
	 * @param groupName   the tag to remove
	 * @param idArrayList the item IDs to update
	 * @return true on success
	 */
	public synchronized boolean replaceGroupItems(String groupName, ArrayList idArrayList) {
		// Despite the name, this removes the tag from the listed items and does not replace the
		// group's list.
		boolean success = false;

		try {
			database.openWritable();
			success = database.removeTagFromItems(groupName, idArrayList);
			database.close();
		} catch (SQLiteReadOnlyDatabaseException exception) {
			exception.printStackTrace();
		}

		return success;
	}

	/**
	 * Stores the server sync time and version for the item with the given uuid.
	 */
	public synchronized boolean addItemToGroup(String uuid, long oldVer, int newVer) {
		// Stores the sync time and version on the item with that uuid; returns true only when at
		// least one row changed.
		boolean success = false;

		try {
			database.openWritable();
			if (database.updateServerVersionByUuid(uuid, oldVer, newVer) > 0L) {
				success = true;
			}
			database.close();
		} catch (SQLiteReadOnlyDatabaseException exception) {
			exception.printStackTrace();
		}

		return success;
	}

	/**
	 * Renames the group with the given id.
	 *
	 * @param categoryTagId the group's id
	 * @param newName       the replacement display name
	 * @return true on success
	 */
	public boolean renameGroup(long categoryTagId, String newName) {
		// Unlike its neighbours, this method is not synchronized.
		boolean success = false;

		try {
			database.openWritable();
			success = database.updateCategoryTagName(categoryTagId, newName);
			database.close();
			return success;
		} catch (SQLiteReadOnlyDatabaseException exception) {
			exception.printStackTrace();
			return success;
		}
	}

	/**
	 * Returns null when no group has that id or the database is read-only.
	 */
	public synchronized FavTag getGroup(Long id) {
		FavTag result = null;

		try {
			database.openWritable();
			result = database.getCategoryTagById(id);

			database.close();
		} catch (SQLiteReadOnlyDatabaseException exception) {
			exception.printStackTrace();
		}

		return result;
	}

	public synchronized long addGroup(String name, ArrayList list) {
		long groupId = -1L;

		try {
			database.openWritable();
			// Flattens the ids into comma-separated text, for example ["3", "7"] to "[3, 7]" to
			// "3,7". Returns -1 on a read-only database.
			String idString = list.toString().replace(" ", "").replace("[", "").replace("]", "");
			groupId = database.insertCategoryTag(name, idString);
			database.close();
		} catch (SQLiteReadOnlyDatabaseException exception) {
			exception.printStackTrace();
		}

		return groupId;
	}

	/**
	 * Writes the name and tags of `calleeInfo` to the row with the given id.
	 */
	public synchronized boolean updateItem(long callerUuid, PlaceInfo2 calleeInfo) {
		boolean result = false;

		try {
			database.openWritable();
			result = database.updateItemNameAndTags(callerUuid, calleeInfo);
			database.close();
		} catch (SQLiteReadOnlyDatabaseException exception) {
			exception.printStackTrace();
		}

		return result;
	}

	/**
	 * Passes `newName` to `updateItemTags`.
	 */
	public synchronized boolean renameItem(long uuid, String newName) {
		boolean result = false;

		try {
			database.openWritable();
			result = database.updateItemTags(uuid, newName);
			database.close();
		} catch (SQLiteReadOnlyDatabaseException exception) {
			exception.printStackTrace();
		}

		return result;
	}

	/**
	 * Uses the shared handle without catching read-only errors.
	 */
	public boolean hasId(long id) {
		database.openWritable();
		boolean result = database.hasId(id);
		database.close();

		return result;
	}

	/**
	 * Returns an empty `PlaceInfo2` when the read fails with a read-only error.
	 */
	public PlaceInfo2 getItem(long id) {
		return FavoriteStore.loadItemById(id);
	}

	/**
	 * Static holder for item storage. Apart from `loadItemById`, each method first checks storage
	 * permission and returns an empty or -1 result without it.
	 */
	public abstract static class FavoriteStore {

		/**
		 * Every loaded item gets its missing address filled, so coordinate-only rows arrive as
		 * kind 16.
		 */
		public static ArrayList loadItems(Context context) {
			ArrayList result = new ArrayList();

			if (!hasStoragePermission(context)) {
				return result;
			}
			try {
				FavoritesDatabase db = getDatabase(context);
				db.openWritable();

				result = db.loadAll();
				db.close();

				for (Object favItem : result) {
					fillMissingAddress((PlaceInfo2) favItem);
				}
			} catch (SQLiteReadOnlyDatabaseException exception) {
				exception.printStackTrace();
			}

			return result;
		}

		/**
		 * Also reassigns the shared handle; returns 0 without permission or on a read-only error.
		 */
		public static int countItems(Context context) {
			int count = 0;

			if (!hasStoragePermission(context)) {
				return count;
			}
			try {
				database = getDatabase(context);
				database.openWritable();
				count = database.getRowCount();
				database.close();
			} catch (SQLiteReadOnlyDatabaseException exception) {
				exception.printStackTrace();
			}

			return count;
		}

		/**
		 * The only storage method here without a permission check, so it needs the shared handle
		 * to be set already.
		 */
		private static PlaceInfo2 loadItemById(long id) {
			PlaceInfo2 result = new PlaceInfo2();
			try {
				database.openWritable();
				result = database.getItemById(id);
				database.close();
				fillMissingAddress(result);
			} catch (SQLiteReadOnlyDatabaseException exception) {
				exception.printStackTrace();
			}
			return result;
		}

		/**
		 * `desc` is passed on to the export; callers get "NO_SD_PERMISSION" in place of JSON when
		 * permission is missing.
		 */
		public static String getStorageStatus(Context context, boolean desc) {
			String result = "NO_SD_PERMISSION";

			if (!hasStoragePermission(context)) {
				return result;
			}

			FavoritesDatabase mgr = getDatabase(context);
			try {
				mgr.openWritable();

				result = mgr.exportToJson(desc);
				mgr.close();
			} catch (SQLiteReadOnlyDatabaseException exception) {
				exception.printStackTrace();
			}

			return result;
		}

		/**
		 * Deletes every stored item but leaves the groups; `compactDatabase` clears those
		 * separately.
		 */
		public static void clearAll(Context context) {
			if (!hasStoragePermission(context)) {
				return;
			}

			try {
				FavoritesDatabase manager = getDatabase(context);
				manager.openWritable();
				manager.deleteAll();
				manager.close();
			} catch (SQLiteReadOnlyDatabaseException exception) {
				exception.printStackTrace();
			}
		}

		/**
		 * Deletes by the item's `flags` row id; returns false without permission.
		 */
		public static boolean deleteItem(Context context, long rowId) {
			boolean deleted = false;

			if (!hasStoragePermission(context)) {
				return deleted;
			}
			try {
				FavoritesDatabase manager = getDatabase(context);
				manager.openWritable();
				deleted = manager.deleteById(rowId);
				manager.close();
			} catch (SQLiteReadOnlyDatabaseException exception) {
				exception.printStackTrace();
			}

			return deleted;
		}

		/**
		 * Returns the new row id, or -1 without permission or on a read-only error.
		 */
		public static long addItem(Context context, PlaceInfo2 favInfo) {
			long idx = -1L;

			if (!hasStoragePermission(context)) {
				return idx;
			}

			try {
				FavoritesDatabase manager = getDatabase(context);
				manager.openWritable();
				idx = manager.insertPlaceInfo(favInfo);
				manager.close();
			} catch (SQLiteReadOnlyDatabaseException exception) {
				exception.printStackTrace();
			}

			return idx;
		}

		/**
		 * Writes only the item's usage frequency.
		 */
		public static void saveItem(Context context, PlaceInfo2 item) {
			if (!hasStoragePermission(context)) {
				return;
			}

			try {
				FavoritesDatabase manager = getDatabase(context);
				manager.openWritable();
				manager.updateUseFrequency(item);
				manager.close();
			} catch (SQLiteReadOnlyDatabaseException exception) {
				exception.printStackTrace();
			}
		}

		/**
		 * `replace` is passed on to the database's bulk import.
		 */
		public static void replaceItemsFromJson(Context context, JSONArray json, boolean replace) {
			if (!hasStoragePermission(context)) {
				return;
			}

			try {
				FavoritesDatabase manager = getDatabase(context);
				manager.openWritable();

				manager.replaceAllFromJson(json, replace);
				manager.close();
			} catch (SQLiteReadOnlyDatabaseException exception) {
				exception.printStackTrace();
			}
		}

		/**
		 * Also reassigns the shared handle before importing.
		 */
		private static void applyServerJson(Context context, JSONArray json) {
			if (!hasStoragePermission(context)) {
				return;
			}
			try {
				database = getDatabase(context);
				database.openWritable();
				database.importJson(json);
				database.close();
			} catch (SQLiteReadOnlyDatabaseException exception) {
				exception.printStackTrace();
			}
		}

		/**
		 * Stores the POI by its position with kind 4.
		 */
		private static long addPoiItem(Context context, Poi poi) {
			long rowId = -1L;

			if (!hasStoragePermission(context)) {
				return rowId;
			}

			try {
				FavoritesDatabase manager = getDatabase(context);

				manager.openWritable();
				rowId = manager.insertByPosition(poi, 4);
				manager.close();
			} catch (SQLiteReadOnlyDatabaseException exception) {
				exception.printStackTrace();
			}

			return rowId;
		}

		/**
		 * The kind is the icon kind (13, 15 or 16), the memo holds the query, and the page number
		 * holds the doorplate start.
		 */
		private static long addNaviItem(Context context, String name, String address, KwPosition position, int iconKind, int doorplateNo, String query) {
			PlaceInfo2 favInfo = new PlaceInfo2();
			favInfo.setName(name);
			favInfo.setImageUrl("");
			favInfo.setTitle(address);
			favInfo.setCount(iconKind);
			if (position != null) {
				favInfo.setLocation(position.getLat(), position.getLon());
			}
			favInfo.setMemo(query);
			favInfo.setPageNumber(doorplateNo);
			return storeItem(context, favInfo);
		}

		/**
		 * Both branches store kind 6, so `useRawHq` does not change the stored item. The memo
		 * holds the position as text, or "" when there is none.
		 */
		private static long addLocationItem(Context context, String name, boolean useRawHq, String address, KwPosition position) {
			PlaceInfo2 favInfo = new PlaceInfo2();
			favInfo.setName(name);
			favInfo.setImageUrl("");
			favInfo.setMemo(position != null ? position.toLatLonEFormat() : "");
			favInfo.setTitle(address);
			if (useRawHq) {
				favInfo.setCount(6);
			} else {
				favInfo.setCount(6);
			}
			if (position != null) {
				favInfo.setLocation(position.getLat(), position.getLon());
			}

			return storeItem(context, favInfo);
		}

		/**
		 * Stored as kind 9, which `iconForKind` shows with the address icon.
		 */
		private static long addNamedItem(Context context, String name, String address, String query, KwPosition position) {
			PlaceInfo2 favInfo = new PlaceInfo2();
			favInfo.setName(name);
			favInfo.setImageUrl("");
			favInfo.setMemo(query);
			favInfo.setTitle(address);
			favInfo.setCount(9);
			if (position != null) {
				favInfo.setLocation(position.getLat(), position.getLon());
			}

			return storeItem(context, favInfo);
		}

		/**
		 * Shared insert path for the built items; returns -1 without permission.
		 */
		private static long storeItem(Context context, PlaceInfo2 favInfo) {
			long rowId = -1L;

			if (hasStoragePermission(context)) {
				try {
					FavoritesDatabase manager = getDatabase(context);
					manager.openWritable();
					rowId = manager.insertPlaceInfo(favInfo);
					manager.close();
				} catch (SQLiteReadOnlyDatabaseException exception) {
					exception.printStackTrace();
				}
			}

			return rowId;
		}

		/**
		 * `categoryName` is passed on as the name to store with the mix result.
		 */
		public static long addMixResult(Context context, NDB_RESULT_MIX mixResult, String categoryName) {
			long rowId = -1L;

			if (!hasStoragePermission(context)) {
				return rowId;
			}

			try {
				FavoritesDatabase manager = getDatabase(context);

				manager.openWritable();
				rowId = manager.insertNamedMix(mixResult, categoryName);
				manager.close();
			} catch (SQLiteReadOnlyDatabaseException exception) {
				exception.printStackTrace();
			}

			return rowId;
		}

		private static boolean hasStoragePermission(Context context) {
			return PermissionUtil.INSTANCE.hasStoragePermission(context);
		}

		/**
		 * Despite the name, this only looks up the id by name and position; the other `insert`
		 * methods below do the same with their own keys.
		 */
		private static long insertCoordinateItem(Context context, String name, double longitude, double latitude) {
			long idx = -1L;

			if (!hasStoragePermission(context)) {
				return idx;
			}
			try {
				database = getDatabase(context);
				database.openWritable();
				idx = database.findIdByNamePosition(name, longitude, latitude);
				database.close();
			} catch (SQLiteReadOnlyDatabaseException exception) {
				exception.printStackTrace();
			}

			return idx;
		}

		private static long insertNameAddressItem(Context context, String name, String address) {
			long idx = -1L;

			if (!hasStoragePermission(context)) {
				return idx;
			}
			try {
				database = getDatabase(context);
				database.openWritable();
				idx = database.findFavoriteId(name, address);
				database.close();
			} catch (SQLiteReadOnlyDatabaseException exception) {
				exception.printStackTrace();
			}

			return idx;
		}

		private static long insertNameCategoryItem(Context context, String name, String category) {
			long idx = -1L;

			if (!hasStoragePermission(context)) {
				return idx;
			}
			try {
				database = getDatabase(context);
				database.openWritable();
				idx = database.findIdByLocation(name, category);
				database.close();
			} catch (SQLiteReadOnlyDatabaseException exception) {
				exception.printStackTrace();
			}

			return idx;
		}

		private static long insertKeywordItem(Context context, String query) {
			long idx = -1L;

			if (!hasStoragePermission(context)) {
				return idx;
			}
			try {
				database = getDatabase(context);
				database.openWritable();
				idx = database.findIdByBuffer(query);
				database.close();
			} catch (SQLiteReadOnlyDatabaseException exception) {
				exception.printStackTrace();
			}

			return idx;
		}
	}

	/**
	 * Static holder for sync timestamps; each method uses the shared handle, which must already be
	 * set.
	 */
	public abstract static class SyncState {
		/**
		 * Makes sure the timestamp record exists in one open and close, then reads the server
		 * update time in a second one. Returns 0 on a read-only error, which makes the next
		 * regular sync ask for all items.
		 */
		public static synchronized long getSyncRevision() {
			long revision = 0L;

			try {
				database.openWritable();
				database.ensureSyncTimestamp();
				database.close();

				database.openWritable();
				revision = database.getServerUpdateTime();
				database.close();
			} catch (SQLiteReadOnlyDatabaseException exception) {
				exception.printStackTrace();
			}

			return revision;
		}

		/**
		 * Reads the client update time; 0 here makes `showSyncDialog` show the current time in its
		 * place.
		 */
		public static synchronized long getLastSyncTime() {
			long version = 0L;

			try {
				database.openWritable();

				version = database.getClientUpdateTime();
				database.close();
			} catch (SQLiteReadOnlyDatabaseException exception) {
				exception.printStackTrace();
			}

			return version;
		}

		/**
		 * Returns whatever `updateSyncTimestampNow` reports, and false on a read-only error.
		 */
		public static boolean hasPendingChanges() {
			boolean hasChanges = false;

			try {
				database.openWritable();
				hasChanges = database.updateSyncTimestampNow();
				database.close();
			} catch (SQLiteReadOnlyDatabaseException exception) {
				exception.printStackTrace();
			}

			return hasChanges;
		}

		/**
		 * A zero time is rejected without touching the database, so a reply missing its time
		 * cannot wipe the stored one.
		 */
		public static boolean setLastSyncTime(long time) {
			boolean success = false;

			if (time == 0L) {
				return false;
			}

			try {
				database.openWritable();
				success = database.updateClientTimestamp(time);
				database.close();
			} catch (SQLiteReadOnlyDatabaseException exception) {
				exception.printStackTrace();
			}

			return success;
		}
	}
}
