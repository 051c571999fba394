/*
 * Groups search results by the part of each name that matched the user's input, and stores the
 * groups in display order. The constructor runs build. build keys every result by its upper-cased
 * matched text, using extractMatchedText and addToGroup. It then fills the groups field in two
 * passes: first groups with several results or one result with a positive group_count, then lone
 * ungrouped results. Each pass is written in longest-key-first order. Accessors look groups up by
 * position through MapIndex, which walks the key set on every call. ResultSorter separately orders
 * a copy of a result list by group_count.
 */
package app.icon;

import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.model.NDB_RESULT_MIX;
import com.tortafen.model.TextRange;
import com.tortafen.navi.PoiSearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchResultGroups
{
    public enum SearchMode
    {
        POI, ADDRESS, MIX, NONE
    }

    /**
     * Held as given by the constructor; getResults returns this same list.
     */
    private final List results;
    /**
     * Maps upper-cased matched text to an ArrayList of NDB_RESULT in display order. It stays null
     * when build sees null results, and each build replaces it with a new map.
     */
    private LinkedHashMap groups;


    /**
     * The constructor always overwrites this default; any mode other than POI makes
     * extractMatchedText use HighlightFinder.
     */
    private SearchResultGroups.SearchMode mode = SearchMode.POI;

    /**
     * build runs right away, so the groups are ready once construction ends; with null results
     * groups stays null.
     */
    public SearchResultGroups(String inputString, List<NDB_RESULT> results, SearchResultGroups.SearchMode mode)
    {
        this.results = results;
        this.mode = mode;

        build(inputString);
    }

    /**
     * Must run before retainSingleUngrouped: groups is insertion-ordered, so the entries written
     * here come first.
     */
    private void retainMultiOrGrouped(Set keySet, LinkedHashMap group)
    {
        final LinkedHashMap multi = new LinkedHashMap();
        for (Object key : keySet) {
            final ArrayList items = (ArrayList) group.get(key);
            final boolean multiple = items.size() > 1;
            // A lone result with a positive group_count stands for a folder of results, so it is
            // kept with the multi-item groups.
            final boolean folder = (items.size() == 1 && ((NDB_RESULT) items.get(0)).group_count > 0);
            if (multiple || folder) {
                multi.put(key, items);
            }
        }
        orderByCount(multi);
    }

    /**
     * A lone result whose group_count is negative fits neither this method nor
     * retainMultiOrGrouped, so it does not appear in groups.
     */
    private void retainSingleUngrouped(Set keySet, LinkedHashMap group)
    {
        LinkedHashMap single = new LinkedHashMap();
        List<String> singleKeys = new ArrayList<>();
        for (Object key : keySet) {
            final ArrayList<NDB_RESULT> items = (ArrayList<NDB_RESULT>) group.get(key);
            final boolean isSingle = items.size() == 1;
            final boolean isUngrouped = (items.size() == 1 && items.get(0).group_count == 0);
            if (isSingle && isUngrouped) {
                single.put(key, items);
                singleKeys.add(key.toString());
            }
        }
        storeSorted(single, singleKeys);
    }

    /**
     * Builds a new map in the order of the keys array; a key missing from origin maps to null.
     */
    public static LinkedHashMap subsetByKeys(String[] keys, final Map origin)
    {
        LinkedHashMap sub = new LinkedHashMap();
        for (String key : keys) {
            sub.put(key, (ArrayList) origin.get(key));
        }
        return sub;
    }

    /**
     * Each result counts as its group_count when that is positive, else as 1. For example,
     * group_counts 3, 0 and 2 give 3 + 1 + 2 = 6.
     */
    public static int countItems(ArrayList<NDB_RESULT> items)
    {
        int count = 0;
        for (NDB_RESULT item : items) {
            if (item.group_count > 0) count += item.group_count;
            else count += 1;
        }
        return count;
    }



    /**
     * Walks results in list order, so the first result with a given key decides where that key
     * sits in the map.
     */
    private LinkedHashMap groupResults(String inputString)
    {
        LinkedHashMap group = new LinkedHashMap();
        for (NDB_RESULT r : (List<NDB_RESULT>) results) {
            final String groupKey = extractMatchedText(r, inputString);
            addToGroup(group, r, groupKey);
        }
        return group;
    }

    /**
     * Selection sort by countItems: each pass picks the largest remaining group, and a strict
     * comparison keeps the earlier key on ties. Every list holds at least one item, so each count
     * is at least 1 and a key is always found. For counts A=2, B=5, C=5 the order becomes B, C, A.
     * storeSorted then regroups these keys by length, so count order survives only among keys of
     * equal length.
     */
    private void orderByCount(LinkedHashMap multi)
    {
        final int max = multi.keySet().size();

        LinkedHashMap orderedGroups = new LinkedHashMap();
        List<String> orderedKeys = new ArrayList<>();
        for (int n = 0; n < max; n += 1) {

            String maxKey = "";
            int highestCount = 0;
            for (Object key : multi.keySet()) {
                int curCount = countItems((ArrayList<NDB_RESULT>) multi.get(key));
                if (highestCount < curCount) {
                    highestCount = curCount;
                    maxKey = key.toString();
                }
            }

            // Removing the winner lets the next pass find the next-largest group; multi is empty
            // when the loop ends.
            final Object val = multi.remove(maxKey); // get & remove
            orderedKeys.add(maxKey);
            orderedGroups.put(maxKey, val);
        }
        storeSorted(orderedGroups, orderedKeys);
    }

    /**
     * Sorts fromKeys in place and appends each entry to groups after anything already there.
     * Collections.sort is stable, so keys of equal length keep their incoming order. For example,
     * CAFE, PARK, RESTAURANT becomes RESTAURANT, CAFE, PARK.
     */
    private void storeSorted(LinkedHashMap fromGroup, List<String> fromKeys)
    {
        // longest keys first
        Collections.sort(fromKeys, (a, b) -> {
            return b.length() - a.length();
        });
        for (int k = 0; k < fromKeys.size(); k += 1) {
            String key = fromKeys.get(k);
            groups.put(key, fromGroup.get(key));
        }
    }

    /**
     * Can be called again with new input; groups is rebuilt from scratch each time.
     */
    public void build(String inputString)
    {
        if (results == null) {
            return;
        }

        groups = new LinkedHashMap();

       final LinkedHashMap group = groupResults(inputString);
        // Both passes read this same live key view, and neither changes group.
        Set keySet = group.keySet();
        // results with multiple items or grouped results first
        retainMultiOrGrouped(keySet, group);

        retainSingleUngrouped(keySet, group);

        // Only the temporary map's entries go; the lists now held by groups stay intact.
        group.clear();
    }

    /**
     * Gives the first result's group_count, or 0 when the index has no group.
     */
    public int getGroupCount(int groupIndex)
    {
        if (getItems(groupIndex) == null) return 0;
        return ((NDB_RESULT) getItems(groupIndex).get(0)).group_count;
    }

    public LinkedHashMap getGroups()
    {
        return groups;
    }

    /**
     * Copies the entries from startGroup to the end in order. Each getKey and getItems call walks
     * the key set, so the cost grows with the square of the group count.
     */
    public LinkedHashMap getGroupsFrom(int startGroup)
    {
        LinkedHashMap skip = new LinkedHashMap();
        final int lastIndex = this.groups.keySet().size();
        for (int n = startGroup; n < lastIndex; n += 1) {
            String key = this.getKey(n);
            ArrayList items = this.getItems(n);
            if (items != null) skip.put(key, items);
        }
        return skip;
    }

    public int getItemCount(int groupIndex)
    {
        if (getItems(groupIndex) == null) return 0;
        return getItems(groupIndex).size();
    }

    /**
     * Returns null for an index outside 0 to size-1: keyAt then yields an empty string, and
     * addToGroup never stores an empty key.
     */
    public ArrayList getItems(int groupIndex)
    {
        return MapIndex.listAt(groups, groupIndex);
    }

    public String getKey(int groupIndex)
    {
        return MapIndex.keyAt(getGroups(), groupIndex);
    }

    public List getResults()
    {
        return this.results;
    }

    /**
     * In POI mode the match is cut from name1, or from name1 followed by name2, starting at ch_seq
     * and spanning the input's length. For example, name1 "CENTRAL PARK", ch_seq 8 and input "par"
     * give "PAR". If the range falls outside the name, the whole name1 is used instead.
     */
    public String extractMatchedText(NDB_RESULT item, String inputString)
    {

        String matchedText = "";

        int inputLength = inputString.length();

        if (mode.equals(SearchMode.POI)) {

            // ch_seq is the start of the match reported by the map engine
            int matchStart, matchEnd;  // these two indices denote the matching substring of the poi name
            try {
                matchStart = item.ch_seq; //start position
                matchEnd = matchStart + inputLength;

                if (item.name2 == null || item.name2 == "") {

                    matchedText = item.name1.substring(matchStart, matchEnd);
                } else {
                    String fullString = item.name1.concat(item.name2);
                    matchedText = fullString.substring(matchStart, matchEnd);
                }
            } catch (StringIndexOutOfBoundsException E) {
                E.printStackTrace();
                matchedText = item.name1;
            }
        } else {
            // use the highlight finder to get the matching substring indices

            try {
                // Other modes take the first highlight range over name1 plus name2. With no
                // highlight they use the whole combined name, and on a bad range item's own names.
                int matchStart = item.ch_seq;
                NDB_RESULT_MIX mixItem = PoiSearch.toResultMix(item);
                String fullString = mixItem.dbResult.name1 + (mixItem.dbResult.name2 == null ? "" : mixItem.dbResult.name2);
                ArrayList<TextRange> highlight = HighlightFinder.findHighlights(mixItem, inputString);
                if (highlight != null && !highlight.isEmpty()) {
                    matchedText = fullString.substring(highlight.get(0).start, highlight.get(0).end);
                } else {
                    matchedText = fullString;
                }
            } catch (StringIndexOutOfBoundsException E) {
                E.printStackTrace();
                matchedText = item.name1 + (item.name2 == null ? "" : item.name2);
            }

        }
        return matchedText;

    }

    /**
     * Results with empty matched text are dropped. Upper-casing makes "Par" and "PAR" share one
     * group.
     */
    void addToGroup(LinkedHashMap group, NDB_RESULT item, String groupKey)
    {
        if (groupKey.isEmpty()) return;

        groupKey = groupKey.toUpperCase();

        if (group.containsKey(groupKey)) {
            final ArrayList sameGroup = (ArrayList) group.get(groupKey);
            sameGroup.add(item);
        } else {
            ArrayList<NDB_RESULT> aloneGroup = new ArrayList<NDB_RESULT>();
            aloneGroup.add(item);
            group.put(groupKey, aloneGroup);
        }

    }

    /**
     * Pull out element from map by the index
     */
    public static abstract class MapIndex
    {
        /**
         * Finds the key at the position, then looks it up; an out-of-range index yields the list
         * stored under the empty key.
         */
        public static ArrayList listAt(LinkedHashMap origin, int index)
        {
            final String key = keyAt(origin, index);
            return (ArrayList) origin.get(key);
        }

        public static String keyAt(LinkedHashMap origin, int index)
        {
            return keyInSet(origin.keySet(), index);
        }

        /**
         * Returns the key at the given position, or an empty string if there is none.
         */
        public static String keyInSet(Set keyset, int index)
        {
            // Counts index down while walking the set; a negative index never reaches 0, so it
            // also ends in the empty string.
            for (Object key : keyset) {
                if (index == 0) return key.toString();
                index = index - 1; // countdown
            }
            return "";
        }
    }



    /**
     * Sorts a new list, so the caller's list keeps its order while the result objects are shared.
     * The sort is stable, so results with equal group_count keep their input order.
     */
    public static abstract class ResultSorter
    {
        // grouped results first, by descending group_count; ungrouped results last

        public static List sortByGroupCount(List results)
        {
            List resultCopy = new ArrayList<NDB_RESULT>(results);

            Collections.sort(resultCopy, new Comparator<NDB_RESULT>()
            {
                @Override
                public int compare(NDB_RESULT obj1, NDB_RESULT obj2)
                {
                    int group1 = obj1.group_count;
                    int group2 = obj2.group_count;
                    // For example, group_counts 4 and 2 reach the last branch and return -1, so 4
                    // sorts before 2.
                    if (group1 > 0 && group2 == 0) {
                        return -1;
                    } else if (group1 == 0 && group2 > 0) {
                        return 1;
                    } else if (group1 == group2) {
                        return 0;
                    } else if (group1 < group2) {
                        return 1;
                    } else {
                        // group2 < group1
                        return -1;
                    }
                }
            });

            return resultCopy;
        }


    }
}
