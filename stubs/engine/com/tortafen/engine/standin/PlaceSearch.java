package com.tortafen.engine.standin;

import com.tortafen.engine.struct.NDB_POI_BODY_INFO;
import com.tortafen.engine.struct.NDB_RESULT;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the native engine's place database search: a name search over places.tsv, nearest
 * first when a centre is set. Results are read back by result type, as the engine hands them.
 */
final class PlaceSearch {
    private static final class Place {
        int type;
        int kind;
        int x;
        int y;
        String name;
        String address;
        int admin;
        String phone = "";
    }

    private static List<Place> places;
    /** Database 3 is searched by a place's code (its ubcode), database 2 by phone number, the others by name. */
    private static int openType;
    private static String keyword = "";
    private static String subKeyword = "";
    private static final List<Integer> adminFilter = new ArrayList<>();
    private static final List<Integer> kindFilter = new ArrayList<>();
    private static int centerX;
    private static int centerY;
    private static boolean hasCenter;
    private static List<Place> found = new ArrayList<>();
    private static List<Place> shown = new ArrayList<>();

    private PlaceSearch() {
    }

    static synchronized void open(int dbType) {
        openType = dbType;
    }

    static synchronized void reset() {
        keyword = "";
        subKeyword = "";
        adminFilter.clear();
        kindFilter.clear();
        hasCenter = false;
    }

    /** The second name is the cross road of an intersection search; "" for other searches. */
    static synchronized void setName(String name, String subName) {
        keyword = name == null ? "" : name.toUpperCase(Locale.ROOT);
        subKeyword = subName == null ? "" : subName.toUpperCase(Locale.ROOT);
    }

    static synchronized void setCenter(int x, int y) {
        centerX = x;
        centerY = y;
        hasCenter = true;
    }

    /** Keeps the search to a city or town; 0 or less (the "all" entry) adds no limit. */
    static synchronized void addAdmin(int index) {
        if (index > 0) adminFilter.add(index);
    }

    private static boolean inAdminFilter(Place place) {
        if (adminFilter.isEmpty()) return true;
        for (int index : adminFilter) {
            if (AdminTable.within(place.admin, index)) return true;
        }
        return false;
    }

    /** Keeps the search to a kind (index in the kind tree) and its sub-kinds. */
    static synchronized void addKind(int index) {
        kindFilter.add(index);
    }

    private static boolean inKindFilter(Place place) {
        if (kindFilter.isEmpty()) return true;
        for (int index : kindFilter) {
            if (KindTable.within(place.kind, index)) return true;
        }
        return false;
    }

    /**
     * Runs the search; returns how many places match, at most limit. An address search (type 7) also
     * finds the road that a whole address names (the address text holds the road's name).
     */
    static synchronized int start(int type, int limit) {
        List<Place> matches = new ArrayList<>();
        for (Place place : places()) {
            String name = place.name.toUpperCase(Locale.ROOT);
            boolean hit = openType == 3 ? ubcode(place).equals(keyword)
                    : openType == 2 ? place.phone.contains(keyword)
                    : name.contains(keyword) && name.contains(subKeyword) || type == 7 && place.type == 2 && keyword.contains(name);
            if (hit && inAdminFilter(place) && inKindFilter(place)) matches.add(place);
        }
        if (hasCenter) matches.sort(Comparator.comparingDouble(PlaceSearch::distance));
        found = matches.size() > limit && limit > 0 ? matches.subList(0, limit) : matches;
        shown = found;
        return found.size();
    }

    /** Set 0 holds the places (type 7) of a name or kind search, set 5 those of a phone search. */
    static synchronized int setType(int type) {
        int wanted = type == 0 || type == 5 ? 7 : type;
        shown = new ArrayList<>();
        for (Place place : found) {
            if (place.type == wanted) shown.add(place);
        }
        return shown.size();
    }

    static synchronized int count() {
        return shown.size();
    }

    static synchronized boolean item(int index, NDB_RESULT out) {
        if (index < 0 || index >= shown.size() || out == null) return false;
        Place place = shown.get(index);
        // An intersection (type 4) is stored as "road/cross road": the engine hands the two roads apart.
        String[] roads = place.name.split("/", 2);
        out.name1 = roads[0];
        out.name2 = roads.length > 1 ? roads[1] : "";
        out.x = place.x;
        out.y = place.y;
        out.db_type = place.type;
        out.admin_idx = place.admin;
        // Body index 0 means "no POI body" to the app, so bodies are numbered from 1.
        out.body_idx = places().indexOf(place) + 1;
        out.distance = hasCenter ? (int) Math.round(distance(place)) : 0;
        return true;
    }

    static synchronized boolean body(int index, NDB_POI_BODY_INFO out) {
        if (index < 1 || index > places().size() || out == null) return false;
        Place place = places().get(index - 1);
        out.name1 = place.name;
        out.name2 = "";
        out.address = place.address;
        out.tel = place.phone;
        out.ubcode = ubcode(place);
        out.kind_idx = KindTable.findByCode(place.kind);
        out.admin_idx = place.admin;
        return true;
    }

    /** A place's code: P and its body index. */
    private static String ubcode(Place place) {
        return "P" + (places().indexOf(place) + 1);
    }

    private static double distance(Place place) {
        return Math.hypot(place.x - centerX, place.y - centerY);
    }

    private static List<Place> places() {
        if (places != null) return places;
        List<Place> list = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                PlaceSearch.class.getResourceAsStream("places.tsv"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] cols = line.split("\t");
                Place place = new Place();
                place.type = Integer.parseInt(cols[0]);
                place.kind = Integer.parseInt(cols[1]);
                place.x = Integer.parseInt(cols[2]);
                place.y = Integer.parseInt(cols[3]);
                place.name = cols[4];
                place.address = cols[5];
                place.admin = Integer.parseInt(cols[6]);
                if (cols.length > 7) place.phone = cols[7];
                list.add(place);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        places = list;
        return places;
    }
}
