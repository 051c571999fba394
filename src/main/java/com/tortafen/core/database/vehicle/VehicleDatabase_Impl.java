/*
 * Room database implementation backing a single table, vehicleTable. On first open the delegate
 * creates that table and Room's master table; on each open it validates the live columns against
 * the expected ones and starts change tracking. The identity hash passed to the delegate is the
 * same string written into room_master_table. The DAO is built lazily, once per database instance.
 * The same table name is what the invalidation tracker observes and what clearAllTables empties.
 */
package com.tortafen.core.database.vehicle;

import androidx.room.InvalidationTracker;

import androidx.room.RoomOpenDelegate;

import androidx.room.util.TableInfo;

import app.vehicle.db.VehicleDao;
import app.vehicle.db.VehicleDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class VehicleDatabase_Impl extends VehicleDatabase {
    /**
     * Volatile so the unlocked first check in getVehicleDao sees a DAO fully published by another
     * thread.
     */
    private volatile VehicleDao vehicleDao;

    @Override
    protected Map getRequiredTypeConverters() {
        HashMap typeConverters = new HashMap<>();
        typeConverters.put(VehicleDao.class, VehicleDaoImpl.getEmptyList());
        return typeConverters;
    }

    @Override
    public VehicleDao getVehicleDao() {
        VehicleDao dao;
        // Fast path: once the field is set, callers get the shared DAO without taking the lock.
        if (this.vehicleDao != null) {
            return this.vehicleDao;
        }
        synchronized(this) {
            // Re-checked under the lock so two threads that both passed the first check still
            // create only one VehicleDaoImpl.
            if (this.vehicleDao == null) {
                dao = new VehicleDaoImpl(this);
                this.vehicleDao = dao;
            }
            // Read back from the field so a thread that lost the race returns the instance the
            // winner stored.
            dao = this.vehicleDao;
        }
        return dao;
    }

    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        // Schema version 1; the first hash must stay identical to the value inserted into
        // room_master_table in createAllTables.
        return new RoomOpenDelegate(1, "9cf7a501b830af80214acdd2b84854b4", "f7309df7a76fb0cb2397f4be515641ea") {
            @Override
            public void createAllTables(androidx.sqlite.SQLiteConnection db) {
                // Column names, types and NOT NULL flags here must match the columns built in onValidateSchema,
                // or validation reports a mismatch.
                androidx.sqlite.SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `vehicleTable` (`uId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `carId` TEXT, `vehicleType` INTEGER NOT NULL, `vehicleNo` TEXT, `brand` TEXT, `modelYear` INTEGER, `height` INTEGER, `weight` INTEGER, `width` INTEGER, `model` TEXT, `parkingType` INTEGER, `powerType` INTEGER, `powerOption` INTEGER, `powerOptionString` TEXT, `dortaTecLink` INTEGER)");
                androidx.sqlite.SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The master table keeps one row with fixed id 42, and INSERT OR REPLACE
                // overwrites it rather than adding a duplicate.
                androidx.sqlite.SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9cf7a501b830af80214acdd2b84854b4')");
            }

            @Override
            public void dropAllTables(androidx.sqlite.SQLiteConnection db) {
                // Drops only the entity table; room_master_table is left in place.
                androidx.sqlite.SQLite.execSQL(db, "DROP TABLE IF EXISTS `vehicleTable`");
            }

            @Override
            public void onCreate(androidx.sqlite.SQLiteConnection db) {
            }

            @Override
            public void onOpen(androidx.sqlite.SQLiteConnection db) {
                // Runs on every open so table change notifications are wired to this connection
                // before any query observes vehicleTable.
                VehicleDatabase_Impl.this.internalInitInvalidationTracker(db);
            }

            @Override
            public void onPostMigrate(androidx.sqlite.SQLiteConnection db) {
            }

            @Override
            public void onPreMigrate(androidx.sqlite.SQLiteConnection db) {
                androidx.room.util.DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenDelegate.ValidationResult onValidateSchema(androidx.sqlite.SQLiteConnection db) {
                HashMap columns = new HashMap(15);
                // Arguments are name, SQL type, not-null, primary key position and default; uId is
                // the only key column (position 1), and only uId and vehicleType are not-null.
                columns.put("uId", new TableInfo.Column("uId", "INTEGER", true, 1, null, 1));
                columns.put("carId", new TableInfo.Column("carId", "TEXT", false, 0, null, 1));
                columns.put("vehicleType", new TableInfo.Column("vehicleType", "INTEGER", true, 0, null, 1));
                columns.put("vehicleNo", new TableInfo.Column("vehicleNo", "TEXT", false, 0, null, 1));
                columns.put("brand", new TableInfo.Column("brand", "TEXT", false, 0, null, 1));
                columns.put("modelYear", new TableInfo.Column("modelYear", "INTEGER", false, 0, null, 1));
                columns.put("height", new TableInfo.Column("height", "INTEGER", false, 0, null, 1));
                columns.put("weight", new TableInfo.Column("weight", "INTEGER", false, 0, null, 1));
                columns.put("width", new TableInfo.Column("width", "INTEGER", false, 0, null, 1));
                columns.put("model", new TableInfo.Column("model", "TEXT", false, 0, null, 1));
                columns.put("parkingType", new TableInfo.Column("parkingType", "INTEGER", false, 0, null, 1));
                columns.put("powerType", new TableInfo.Column("powerType", "INTEGER", false, 0, null, 1));
                columns.put("powerOption", new TableInfo.Column("powerOption", "INTEGER", false, 0, null, 1));
                columns.put("powerOptionString", new TableInfo.Column("powerOptionString", "TEXT", false, 0, null, 1));
                columns.put("dortaTecLink", new TableInfo.Column("dortaTecLink", "INTEGER", false, 0, null, 1));
                // The empty sets mean no foreign keys or indices are expected, so an on-disk index
                // on vehicleTable would also fail validation.
                final TableInfo tableInfo = new TableInfo("vehicleTable", columns, new HashSet(0), new HashSet(0));
                final TableInfo existingInfo = TableInfo.read(db, "vehicleTable");
                // Any difference in type, nullability or key position fails, e.g. a nullable
                // vehicleType column on disk.
                if (!tableInfo.equals(existingInfo)) {
                    // Puts both descriptions in the message so the mismatching column can be read
                    // off directly.
                    return new RoomOpenDelegate.ValidationResult(false, "vehicleTable(com.tortafen.core.database.vehicle.entity.VehicleEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + existingInfo);
                }
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap shadowTables = new HashMap(0);
        HashMap viewTables = new HashMap(0);
        // No shadow or view tables, so only writes to vehicleTable trigger invalidation.
        return new InvalidationTracker(this, shadowTables, viewTables, "vehicleTable");
    }

    @Override
    public void clearAllTables() {
        // Only vehicleTable is cleared; the false flag matches the table declaring no foreign
        // keys.
        super.performClear(false, "vehicleTable");
    }

    @Override
    public List getAutoMigrations(Map map) {
        // No auto-migrations are declared, so a fresh empty list is returned on each call.
        return new ArrayList();
    }

    @Override
    public Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }
}
