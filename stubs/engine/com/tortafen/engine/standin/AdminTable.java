package com.tortafen.engine.standin;

import com.tortafen.engine.struct.NDB_ADMIN_INFO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native engine's administrative-area table (cities and their towns) read from
 * admins.tsv. Parent -1 lists the cities; a city's index lists its towns.
 */
final class AdminTable {
    private static final class Admin {
        int index;
        int parent;
        String name;
    }

    private static List<Admin> admins;

    private AdminTable() {
    }

    static synchronized int childCount(int parent) {
        return children(parent).size();
    }

    /** Fills out with the child's names and indexes; returns its index, or -1 past the end. */
    static synchronized int childInfo(int parent, int position, NDB_ADMIN_INFO out) {
        List<Admin> list = children(parent);
        if (position < 0 || position >= list.size() || out == null) return -1;
        return fill(list.get(position), out) ? out.admin_idx : -1;
    }

    /** Whether the area index is the given city or town, or a town of that city. */
    static synchronized boolean within(int index, int area) {
        Admin admin = find(index);
        return admin != null && (admin.index == area || admin.parent == area);
    }

    static synchronized boolean info(int index, NDB_ADMIN_INFO out) {
        Admin admin = find(index);
        return admin != null && out != null && fill(admin, out);
    }

    private static boolean fill(Admin admin, NDB_ADMIN_INFO out) {
        Admin city = admin.parent < 0 ? admin : find(admin.parent);
        out.admin_idx = admin.index;
        out.admin1_idx = city.index;
        out.admin1_name = city.name;
        out.admin2_idx = admin == city ? 0 : admin.index;
        out.admin2_name = admin == city ? "" : admin.name;
        out.admin3_idx = 0;
        out.admin3_name = "";
        return true;
    }

    private static Admin find(int index) {
        for (Admin admin : all()) {
            if (admin.index == index) return admin;
        }
        return null;
    }

    private static List<Admin> children(int parent) {
        List<Admin> list = new ArrayList<>();
        for (Admin admin : all()) {
            if (admin.parent == parent) list.add(admin);
        }
        return list;
    }

    private static List<Admin> all() {
        if (admins != null) return admins;
        List<Admin> list = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                AdminTable.class.getResourceAsStream("admins.tsv"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] cols = line.split("\t");
                Admin admin = new Admin();
                admin.index = Integer.parseInt(cols[0]);
                admin.parent = Integer.parseInt(cols[1]);
                admin.name = cols[2];
                list.add(admin);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        admins = list;
        return admins;
    }
}
