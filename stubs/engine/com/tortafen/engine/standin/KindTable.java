package com.tortafen.engine.standin;

import com.tortafen.engine.struct.NDB_KIND_INFO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native engine's POI category (kind) tree read from kinds.tsv: three levels, a
 * row's position is its kind index, parent -1 marks a top-level kind.
 */
final class KindTable {
    private static final class Kind {
        int index;
        int parent;
        int code;
        String name;
    }

    private static List<Kind> kinds;

    private KindTable() {
    }

    static synchronized int findByCode(int code) {
        for (Kind kind : all()) {
            if (kind.code == code) return kind.index;
        }
        return -1;
    }

    static synchronized int code(int index) {
        return index >= 0 && index < all().size() ? all().get(index).code : 0;
    }

    static synchronized int childCount(int parent) {
        return children(parent).size();
    }

    static synchronized int childInfo(int parent, int position, NDB_KIND_INFO out) {
        List<Kind> list = children(parent);
        if (position < 0 || position >= list.size() || out == null) return -1;
        fill(list.get(position), out);
        return out.kind_idx;
    }

    static synchronized boolean info(int index, NDB_KIND_INFO out) {
        if (index < 0 || index >= all().size() || out == null) return false;
        fill(all().get(index), out);
        return true;
    }

    /** Whether the kind with this code is the kind at index or one of its descendants. */
    static synchronized boolean within(int code, int index) {
        for (Kind kind = byCode(code); kind != null; kind = kind.parent < 0 ? null : all().get(kind.parent)) {
            if (kind.index == index) return true;
        }
        return false;
    }

    private static void fill(Kind kind, NDB_KIND_INFO out) {
        List<Kind> path = new ArrayList<>();
        for (Kind k = kind; k != null; k = k.parent < 0 ? null : all().get(k.parent)) path.add(0, k);
        out.kind_idx = kind.index;
        out.kind_code = kind.code;
        out.depth = path.size();
        out.child_num = children(kind.index).size();
        out.kind1_idx = path.get(0).index;
        out.kind1_name = path.get(0).name;
        out.kind2_idx = path.size() > 1 ? path.get(1).index : -1;
        out.kind2_name = path.size() > 1 ? path.get(1).name : "";
        out.kind3_idx = path.size() > 2 ? path.get(2).index : -1;
        out.kind3_name = path.size() > 2 ? path.get(2).name : "";
    }

    private static Kind byCode(int code) {
        int index = findByCode(code);
        return index < 0 ? null : all().get(index);
    }

    private static List<Kind> children(int parent) {
        List<Kind> list = new ArrayList<>();
        for (Kind kind : all()) {
            if (kind.parent == parent) list.add(kind);
        }
        return list;
    }

    private static List<Kind> all() {
        if (kinds != null) return kinds;
        List<Kind> list = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                KindTable.class.getResourceAsStream("kinds.tsv"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] cols = line.split("\t");
                Kind kind = new Kind();
                kind.index = list.size();
                kind.parent = Integer.parseInt(cols[0]);
                kind.code = Integer.parseInt(cols[1]);
                kind.name = cols[2];
                list.add(kind);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        kinds = list;
        return kinds;
    }
}
