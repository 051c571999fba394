/*
 * Implements the Room database for trip plans over four SQLite tables: two plan-main tables keyed
 * by an autoincrement uid and two plan-detail tables keyed by an autoincrement id, where each pair
 * shares one column layout. Room calls createOpenDelegate when opening the file. The delegate
 * creates the tables on a new file, checks the stored layout against the expected one, and starts
 * the invalidation tracker so observers see writes to the four tables. Four getters each build one
 * DAO lazily from this database and then reuse it. getRequiredTypeConverters maps each getter's
 * interface type to a list of classes.
 */
package com.tortafen.core.database.trip;

import androidx.room.InvalidationTracker;

import app.plan.detail.MyPlanDetailDao;
import tripdao.AppConfig;
import app.plan.detail.PlanDao;
import app.plan.detail.SuggestedPlanDao;
import app.plan.detail.TripCandidatePipeline;
import app.plan.detail.TripListPipeline;
import app.plan.detail.TripPlanDao;
import app.plan.detail.TripStopPipeline;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.RoomOpenDelegate;

import androidx.room.util.TableInfo;

/**
 * Concrete subclass of TripDatabase; each DAO field starts null, is filled once by its getter, and
 * is then reused for the life of this instance.
 */
public final class TripDatabase_Impl extends TripDatabase {
  /**
   * Holds the TripListPipeline returned by getPrimaryDao, built as a TripPlanDao; volatile so a
   * value published under the lock is seen by the unlocked fast-path read.
   */
  private volatile TripListPipeline planDao;

  /**
   * Holds the TripCandidatePipeline returned by getSecondaryDao, built as a MyPlanDetailDao.
   */
  private volatile TripCandidatePipeline planDetailDao;

  /**
   * This field holds the AppConfig, built as a PlanDao.
   */
  private volatile AppConfig suggestedPlanDao;

  /**
   * Holds the TripStopPipeline returned by getQuaternaryDao, built as a SuggestedPlanDao.
   */
  private volatile TripStopPipeline suggestedPlanDetailDao;

  // Creates, drops and validates the four trip plan tables.
  @Override
  protected RoomOpenDelegate createOpenDelegate() {
    // The first argument, 11, is the schema version Room compares with the file's stored version
    // to decide whether migrations run. The second is the identity hash that createAllTables
    // writes into room_master_table, so the two strings must stay identical.
    final RoomOpenDelegate _openHelperDelegate = new RoomOpenDelegate(11, "f392dffd3b6d7c8c7646c0f98ca79796", "e7f8c52d6c6edb0d8a0258e4d68f85e7") {
      // Called by Room for a new database file; statement order does not matter here because no
      // table references another.
      @Override
      public void createAllTables(androidx.sqlite.SQLiteConnection db) {
        // IF NOT EXISTS lets this run against a file that already has the table without failing.
        // uid is the only key and sits last; every other INTEGER column is NOT NULL and every TEXT
        // column nullable, which onValidateSchema mirrors.
        androidx.sqlite.SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `my_trip_plan_main` (`planId` TEXT, `planName` TEXT, `imageUrl` TEXT, `isCoupon` INTEGER NOT NULL, `planType` INTEGER NOT NULL, `updateTimeUtcReal` INTEGER NOT NULL, `updateTime` TEXT, `daysOfPlan` INTEGER NOT NULL, `copyCount` INTEGER NOT NULL, `localKingUrl` TEXT, `memberId` TEXT, `detailInfo` TEXT, `replacePlanId` TEXT, `clientUpdateTime` INTEGER NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Same layout as suggested_plan_detail; id is the autoincrement key, and the remaining
        // INTEGER columns are NOT NULL while TEXT columns allow null.
        androidx.sqlite.SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `my_plan_detail` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `host` INTEGER NOT NULL, `name` TEXT, `plan_id` TEXT, `user_name` TEXT, `user_id` TEXT, `days_of_plan` INTEGER NOT NULL, `update_time` TEXT, `update_time_utc` INTEGER NOT NULL, `memo_describe` TEXT, `views` INTEGER NOT NULL, `copies` INTEGER NOT NULL, `has_cp` INTEGER NOT NULL, `status` INTEGER NOT NULL, `localking_url` TEXT, `user_image` TEXT, `tags_data` TEXT, `pois_data` TEXT)");
        // Column-for-column copy of my_trip_plan_main, so a layout change to one main table needs
        // the matching change here and in the expected columns of onValidateSchema.
        androidx.sqlite.SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `suggested_plan_main` (`planId` TEXT, `planName` TEXT, `imageUrl` TEXT, `isCoupon` INTEGER NOT NULL, `planType` INTEGER NOT NULL, `updateTimeUtcReal` INTEGER NOT NULL, `updateTime` TEXT, `daysOfPlan` INTEGER NOT NULL, `copyCount` INTEGER NOT NULL, `localKingUrl` TEXT, `memberId` TEXT, `detailInfo` TEXT, `replacePlanId` TEXT, `clientUpdateTime` INTEGER NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        androidx.sqlite.SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `suggested_plan_detail` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `host` INTEGER NOT NULL, `name` TEXT, `plan_id` TEXT, `user_name` TEXT, `user_id` TEXT, `days_of_plan` INTEGER NOT NULL, `update_time` TEXT, `update_time_utc` INTEGER NOT NULL, `memo_describe` TEXT, `views` INTEGER NOT NULL, `copies` INTEGER NOT NULL, `has_cp` INTEGER NOT NULL, `status` INTEGER NOT NULL, `localking_url` TEXT, `user_image` TEXT, `tags_data` TEXT, `pois_data` TEXT)");
        // room_master_table holds a single row under a fixed id; INSERT OR REPLACE overwrites that
        // row instead of adding one, so repeated runs keep exactly one stored hash.
        androidx.sqlite.SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        androidx.sqlite.SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f392dffd3b6d7c8c7646c0f98ca79796')");
      }

      @Override
      public void dropAllTables(androidx.sqlite.SQLiteConnection db) {
        // Only the four entity tables are dropped; room_master_table is not named here.
        androidx.sqlite.SQLite.execSQL(db, "DROP TABLE IF EXISTS `my_trip_plan_main`");
        androidx.sqlite.SQLite.execSQL(db, "DROP TABLE IF EXISTS `my_plan_detail`");
        androidx.sqlite.SQLite.execSQL(db, "DROP TABLE IF EXISTS `suggested_plan_main`");
        androidx.sqlite.SQLite.execSQL(db, "DROP TABLE IF EXISTS `suggested_plan_detail`");
      }

      @Override
      public void onCreate(androidx.sqlite.SQLiteConnection db) {
      }

      @Override
      public void onOpen(androidx.sqlite.SQLiteConnection db) {
        // Starts the invalidation tracker on this connection so writes to the tables listed in
        // createInvalidationTracker reach observers.
        TripDatabase_Impl.this.internalInitInvalidationTracker(db);
      }

      @Override
      public void onPostMigrate(androidx.sqlite.SQLiteConnection db) {
      }

      @Override
      public void onPreMigrate(androidx.sqlite.SQLiteConnection db) {
        // Runs before migration steps and removes Room's FTS sync triggers from the connection.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(db);
      }

      // Checks the four live tables in the order my_trip_plan_main, my_plan_detail,
      // suggested_plan_main, suggested_plan_detail, and returns on the first difference.
      @Override
      public RoomOpenDelegate.ValidationResult onValidateSchema(androidx.sqlite.SQLiteConnection db) {
        // Each Column gives name, SQL type, not-null flag, primary-key position (0 for none, 1 for
        // the key) and default. The flags must match the CREATE TABLE text: isCoupon is INTEGER
        // NOT NULL there, so its flag is true here.
        final HashMap<String, TableInfo.Column> _columnsMyTripPlanMainDataEntity = new HashMap<String, TableInfo.Column>(15);
        _columnsMyTripPlanMainDataEntity.put("planId", new TableInfo.Column("planId", "TEXT", false, 0, null, 1));
        _columnsMyTripPlanMainDataEntity.put("planName", new TableInfo.Column("planName", "TEXT", false, 0, null, 1));
        _columnsMyTripPlanMainDataEntity.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, 1));
        _columnsMyTripPlanMainDataEntity.put("isCoupon", new TableInfo.Column("isCoupon", "INTEGER", true, 0, null, 1));
        _columnsMyTripPlanMainDataEntity.put("planType", new TableInfo.Column("planType", "INTEGER", true, 0, null, 1));
        _columnsMyTripPlanMainDataEntity.put("updateTimeUtcReal", new TableInfo.Column("updateTimeUtcReal", "INTEGER", true, 0, null, 1));
        _columnsMyTripPlanMainDataEntity.put("updateTime", new TableInfo.Column("updateTime", "TEXT", false, 0, null, 1));
        _columnsMyTripPlanMainDataEntity.put("daysOfPlan", new TableInfo.Column("daysOfPlan", "INTEGER", true, 0, null, 1));
        _columnsMyTripPlanMainDataEntity.put("copyCount", new TableInfo.Column("copyCount", "INTEGER", true, 0, null, 1));
        _columnsMyTripPlanMainDataEntity.put("localKingUrl", new TableInfo.Column("localKingUrl", "TEXT", false, 0, null, 1));
        _columnsMyTripPlanMainDataEntity.put("memberId", new TableInfo.Column("memberId", "TEXT", false, 0, null, 1));
        _columnsMyTripPlanMainDataEntity.put("detailInfo", new TableInfo.Column("detailInfo", "TEXT", false, 0, null, 1));
        _columnsMyTripPlanMainDataEntity.put("replacePlanId", new TableInfo.Column("replacePlanId", "TEXT", false, 0, null, 1));
        _columnsMyTripPlanMainDataEntity.put("clientUpdateTime", new TableInfo.Column("clientUpdateTime", "INTEGER", true, 0, null, 1));
        _columnsMyTripPlanMainDataEntity.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        // Both sets are empty because the CREATE statements declare no foreign keys or indices, so
        // the existing table is expected to have neither.
        final HashSet _foreignKeysMyTripPlanMainDataEntity = new HashSet(0);
        final HashSet _indicesMyTripPlanMainDataEntity = new HashSet(0);
        final TableInfo _infoMyTripPlanMainDataEntity = new TableInfo("my_trip_plan_main", _columnsMyTripPlanMainDataEntity, _foreignKeysMyTripPlanMainDataEntity, _indicesMyTripPlanMainDataEntity);
        // TableInfo.read inspects the live table through the connection; if the table is absent,
        // its column set comes back empty and the comparison below fails.
        final TableInfo _existingMyTripPlanMainDataEntity = TableInfo.read(db, "my_trip_plan_main");
        // Example: if isCoupon had been created without NOT NULL, equality fails here, the three
        // later tables are never read, and only this table's Expected/Found text is reported.
        if (!_infoMyTripPlanMainDataEntity.equals(_existingMyTripPlanMainDataEntity)) {
          return new RoomOpenDelegate.ValidationResult(false, "my_trip_plan_main(com.tortafen.core.database.trip.entity.MyPlanMainDataEntity).\n"
                  + " Expected:\n" + _infoMyTripPlanMainDataEntity + "\n"
                  + " Found:\n" + _existingMyTripPlanMainDataEntity);
        }
        // Capacity 18 matches the eighteen detail columns; only id carries primary-key position 1.
        final HashMap<String, TableInfo.Column> _columnsMyPlanDetailsEntity = new HashMap<String, TableInfo.Column>(18);
        _columnsMyPlanDetailsEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsMyPlanDetailsEntity.put("host", new TableInfo.Column("host", "INTEGER", true, 0, null, 1));
        _columnsMyPlanDetailsEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsMyPlanDetailsEntity.put("plan_id", new TableInfo.Column("plan_id", "TEXT", false, 0, null, 1));
        _columnsMyPlanDetailsEntity.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0, null, 1));
        _columnsMyPlanDetailsEntity.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, 1));
        _columnsMyPlanDetailsEntity.put("days_of_plan", new TableInfo.Column("days_of_plan", "INTEGER", true, 0, null, 1));
        _columnsMyPlanDetailsEntity.put("update_time", new TableInfo.Column("update_time", "TEXT", false, 0, null, 1));
        _columnsMyPlanDetailsEntity.put("update_time_utc", new TableInfo.Column("update_time_utc", "INTEGER", true, 0, null, 1));
        _columnsMyPlanDetailsEntity.put("memo_describe", new TableInfo.Column("memo_describe", "TEXT", false, 0, null, 1));
        _columnsMyPlanDetailsEntity.put("views", new TableInfo.Column("views", "INTEGER", true, 0, null, 1));
        _columnsMyPlanDetailsEntity.put("copies", new TableInfo.Column("copies", "INTEGER", true, 0, null, 1));
        _columnsMyPlanDetailsEntity.put("has_cp", new TableInfo.Column("has_cp", "INTEGER", true, 0, null, 1));
        _columnsMyPlanDetailsEntity.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsMyPlanDetailsEntity.put("localking_url", new TableInfo.Column("localking_url", "TEXT", false, 0, null, 1));
        _columnsMyPlanDetailsEntity.put("user_image", new TableInfo.Column("user_image", "TEXT", false, 0, null, 1));
        _columnsMyPlanDetailsEntity.put("tags_data", new TableInfo.Column("tags_data", "TEXT", false, 0, null, 1));
        _columnsMyPlanDetailsEntity.put("pois_data", new TableInfo.Column("pois_data", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysMyPlanDetailsEntity = new HashSet(0);
        final HashSet _indicesMyPlanDetailsEntity = new HashSet(0);
        final TableInfo _infoMyPlanDetailsEntity = new TableInfo("my_plan_detail", _columnsMyPlanDetailsEntity, _foreignKeysMyPlanDetailsEntity, _indicesMyPlanDetailsEntity);
        final TableInfo _existingMyPlanDetailsEntity = TableInfo.read(db, "my_plan_detail");
        if (!_infoMyPlanDetailsEntity.equals(_existingMyPlanDetailsEntity)) {
          return new RoomOpenDelegate.ValidationResult(false, "my_plan_detail(com.tortafen.core.database.trip.entity.MyPlanDetailsEntity).\n"
                  + " Expected:\n" + _infoMyPlanDetailsEntity + "\n"
                  + " Found:\n" + _existingMyPlanDetailsEntity);
        }
        // Same fifteen expected columns as my_trip_plan_main, now checked against
        // suggested_plan_main.
        final HashMap<String, TableInfo.Column> _columnsSuggestedPlanMainDataEntity = new HashMap<String, TableInfo.Column>(15);
        _columnsSuggestedPlanMainDataEntity.put("planId", new TableInfo.Column("planId", "TEXT", false, 0, null, 1));
        _columnsSuggestedPlanMainDataEntity.put("planName", new TableInfo.Column("planName", "TEXT", false, 0, null, 1));
        _columnsSuggestedPlanMainDataEntity.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, 1));
        _columnsSuggestedPlanMainDataEntity.put("isCoupon", new TableInfo.Column("isCoupon", "INTEGER", true, 0, null, 1));
        _columnsSuggestedPlanMainDataEntity.put("planType", new TableInfo.Column("planType", "INTEGER", true, 0, null, 1));
        _columnsSuggestedPlanMainDataEntity.put("updateTimeUtcReal", new TableInfo.Column("updateTimeUtcReal", "INTEGER", true, 0, null, 1));
        _columnsSuggestedPlanMainDataEntity.put("updateTime", new TableInfo.Column("updateTime", "TEXT", false, 0, null, 1));
        _columnsSuggestedPlanMainDataEntity.put("daysOfPlan", new TableInfo.Column("daysOfPlan", "INTEGER", true, 0, null, 1));
        _columnsSuggestedPlanMainDataEntity.put("copyCount", new TableInfo.Column("copyCount", "INTEGER", true, 0, null, 1));
        _columnsSuggestedPlanMainDataEntity.put("localKingUrl", new TableInfo.Column("localKingUrl", "TEXT", false, 0, null, 1));
        _columnsSuggestedPlanMainDataEntity.put("memberId", new TableInfo.Column("memberId", "TEXT", false, 0, null, 1));
        _columnsSuggestedPlanMainDataEntity.put("detailInfo", new TableInfo.Column("detailInfo", "TEXT", false, 0, null, 1));
        _columnsSuggestedPlanMainDataEntity.put("replacePlanId", new TableInfo.Column("replacePlanId", "TEXT", false, 0, null, 1));
        _columnsSuggestedPlanMainDataEntity.put("clientUpdateTime", new TableInfo.Column("clientUpdateTime", "INTEGER", true, 0, null, 1));
        _columnsSuggestedPlanMainDataEntity.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        final HashSet _foreignKeysSuggestedPlanMainDataEntity = new HashSet(0);
        final HashSet _indicesSuggestedPlanMainDataEntity = new HashSet(0);
        final TableInfo _infoSuggestedPlanMainDataEntity = new TableInfo("suggested_plan_main", _columnsSuggestedPlanMainDataEntity, _foreignKeysSuggestedPlanMainDataEntity, _indicesSuggestedPlanMainDataEntity);
        final TableInfo _existingSuggestedPlanMainDataEntity = TableInfo.read(db, "suggested_plan_main");
        if (!_infoSuggestedPlanMainDataEntity.equals(_existingSuggestedPlanMainDataEntity)) {
          return new RoomOpenDelegate.ValidationResult(false, "suggested_plan_main(com.tortafen.core.database.trip.entity.SuggestedPlanMainDataEntity).\n"
                  + " Expected:\n" + _infoSuggestedPlanMainDataEntity + "\n"
                  + " Found:\n" + _existingSuggestedPlanMainDataEntity);
        }
        // Same eighteen expected columns as my_plan_detail, now checked against
        // suggested_plan_detail.
        final HashMap<String, TableInfo.Column> _columnsSuggestedPlanDetailsEntity = new HashMap<String, TableInfo.Column>(18);
        _columnsSuggestedPlanDetailsEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsSuggestedPlanDetailsEntity.put("host", new TableInfo.Column("host", "INTEGER", true, 0, null, 1));
        _columnsSuggestedPlanDetailsEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsSuggestedPlanDetailsEntity.put("plan_id", new TableInfo.Column("plan_id", "TEXT", false, 0, null, 1));
        _columnsSuggestedPlanDetailsEntity.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0, null, 1));
        _columnsSuggestedPlanDetailsEntity.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, 1));
        _columnsSuggestedPlanDetailsEntity.put("days_of_plan", new TableInfo.Column("days_of_plan", "INTEGER", true, 0, null, 1));
        _columnsSuggestedPlanDetailsEntity.put("update_time", new TableInfo.Column("update_time", "TEXT", false, 0, null, 1));
        _columnsSuggestedPlanDetailsEntity.put("update_time_utc", new TableInfo.Column("update_time_utc", "INTEGER", true, 0, null, 1));
        _columnsSuggestedPlanDetailsEntity.put("memo_describe", new TableInfo.Column("memo_describe", "TEXT", false, 0, null, 1));
        _columnsSuggestedPlanDetailsEntity.put("views", new TableInfo.Column("views", "INTEGER", true, 0, null, 1));
        _columnsSuggestedPlanDetailsEntity.put("copies", new TableInfo.Column("copies", "INTEGER", true, 0, null, 1));
        _columnsSuggestedPlanDetailsEntity.put("has_cp", new TableInfo.Column("has_cp", "INTEGER", true, 0, null, 1));
        _columnsSuggestedPlanDetailsEntity.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsSuggestedPlanDetailsEntity.put("localking_url", new TableInfo.Column("localking_url", "TEXT", false, 0, null, 1));
        _columnsSuggestedPlanDetailsEntity.put("user_image", new TableInfo.Column("user_image", "TEXT", false, 0, null, 1));
        _columnsSuggestedPlanDetailsEntity.put("tags_data", new TableInfo.Column("tags_data", "TEXT", false, 0, null, 1));
        _columnsSuggestedPlanDetailsEntity.put("pois_data", new TableInfo.Column("pois_data", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysSuggestedPlanDetailsEntity = new HashSet(0);
        final HashSet _indicesSuggestedPlanDetailsEntity = new HashSet(0);
        final TableInfo _infoSuggestedPlanDetailsEntity = new TableInfo("suggested_plan_detail", _columnsSuggestedPlanDetailsEntity, _foreignKeysSuggestedPlanDetailsEntity, _indicesSuggestedPlanDetailsEntity);
        final TableInfo _existingSuggestedPlanDetailsEntity = TableInfo.read(db, "suggested_plan_detail");
        if (!_infoSuggestedPlanDetailsEntity.equals(_existingSuggestedPlanDetailsEntity)) {
          return new RoomOpenDelegate.ValidationResult(false, "suggested_plan_detail(com.tortafen.core.database.trip.entity.SuggestedPlanDetailsEntity).\n"
                  + " Expected:\n" + _infoSuggestedPlanDetailsEntity + "\n"
                  + " Found:\n" + _existingSuggestedPlanDetailsEntity);
        }
        // Reached only when all four tables matched, so the message is null and Room continues the
        // open.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openHelperDelegate;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views; the varargs
    // names every table whose changes observers can follow.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "my_trip_plan_main","my_plan_detail","suggested_plan_main","suggested_plan_detail");
  }

  @Override
  public void clearAllTables() {
    // false tells Room no table has foreign keys, matching the empty foreign-key sets in
    // onValidateSchema; room_master_table is not in the list, so its hash row survives a clear.
    super.performClear(false, "my_trip_plan_main", "my_plan_detail", "suggested_plan_main", "suggested_plan_detail");
  }

  @Override
  public List getAutoMigrations(Map autoMigrationSpecsMap) {
    // No auto-migrations are declared, so the spec map passed in is not consulted and Room gets an
    // empty list.
    return new ArrayList<>();
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    // Empty because no auto-migration needs a spec class.
    final Set _autoMigrationSpecsSet = new HashSet<>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each interface is keyed to the emptyList() of the class that its getter below instantiates.
    // The pairs are TripListPipeline to TripPlanDao, TripCandidatePipeline to MyPlanDetailDao,
    // AppConfig to PlanDao and TripStopPipeline to SuggestedPlanDao. Keep this map and the
    // getters in step.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // TripListPipeline's list comes from the static TripPlanDao.emptyList(), TripPlanDao being the
    // class getPrimaryDao builds.
    _typeConvertersMap.put(TripListPipeline.class, TripPlanDao.emptyList());
    // TripCandidatePipeline, and TripStopPipeline below, map straight to the JDK's immutable empty
    // list.
    _typeConvertersMap.put(TripCandidatePipeline.class, java.util.Collections.emptyList());
    // AppConfig's list comes from the static PlanDao.emptyList(), PlanDao being the class
    // getTertiaryDao builds.
    _typeConvertersMap.put(AppConfig.class, PlanDao.emptyList());
    _typeConvertersMap.put(TripStopPipeline.class, java.util.Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public TripListPipeline getPrimaryDao() {
    // Fast path: once set, the volatile field is returned without taking the lock.
    if (planDao != null) {
      return planDao;
    } else {
      // Locking on this database and checking again means two threads arriving together still
      // build only one TripPlanDao; the later thread returns the instance the first one stored.
      synchronized(this) {
        if(planDao == null) {
          // The DAO receives this database instance as its only constructor argument.
          planDao = new TripPlanDao(this);
        }
        return planDao;
      }
    }
  }

  @Override
  public TripCandidatePipeline getSecondaryDao() {
    // Same double-checked pattern as getPrimaryDao, guarding planDetailDao. All four getters lock
    // the same monitor, so a first call here can briefly wait behind another getter's first call.
    if (planDetailDao != null) {
      return planDetailDao;
    } else {
      synchronized(this) {
        if(planDetailDao == null) {
          planDetailDao = new MyPlanDetailDao(this);
        }
        return planDetailDao;
      }
    }
  }

  @Override
  public AppConfig getTertiaryDao() {
    // Same pattern; the AppConfig returned is a PlanDao built from this database on first use.
    if (suggestedPlanDao != null) {
      return suggestedPlanDao;
    } else {
      synchronized(this) {
        if(suggestedPlanDao == null) {
          suggestedPlanDao = new PlanDao(this);
        }
        return suggestedPlanDao;
      }
    }
  }

  @Override
  public TripStopPipeline getQuaternaryDao() {
    // Same pattern for suggestedPlanDetailDao, which is built as a SuggestedPlanDao on first use.
    if (suggestedPlanDetailDao != null) {
      return suggestedPlanDetailDao;
    } else {
      synchronized(this) {
        if(suggestedPlanDetailDao == null) {
          suggestedPlanDetailDao = new SuggestedPlanDao(this);
        }
        return suggestedPlanDetailDao;
      }
    }
  }
}
