/*
 * Builds an in-memory catalogue of POI kind groups and their items from space-separated text
 * lines. The private constructor splits each line into five fields with splitLine and wraps them
 * in a KindRecord. It drops records whose item code the ExpiryChecker reports as expired, and
 * files the rest through addRecord, which finds or creates the group and then adds the item.
 * getInstance keeps one table behind a weak reference, so a table is rebuilt only after the
 * previous one has been garbage collected. parseCode turns the comma-separated codes stored on
 * each item into fixed-width integers.
 */
package com.tortafen.utility;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PoiKindTable {
    /**
     * Weak, so the table can be reclaimed under memory pressure; getInstance builds a new one on
     * the next call.
     */
    private static WeakReference cachedInstance;
    /**
     * Maps each group code to its KindGroup, in first-seen line order; getGroups returns groups in
     * that order.
     */
    private LinkedHashMap groups = null;

    public class KindGroup {
        /**
         * Maps each item code to its KindItem, in insertion order; addItem keeps the first item
         * seen for a code.
         */
        public LinkedHashMap items = new LinkedHashMap();
        public String code;
        public String name;

        public KindGroup(String code, String name) {
            this.code = code;
            this.name = name;
        }
    }

    public static class KindItem {
        public String code;
        public String codes;
        public String name;

        public KindItem(String name, String code) {
            this.name = name;
            this.code = code;
        }

        /**
         * Splits codes on commas and converts each piece with parseCode, so "P12,B3" yields
         * {120000, 1300000}; a piece parseCode cannot read comes back as -1.
         */
        public int[] getCodes() {
            String[] parts = this.codes.split(",");
            int[] values = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                try {
                    values[i] = PoiKindTable.parseCode(parts[i]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            return values;
        }
    }

    public static class KindRecord {
        public String groupCode;
        public String groupName;
        public String itemCode;
        public String itemCodes;
        public String itemName;

        /**
         * Expects fields in this order: group code, group name, item name, item code, item codes.
         * Any other count, or the null that splitLine returns for an empty line, throws, so the
         * constructor skips that line.
         */
        KindRecord(String[] fields) throws Exception {
            if (fields != null && fields.length == 5) {
                this.groupCode = fields[0];
                this.groupName = fields[1];
                this.itemName = removeNMarkers(fields[2]);
                this.itemCode = fields[3];
                this.itemCodes = fields[4];
                return;
            }
            throw new Exception("KindData is null or length is not eq 5");
        }

        public static KindRecord parse(String[] fields) throws Exception {
            return new KindRecord(fields);
        }

        /**
         * Removes every lowercase 'n' anywhere in the text, not only at the ends.
         */
        static String removeNMarkers(String code) {
            return code.replace("n", "");
        }
    }

    private PoiKindTable(List list, ExpiryChecker expiryChecker) {
        this.groups = new LinkedHashMap();
        // Each line is handled on its own, so a bad line is logged and skipped without stopping
        // the rest.
        for (String line : (List<String>)list) {
            try {
                KindRecord record = KindRecord.parse(splitLine(line));
                if (!expiryChecker.isKindExpired(record.itemCode)) {
                    addRecord(record);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The arguments are used only when a new table must be built; while the cached table is still
     * reachable, later calls return it unchanged whatever checker or lines they pass.
     */
    public static PoiKindTable getInstance(ExpiryChecker checker, List lines) {
        if (cachedInstance == null || cachedInstance.get() == null) {
            cachedInstance = new WeakReference(new PoiKindTable(lines, checker));
        }
        return (PoiKindTable) cachedInstance.get();
    }

    private static boolean isNonEmpty(String code) {
        if (code == null || code.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Normalises a kind code to an int. A leading P is stripped and the digits are right-padded
     * with zeros to six places, so "P123" becomes "123000" = 123000. A leading B becomes 1 and is
     * padded to seven places, so "B23" becomes "1230000". Other codes are parsed as they are, and
     * null, empty or non-numeric input gives -1.
     */
    public static int parseCode(String code) {
        int padding = 0;
        if (code == null || code.length() == 0) {
            return -1;
        }
        boolean startsWithP = code.startsWith("P");
        boolean startsWithB = code.startsWith("B");
        if (startsWithP) {
            // replace acts on every P, not just the first; a code longer than the width gives
            // negative padding, so no zeros are added.
            code = code.replace("P", "");
            padding = 6 - code.length();
        } else if (startsWithB) {
            code = code.replace("B", "1");
            padding = 7 - code.length();
        }
        // Pad with trailing zeros to the fixed code width
        for (int i = 1; i <= padding; i++) {
            code = code + "0";
        }
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static String[] splitLine(String line) {
        if (isNonEmpty(line)) {
            // Splits on single spaces only, so fields cannot contain spaces, and two spaces in a
            // row produce an empty field and a wrong field count.
            return line.split(" ");
        }
        return null;
    }

    public void addRecord(KindRecord data) {
        addItem(data, getOrCreateGroup(data));
    }

    /**
     * Compares the argument with each group's name, not its key, and returns the first match in
     * insertion order, or null if none matches.
     */
    public KindGroup findGroup(String code) {
        for (Map.Entry value : (Set<Map.Entry>) this.groups.entrySet()) {
            if (((KindGroup) value.getValue()).name.equals(code)) {
                return (KindGroup) value.getValue();
            }
        }
        return null;
    }

    public List getGroups() {
        ArrayList list = new ArrayList();
        if (this.groups != null) {
            for (String key : (Set<String>) this.groups.keySet()) {
                list.add((KindGroup) this.groups.get(key));
            }
        }
        return list;
    }

    /**
     * The first record for a group code fixes the group's name; later names for that code are
     * ignored.
     */
    public KindGroup getOrCreateGroup(KindRecord data) {
        if (this.groups.containsKey(data.groupCode)) {
            return (KindGroup) this.groups.get(data.groupCode);
        }
        KindGroup kindGroup = new KindGroup(data.groupCode, data.groupName);
        this.groups.put(data.groupCode, kindGroup);
        return kindGroup;
    }

    /**
     * A repeated item code within a group is ignored, so the first item's name and codes are kept.
     */
    public void addItem(KindRecord data, KindGroup group) {
        if (group.items.containsKey(data.itemCode)) {
            KindItem kindItem = (KindItem) group.items.get(data.itemCode);
            return;
        }
        KindItem item = new KindItem(data.itemName, data.itemCode);
        item.codes = data.itemCodes;
        group.items.put(data.itemCode, item);
    }
}
