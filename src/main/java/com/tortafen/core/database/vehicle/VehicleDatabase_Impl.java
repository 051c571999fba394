package com.tortafen.core.database.vehicle;

import androidx.room.InvalidationTracker;

import p5.c0_2;

import u5.o_2;

import app.vehicle.db.VehicleDao;
import app.vehicle.db.VehicleDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database with the single table vehicleTable at schema version 1.
 */
public final class VehicleDatabase_Impl extends VehicleDatabase {
    private volatile VehicleDao vehicleDao;

    @Override
    protected Map getRequiredTypeConverters() {
        HashMap typeConverters = new HashMap<>();
        typeConverters.put(VehicleDao.class, VehicleDaoImpl.emptyList());
        return typeConverters;
    }

    /**
     * Double-checked locking. The volatile field lets later calls skip the lock, and the second
     * check inside the lock means only one VehicleDaoImpl is built per database.
     */
    @Override
    public VehicleDao getVehicleDao() {
        VehicleDao dao;
        if (this.vehicleDao != null) {
            return this.vehicleDao;
        }
        synchronized(this) {
            if (this.vehicleDao == null) {
                dao = new VehicleDaoImpl(this);
                this.vehicleDao = dao;
            }
            dao = this.vehicleDao;
        }
        return dao;
    }

    @Override
    protected c0_2 createOpenDelegate() {
        // The first hash must equal the one written into room_master_table below, so a schema
        // change has to update both.
        return new c0_2(1, "9cf7a501b830af80214acdd2b84854b4", "f7632b1f1c07e348780131c341c8f6d2") {
            @Override
            public void a(x5.b_2 db) {
                // Column names, types and NOT NULL flags here must match the columns built in j(),
                // or validation reports a mismatch.
                x5.a_2.a(db, "CREATE TABLE IF NOT EXISTS `vehicleTable` (`uId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `carId` TEXT, `vehicleType` INTEGER NOT NULL, `vehicleNo` TEXT, `brand` TEXT, `modelYear` INTEGER, `height` INTEGER, `weight` INTEGER, `width` INTEGER, `model` TEXT, `parkingType` INTEGER, `powerType` INTEGER, `powerOption` INTEGER, `powerOptionString` TEXT, `dortaTecLink` INTEGER)");
                x5.a_2.a(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row with id 42 however often this runs.
                x5.a_2.a(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9cf7a501b830af80214acdd2b84854b4')");
            }

            @Override
            public void b(x5.b_2 db) {
                // Dropping the table discards every stored vehicle.
                x5.a_2.a(db, "DROP TABLE IF EXISTS `vehicleTable`");
            }

            @Override
            public void f(x5.b_2 db) {
            }

            @Override
            public void g(x5.b_2 db) {
                VehicleDatabase_Impl.this.K(db);
            }

            @Override
            public void h(x5.b_2 db) {
            }

            @Override
            public void i(x5.b_2 db) {
                u5.b_2.a(db);
            }

            @Override
            public c0_2.a_2 j(x5.b_2 db) {
                // Only uId and vehicleType are built with true, matching the two NOT NULL columns
                // in the CREATE TABLE statement.
                HashMap columns = new HashMap(15);
                columns.put("uId", new o_2.a_2("uId", "INTEGER", true, 1, null, 1));
                columns.put("carId", new o_2.a_2("carId", "TEXT", false, 0, null, 1));
                columns.put("vehicleType", new o_2.a_2("vehicleType", "INTEGER", true, 0, null, 1));
                columns.put("vehicleNo", new o_2.a_2("vehicleNo", "TEXT", false, 0, null, 1));
                columns.put("brand", new o_2.a_2("brand", "TEXT", false, 0, null, 1));
                columns.put("modelYear", new o_2.a_2("modelYear", "INTEGER", false, 0, null, 1));
                columns.put("height", new o_2.a_2("height", "INTEGER", false, 0, null, 1));
                columns.put("weight", new o_2.a_2("weight", "INTEGER", false, 0, null, 1));
                columns.put("width", new o_2.a_2("width", "INTEGER", false, 0, null, 1));
                columns.put("model", new o_2.a_2("model", "TEXT", false, 0, null, 1));
                columns.put("parkingType", new o_2.a_2("parkingType", "INTEGER", false, 0, null, 1));
                columns.put("powerType", new o_2.a_2("powerType", "INTEGER", false, 0, null, 1));
                columns.put("powerOption", new o_2.a_2("powerOption", "INTEGER", false, 0, null, 1));
                columns.put("powerOptionString", new o_2.a_2("powerOptionString", "TEXT", false, 0, null, 1));
                columns.put("dortaTecLink", new o_2.a_2("dortaTecLink", "INTEGER", false, 0, null, 1));
                final o_2 tableInfo = new o_2("vehicleTable", columns, new HashSet(0), new HashSet(0));
                final o_2 existingInfo = o_2.a(db, "vehicleTable");
                // Any difference between this expected schema and the one read from db gives a
                // failed result carrying both descriptions.
                if (!tableInfo.equals(existingInfo)) {
                    return new c0_2.a_2(false, "vehicleTable(com.tortafen.core.database.vehicle.entity.VehicleEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + existingInfo);
                }
                return new c0_2.a_2(true, null);
            }
        };
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow or view tables, so only vehicleTable is tracked for invalidation.
        HashMap shadowTables = new HashMap(0);
        HashMap viewTables = new HashMap(0);
        return new InvalidationTracker(this, shadowTables, viewTables, "vehicleTable");
    }

    @Override
    public List getAutoMigrations(Map map) {
        return new ArrayList();
    }

    @Override
    public Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }
}
