/*
 * Caches the first-level admin list and, for each entry from position 1 on, that entry's
 * second-level zones, all built once from PoiSearch.AddressFormatter. Callers read both levels by
 * list position. getInstance holds the cache only through a WeakReference, so after garbage
 * collection the next call rebuilds it from the Application.
 */
package com.tortafen.utility;

import android.app.Application;

import com.tortafen.engine.struct.NDB_ADMIN_INFO;
import com.tortafen.navi.PoiSearch;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class AdminInfoCache {
	private static WeakReference instanceRef;

	private final ArrayList admins;
	private final HashMap adminsByParent;

	private AdminInfoCache(Application app) {
		admins = PoiSearch.AddressFormatter.buildAdminList(app);
		adminsByParent = new HashMap();

		// Starts at 1, so position 0, which getDefaultAdmin1Name reads, gets no zone array and
		// getAdmin2Info and getAdmin2Names return null for it.
		for (int i = 1; i < admins.size(); i++) {
			NDB_ADMIN_INFO adminInfo = (NDB_ADMIN_INFO) admins.get(i);

			ArrayList zoneList = PoiSearch.AddressFormatter.buildZoneList(app, adminInfo.admin_idx);
			NDB_ADMIN_INFO[] zones = new NDB_ADMIN_INFO[zoneList.size()];
			zoneList.toArray(zones);
			// Keyed by list position i, not admin_idx, so lookups use the same positions as
			// getAdmin1Names.
			adminsByParent.put(i, zones);
		}
	}

	static public AdminInfoCache getInstance(Application app) {
		AdminInfoCache instance = instanceRef == null ? null : (AdminInfoCache) instanceRef.get();
		if (instance == null) {
			instance = new AdminInfoCache(app);
			instanceRef = new WeakReference(instance);
		}
		return instance;
	}

	public String[] getAdmin1Names() {
		String admin1Names[] = new String[admins.size()];
		for (int i = 0; i < admins.size(); i++) {
			admin1Names[i] = ((NDB_ADMIN_INFO) admins.get(i)).admin1_name;
		}
		return admin1Names;
	}

	public String getDefaultAdmin1Name() {
		return ((NDB_ADMIN_INFO) admins.get(0)).admin1_name;
	}

	public NDB_ADMIN_INFO getAdmin1Info(int index) {
		return (NDB_ADMIN_INFO) admins.get(index);
	}

	public NDB_ADMIN_INFO getAdmin2Info(int admin1Pos, int admin2Pos) {
		// new Integer equals the autoboxed key by value, so the lookup matches. admin2Pos is not
		// range-checked, and an out-of-range value throws ArrayIndexOutOfBoundsException.
		NDB_ADMIN_INFO[] zones = (NDB_ADMIN_INFO[]) adminsByParent.get(new Integer(admin1Pos));
		if (zones == null) {
			return null;
		}

		return zones[admin2Pos];
	}

	public String[] getAdmin2Names(int admin1Pos) {
		NDB_ADMIN_INFO[] zones = (NDB_ADMIN_INFO[]) adminsByParent.get(new Integer(admin1Pos));
		if (zones == null) {
			return null;
		}

		String admin2Names[] = new String[zones.length];
		for (int i = 0; i < zones.length; i++) {
			admin2Names[i] = zones[i].admin2_name;
		}

		return admin2Names;
	}
}
