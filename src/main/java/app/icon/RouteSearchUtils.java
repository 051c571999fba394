/*
 * Converts search-engine results, NDB_RESULT and its mixed form NDB_RESULT_MIX, into PoiItem rows.
 * Single results go through convertByType, which dispatches on db_type: type 7 goes to
 * convertWithSeq, type 4 to convertWithTitle, and all others to convertResultWithName.
 * convertMixWithType is the shared builder that chooses name, description, kind code and icon from
 * a searchType code. SearchResultBuilder adds list variants: plain ranges; grouped maps in which
 * only each group's first result is shown, labelled with a total count; and street-plus-number
 * queries split into highlight ranges.
 */
package app.icon;

import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.model.NDB_RESULT_MIX;
import com.tortafen.model.PoiItem;
import com.tortafen.model.TextRange;
import com.tortafen.navi.PoiSearch;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.utility.DistanceFormatter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public abstract class RouteSearchUtils {


    /**
     * Every element must be a String, or toArray throws ArrayStoreException; an empty set yields
     * an empty array.
     */
    public static String[] toStringArray(Set set) {
        String[] result = new String[set.size()];
        set.toArray(result);
        return result;
    }

    /**
     * Highlights are computed only for a non-null query. An empty string still counts, so callers
     * passing "" run findHighlights. Items built here get score 3, and their distance comes from
     * the mixed result as given.
     */
    private static PoiItem convertResultInternal(NDB_RESULT raw, String query) {
        NDB_RESULT_MIX mixed = PoiSearch.toResultMix(raw);
        ArrayList highlights = query != null
                ? HighlightFinder.findHighlights(mixed, query) : null;
        PoiItem item = new PoiItem(mixed.name, mixed.address, mixed.distance,
                "", mixed.dbResult.angle);
        item.setScore(3);
        if (highlights != null) {
            item.setItems(highlights);
        }
        return item;
    }

    private static PoiItem convertResultDefault(NDB_RESULT raw) {
        return convertResultInternal(raw, null);
    }

    /**
     * Plain conversion with score 3 and no highlight ranges.
     */
    static PoiItem convertResult(NDB_RESULT raw) {
        return convertResultDefault(raw);
    }

    static PoiItem convertResultWithName(NDB_RESULT raw, String query) {
        return convertResultInternal(raw, query);
    }

    public static PoiItem convertMix(NDB_RESULT_MIX mixed) {
        return convertMixWithType(mixed, 0);
    }


    /**
     * searchType codes: 1 uses name2 as the name and keeps name1 as the memo with score 1; 2 uses
     * the mixed name with the cross icon; 3 uses the address icon; 4 prefers the street address as
     * the description. Types 2 and 3 force kind code -1, and itemIdx stays -1 for the other types.
     */
    public static PoiItem convertMixWithType(NDB_RESULT_MIX mixed, int searchType) {
        String distance = DistanceFormatter.formatDistanceText(mixed.dbResult.distance);
        int angle = mixed.dbResult.angle;
        int kindCode = 0;
        int itemIdx = -1;
        boolean grp = mixed.dbResult.group_idx > 0;
        boolean adr = searchType == 1;
        boolean rd = searchType == 2;
        boolean type3 = searchType == 3;
        boolean type4 = searchType == 4;

        String name;
        // A grouped result (group_idx above 0) takes its name from name1 plus a count, whatever
        // the searchType; group_count 150 gives "Cafe(100+)" and 42 gives "Cafe(42)".
        if (grp) {
            String count = mixed.dbResult.group_count > 100
                    ? "100+" : String.valueOf(mixed.dbResult.group_count);
            name = mixed.dbResult.name1 + "("+ count +")";
        } else if (adr) {
            name = mixed.dbResult.name2;
        } else if (rd) {
            name = mixed.name;
        } else {
            name = mixed.dbResult.name1 + mixed.dbResult.name2;
        }
        String desc;
        if (type4) {
            // Falls back to admin_name when the address is null or empty.
            desc = (mixed.address == null || mixed.address.length() < 1)
                    ? mixed.admin_name : mixed.address;
        } else {
            desc = mixed.admin_name;
        }

        // Without kind info the kind code stays 0 unless type 2 or 3 overrides it below.
        if (mixed.mKindInfo != null) {
            kindCode = mixed.mKindInfo.kind_code;
        }
        if (rd) {
            itemIdx = R.drawable.icon_search_cross;
            kindCode = -1;
        }
        if (type3) {
            itemIdx = R.drawable.icon_search_address;
            kindCode = -1;
        }
        PoiItem localPoiItem = new PoiItem(kindCode, name, desc, distance, "", angle);
        localPoiItem.setIndex(itemIdx);

        // Grouped items are flagged ready and confirmed here; applyGroupInfo sets further flags
        // for grouped list entries.
        if (grp) {
            localPoiItem.markReady();
            localPoiItem.confirm();
        }
        if (adr) {
            localPoiItem.setScore(1);
            localPoiItem.setMemo(mixed.dbResult.name1);
        }

        // Rank always comes from the brand code, for every searchType.
        localPoiItem.setRank(mixed.dbResult.brd_code);
        return localPoiItem;
    }


    /**
     * Builds PoiItem lists. Grouped inputs are LinkedHashMaps from String keys to ArrayLists of
     * NDB_RESULT, and their insertion order sets the output order.
     */
    public abstract static class SearchResultBuilder {
        /**
         * Built from nonEmptyGroupKeys, so index i here matches keys[i] in the callers.
         */
        static ArrayList firstOfEachGroup(LinkedHashMap groups) {
            ArrayList first = new ArrayList();
            for (String k : nonEmptyGroupKeys(groups)) {
                first.add(((ArrayList)groups.get(k)).get(0));
            }
            return first;
        }

        /**
         * Null and empty groups are skipped. Keys must be Strings, or the copy into String[]
         * throws ArrayStoreException.
         */
        private static String[] nonEmptyGroupKeys(LinkedHashMap groups) {
            ArrayList keys = new ArrayList();
            for (Object k : groups.keySet()) {
                ArrayList group = (ArrayList) groups.get(k);
                if ((group != null) && (!group.isEmpty())) {
                    keys.add(k);
                }
            }
            return (String[]) keys.toArray(new String[keys.size()]);
        }

        /**
         * Converts every result with searchType 0 and an empty query.
         */
        public static List toResultList(List list) {
            return convertRange(list, 0, list.size());
        }

        /**
         * convertWithTitle catches its own NullPointerException and returns what it built so far,
         * possibly null, so the list can hold null entries.
         */
        public static List convertAllSafe(List results) {
            int size = results.size();
            ArrayList converted = new ArrayList();
            for (int i = 0; i < Math.min(results.size(), size); i++) {
                try {
                    converted.add(convertWithTitle((NDB_RESULT) results.get(i)));
                } catch (NullPointerException localNullPointerException) {
                    localNullPointerException.printStackTrace();
                }
            }
            return converted;
        }

        /**
         * The second argument is a searchType, not a start index; every result is converted.
         */
        public static List convertListFrom(List results, int type) {
            return convertRange(results, type, results.size());
        }

        /**
         * Names the item "name1 - name2", so "Main St" and "5th Ave" give "Main St - 5th Ave". It
         * uses the cross icon and replaces score 3 with 2.
         */
        public static PoiItem convertWithTitle(NDB_RESULT raw) {
            PoiItem localPoiItem = null;
            try {
                localPoiItem = convertResult(raw);
                localPoiItem.setName(raw.name1 + " - " + raw.name2);
                localPoiItem.setIndex(R.drawable.icon_search_cross);
                localPoiItem.setScore(2);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return localPoiItem;
        }

        /**
         * Every entry uses searchType 4, so descriptions prefer the street address over
         * admin_name.
         */
        public static ArrayList convertMixList(ArrayList mixed) {
            int size = mixed.size();
            ArrayList converted = new ArrayList();
            for (int i = 0; i < Math.min(mixed.size(), size); i++) {
                converted.add(convertMixWithType((NDB_RESULT_MIX) mixed.get(i), 4));
            }
            return converted;
        }

        /**
         * Adds each result's group_count, counting 1 when it is 0 or less; counts 5, 0 and 3 give
         * 9. The key must map to a group, or iterating throws NullPointerException; an empty group
         * gives 0.
         */
        static int countGroup(LinkedHashMap groups, String key) {
            ArrayList group = (ArrayList)groups.get(key);
            int totalCount = 0;

            NDB_RESULT raw;
            for (Iterator localIterator = group.iterator(); localIterator.hasNext(); totalCount += (raw.group_count > 0 ? raw.group_count: 1)) {
                raw = (NDB_RESULT)localIterator.next();
            }

            return totalCount;
        }

        /**
         * The road check runs first, so a road result gets type 3 even if it is also an admin
         * type; an admin result gets type 2. ch_seq is stored as the item's duration.
         */
        public static PoiItem convertWithSeq(NDB_RESULT_MIX mixed, NDB_RESULT raw, int searchType) {
            int type = PoiSearch.isRoadType(raw) ? 3 : PoiSearch.isAdminType(raw) ? 2 : searchType;
            PoiItem localPoiItem = convertMixWithType(mixed, type);
            localPoiItem.setDuration(raw.ch_seq);
            return localPoiItem;
        }

        /**
         * A count above 100 prints as "100+", so ("Cafe", 250) gives "Cafe(100+)" and exactly 100
         * gives "Cafe(100)".
         */
        static String formatGroupLabel(String name, int count) {
            try {
                return name + "(" + (count > 100 ? "100+" : String.valueOf(count)) + ")";
            } catch (Exception exception) {
                exception.printStackTrace();
                return name + "()";
            }
        }

        static ArrayList singletonList(String value) {
            ArrayList result = new ArrayList();
            result.add(new TextRange(value));
            return result;
        }

        /**
         * An item counts as grouped when its group has several results or its first result carries
         * a positive group_count. Its name then becomes the key with the total count, and its
         * highlight becomes the whole key. The icon index is set to searchType only for
         * multi-result groups, so a single result with group_count 4 is relabelled but keeps its
         * icon.
         */
        static void applyGroupInfo(PoiItem item, int searchType, String key, int groupSize, int idx, int count) {
            boolean multiple = groupSize > 1;
            boolean grouped = multiple || idx > 0;

            if (grouped) {
                ArrayList items = singletonList(key);

                item.setName(formatGroupLabel(key, count));
                item.confirm();
                item.markDone();
                item.markReady();
                item.setItems(items);
            }

            if (multiple) {
                item.setIndex(searchType);
            }

        }

        /**
         * Produces one item per non-empty group. Results of db_type 7 go through convertWithSeq
         * with type 0, which the road and admin checks can still override; all other results get
         * query highlights. type is then passed on as the icon index.
         */
        public static ArrayList buildGroupedResults(LinkedHashMap groups, String query, int type) {
            ArrayList first = firstOfEachGroup(groups);
            String[] keys = nonEmptyGroupKeys(groups);
            int size = first.size();
            ArrayList converted = new ArrayList();

            // firstOfEachGroup is built from the same keys, so first[i] pairs with keys[i].
            for(int i = 0; i < first.size() && i < size; ++i) {
                NDB_RESULT raw = (NDB_RESULT)first.get(i);
                boolean isAdministrative = raw.db_type == 7;
                int seqType = isAdministrative ? 0 : 3;
                // The first result's group_count decides, with the group size, whether the item is
                // treated as grouped.
                int idx = raw.group_count;
                PoiItem localPoiItem;

                if (isAdministrative) {
                    localPoiItem = convertWithSeq(PoiSearch.toResultMix(raw), raw, seqType);
                } else {
                    localPoiItem = convertResultWithName(raw, query);
                }

                String key = keys[i];
                ArrayList group = (ArrayList)groups.get(key);
                applyGroupInfo(localPoiItem, type, key, group.size(), idx, countGroup(groups, key));
                converted.add(localPoiItem);
            }

            return converted;
        }

        public static List convertRange(List results, int searchType, int maxCount) {
            return convertRangeWithPrefix(results, searchType, maxCount, "");
        }

        /**
         * Stops at the smaller of the list size and maxCount, so a negative maxCount returns an
         * empty list.
         */
        public static List convertRangeWithPrefix(List results, int searchType, int maxCount, String query) {
            ArrayList converted = new ArrayList();

            for (int i = 0; i < results.size() && i < maxCount; ++i) {
                converted.add(convertByType((NDB_RESULT)results.get(i), searchType, query));
            }

            return converted;
        }

        /**
         * For db_type 4 a null from convertWithTitle becomes an empty PoiItem, so this branch
         * never adds null.
         */
        public static PoiItem convertByType(NDB_RESULT raw, int searchType, String query) {
            PoiItem localPoiItem;
            if (raw.db_type == 7) {
                localPoiItem = convertWithSeq(PoiSearch.toResultMix(raw), raw, searchType);
            } else if (raw.db_type == 4) {
                localPoiItem = convertWithTitle(raw);
                if (localPoiItem == null) {
                    localPoiItem = new PoiItem();
                }
            } else {
                localPoiItem = convertResultWithName(raw, query);
            }

            return localPoiItem;
        }

        /**
         * Same pairing of groups and keys as buildGroupedResults, but every item uses searchType 2
         * with street and number highlights. Null entries stay in the list, so positions still
         * match keys. A null query throws NullPointerException.
         */
        public static ArrayList buildSplitResults(LinkedHashMap groups, String query, int type) {
            ArrayList first = firstOfEachGroup(groups);
            String[] keys = nonEmptyGroupKeys(groups);
            int size = first.size();
            ArrayList converted = new ArrayList();

            for(int i = 0; i < first.size() && i < size; ++i) {
                NDB_RESULT raw = (NDB_RESULT)first.get(i);
                int idx = raw.group_count;
                // The query needs a second space-separated token, e.g. "Main 12" → "Main" and
                // "12"; without one, the group gets no item (null).
                String[] split = query.split(" ");
                String street = split[0];
                String number = split.length > 1 ? split[1] : null;
                PoiItem localPoiItem;

                if (number != null) {
                    NDB_RESULT_MIX mixed = PoiSearch.toResultMix(raw);
                    localPoiItem = convertMixWithType(mixed, 2);
                    localPoiItem.setItems(HighlightFinder.splitHighlights(mixed, street, number));
                } else {
                    localPoiItem = null;
                }

                String key = keys[i];
                ArrayList group = (ArrayList)groups.get(key);
                // Group labels and flags apply only to the items that were built.
                if (localPoiItem != null) applyGroupInfo(localPoiItem, type, key, group.size(), idx, countGroup(groups, key));
                converted.add(localPoiItem);
            }

            return converted;
        }

        /**
         * The same split logic as buildSplitResults, applied to a flat list of at most maxCount
         * entries with no group labelling. A query of "Main" yields all nulls, and a third token
         * is ignored.
         */
        public static ArrayList buildLimitedResults(ArrayList list, int searchType, int maxCount, String query) {
            ArrayList converted = new ArrayList();

            for (int i = 0; i < list.size() && i < maxCount; ++i) {
                NDB_RESULT raw = (NDB_RESULT)list.get(i);
                // A leading space shifts the tokens: " Main 12" splits to "", "Main", "12", so the
                // street is empty and the number is "Main".
                String[] split = query.split(" ");
                String street = split[0];
                String number = split.length > 1 ? split[1] : null;
                PoiItem localPoiItem;

                if (number != null) {
                    NDB_RESULT_MIX mixed = PoiSearch.toResultMix(raw);
                    localPoiItem = convertMixWithType(mixed, 2);
                    localPoiItem.setItems(HighlightFinder.splitHighlights(mixed, street, number));
                } else {
                    localPoiItem = null;
                }

                converted.add(localPoiItem);
            }

            return converted;
        }

    }

}
