/*
 * Carries out the CollectionDao operations on a Room database with hand-written SQL for two
 * tables, CollectionNetworkInfo and LocationInfo. The constructor builds three adapters once. They
 * hold the insert and update statements and the way each entity's fields bind to the placeholders.
 * Each public method hands a lambda to DBUtil.performBlocking, which supplies the
 * SQLiteConnection. Writes run on a writable connection inside a transaction, and reads run
 * read-only outside one. getAll and getLocation rebuild entities from rows by column name,
 * mirroring the bind order used on insert.
 */
package app.collect.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import androidx.room.util.SQLiteStatementUtil;

import model3.CollectionNetworkInfo;
import model3.GeoPoint;
import model3.SignalStrength;

import androidx.sqlite.SQLiteStatement;

public final class CollectionDaoImpl implements CollectionDao {
    /**
     * Shared by every method; each call runs against a connection obtained through it.
     */
    private final RoomDatabase database;

    /**
     * Built once in the constructor and reused by every insertNetworkInfo call.
     */
    private final EntityInsertAdapter networkInfoInsertAdapter;

    private final EntityInsertAdapter locationInsertAdapter;

    /**
     * Used only by updateLocation; it matches rows by id.
     */
    private final EntityDeleteOrUpdateAdapter locationUpdateAdapter;

    /**
     * Returns the shared immutable empty list, so adding to it throws
     * UnsupportedOperationException; the raw type gives callers unchecked warnings.
     */
    public static List emptyList() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public void clearNetworkInfo() {
        RoomDatabase db = this.database;
        // The flags mean not read-only and in a transaction. The lambda's null becomes the result
        // of performBlocking and is dropped.
        androidx.room.util.DBUtil.performBlocking(db, false, true, conn -> {
            SQLiteStatement statement = ((androidx.sqlite.SQLiteConnection) conn).prepare("DELETE FROM CollectionNetworkInfo");
            try {
                // A DELETE yields no rows, so step runs only for its effect and its return value
                // is ignored.
                statement.step();
                return null;
            } finally {
                statement.close();
            }
        });
    }

    @Override
    public void insertNetworkInfo(CollectionNetworkInfo entity) {
        RoomDatabase db = this.database;
        androidx.room.util.DBUtil.performBlocking(db, false, true, conn -> insertNetworkInfoInternal(entity, (androidx.sqlite.SQLiteConnection) conn));
    }

    @Override
    public void insertLocation(GeoPoint location) {
        RoomDatabase db = this.database;
        androidx.room.util.DBUtil.performBlocking(db, false, true, conn -> insertLocationInternal(location, (androidx.sqlite.SQLiteConnection) conn));
    }

    @Override
    public void updateLocation(GeoPoint location) {
        RoomDatabase db = this.database;
        androidx.room.util.DBUtil.performBlocking(db, false, true, conn -> updateLocationInternal(location, (androidx.sqlite.SQLiteConnection) conn));
    }

    /**
     * All three adapters are created eagerly. Their SQL column lists and bind numbering must stay
     * in step with each other and with the readers in getAll and getLocation.
     */
    public CollectionDaoImpl(RoomDatabase database) {
        this.database = database;
        this.networkInfoInsertAdapter = new EntityInsertAdapter() {
            @Override
            protected String createQuery() {
                // Lists 31 columns against 31 placeholders. Placeholder n binds the nth listed
                // column, so every bind call below must use the same numbering. OR REPLACE turns a
                // key clash into a replacement instead of an error.
                return "INSERT OR REPLACE INTO `CollectionNetworkInfo` (`mmc`,`operator_name`,`network_type`,`cell_id`,`lac`,`connected_type`,`deviceId`,`id`,`upload_speed`,`download_speed`,`success_rate`,`latency`,`lat`,`lon`,`accuracy`,`current_time_millis`,`date`,`lteSignalStrength`,`lteEsrp`,`lteRsrq`,`lteRssnr`,`lteCqi`,`lteTimingAdvance`,`earfcn`,`pci`,`mSignalStrength`,`mRsrp`,`mRsrq`,`mRssnr`,`mCqi`,`timingAdvance`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Nullable String and boxed getters bind NULL when they return null; primitive getters
            // bind directly, so those columns always get a number.
            protected void bindValues(SQLiteStatement statement, CollectionNetworkInfo entity) {
                if (entity.getMmc() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entity.getMmc());
                }
                if (entity.getOperatorName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getOperatorName());
                }
                // The int is widened to long because SQLite binds integers as long; a networkType
                // of 2 binds 2.
                statement.bindLong(3, (long)entity.getNetworkType());
                if (entity.getConnectedCellId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, entity.getConnectedCellId());
                }
                if (entity.getConnectedLac() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, entity.getConnectedLac());
                }
                statement.bindLong(6, (long)entity.getConnectedType());
                if (entity.getDeviceId() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, entity.getDeviceId());
                }
                if (entity.getCollectionId() == null) {
                    statement.bindNull(8);
                } else {
                    // Slot 8 is the id column. A null collectionId binds NULL, and the table's
                    // definition for id decides what is stored.
                    statement.bindLong(8, (long)entity.getCollectionId().intValue());
                }
                if (entity.getUploadSpeed() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, (long)entity.getUploadSpeed().intValue());
                }
                if (entity.getDownloadSpeed() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, (long)entity.getDownloadSpeed().intValue());
                }
                if (entity.getSuccessRate() == null) {
                    statement.bindNull(11);
                } else {
                    // The float is widened to double for storage and getAll narrows it back. Float
                    // to double to float is exact, so 0.1f comes back as 0.1f.
                    statement.bindDouble(11, (double)entity.getSuccessRate().floatValue());
                }
                if (entity.getLatency() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindDouble(12, (double)entity.getLatency().floatValue());
                }
                if (entity.getLatitude() == null) {
                    statement.bindNull(13);
                } else {
                    // Latitude and longitude are already doubles and are stored without
                    // conversion.
                    statement.bindDouble(13, entity.getLatitude().doubleValue());
                }
                if (entity.getLongitude() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindDouble(14, entity.getLongitude().doubleValue());
                }
                if (entity.getAccuracy() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindDouble(15, (double)entity.getAccuracy().floatValue());
                }
                // currentTimeMillis is primitive, so this insert never leaves that column NULL.
                statement.bindLong(16, entity.getCurrentTimeMillis());
                if (entity.getDate() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindText(17, entity.getDate());
                }
                statement.bindLong(18, (long)entity.getLteSignalStrength());
                statement.bindLong(19, (long)entity.getLteEsrp());
                statement.bindLong(20, (long)entity.getLteRsrq());
                statement.bindLong(21, (long)entity.getLteRssnr());
                statement.bindLong(22, (long)entity.getLteCqi());
                statement.bindLong(23, (long)entity.getLteTimingAdvance());
                statement.bindLong(24, (long)entity.getEarfcn());
                statement.bindLong(25, (long)entity.getPci());
                // mSignalStrength sub-entity
                SignalStrength sig = entity.getHideCellLteSignalStrength();
                // getHideCellLteSignalStrength must return an object here, since its getters are
                // called with no null check. Slots 26 to 31 take its six values in the order
                // mSignalStrength, mRsrp, mRsrq, mRssnr, mCqi, timingAdvance.
                statement.bindLong(26, (long)sig.getSignalStrength());
                // getLteEsrp fills the mRsrp column, which getAll passes back as the second
                // SignalStrength constructor argument.
                statement.bindLong(27, (long)sig.getLteEsrp());
                statement.bindLong(28, (long)sig.getRsrq());
                statement.bindLong(29, (long)sig.getRssnr());
                statement.bindLong(30, (long)sig.getCqi());
                statement.bindLong(31, (long)sig.getTimingAdvance());
            }

            @Override
            protected void bind(SQLiteStatement statement, Object entity) {
                // Room hands over an untyped entity; passing anything but a CollectionNetworkInfo
                // throws ClassCastException here.
                bindValues(statement, (CollectionNetworkInfo) entity);
            }
        };
        this.locationInsertAdapter = new EntityInsertAdapter() {
            @Override
            protected String createQuery() {
                // nullif(?, 0) turns an index of 0 into NULL for id, so the table's own rule for
                // that column decides the id. Any other index, such as 7, is stored as id 7 and
                // replaces an existing row 7.
                return "INSERT OR REPLACE INTO `LocationInfo` (`id`,`lat`,`lon`,`accuracy`,`speed`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            protected void bindValues(SQLiteStatement statement, GeoPoint point) {
                statement.bindLong(1, (long)point.index);
                statement.bindDouble(2, point.lat);
                statement.bindDouble(3, point.lng);
                // zoom fills accuracy and bearing fills speed, and getLocation reads them back
                // into the same fields.
                statement.bindDouble(4, (double)point.zoom);
                statement.bindDouble(5, (double)point.bearing);
            }

            @Override
            protected void bind(SQLiteStatement statement, Object entity) {
                bindValues(statement, (GeoPoint) entity);
            }
        };
        this.locationUpdateAdapter = new EntityDeleteOrUpdateAdapter() {
            @Override
            protected String createQuery() {
                // Five placeholders feed SET and the sixth feeds WHERE. OR REPLACE means a new id
                // that clashes with another row removes that row instead of failing.
                return "UPDATE OR REPLACE `LocationInfo` SET `id` = ?,`lat` = ?,`lon` = ?,`accuracy` = ?,`speed` = ? WHERE `id` = ?";
            }

            protected void bindValues(SQLiteStatement statement, GeoPoint point) {
                statement.bindLong(1, (long)point.index);
                statement.bindDouble(2, point.lat);
                statement.bindDouble(3, point.lng);
                statement.bindDouble(4, (double)point.zoom);
                statement.bindDouble(5, (double)point.bearing);
                // The new id and the WHERE id both come from index, so the row keeps its id; index
                // 5 gives SET id = 5 … WHERE id = 5.
                statement.bindLong(6, (long)point.index);
            }

            @Override
            protected void bind(SQLiteStatement statement, Object entity) {
                bindValues(statement, (GeoPoint) entity);
            }
        };
    }

    /**
     * Returns null only to fit the value-returning lambda that performBlocking expects.
     */
    private Object insertNetworkInfoInternal(CollectionNetworkInfo entity, androidx.sqlite.SQLiteConnection connection) {
        this.networkInfoInsertAdapter.insert(connection, entity);
        return null;
    }

    @Override
    public int countNetworkInfo() {
        RoomDatabase db = this.database;
        Integer result = (Integer) androidx.room.util.DBUtil.performBlocking(db, true, false, conn -> {
            // This query counts CollectionNetworkInfo rows.
            SQLiteStatement statement = ((androidx.sqlite.SQLiteConnection) conn).prepare("SELECT COUNT(*) FROM CollectionNetworkInfo");
            try {
               // COUNT(*) returns one row even for an empty table, giving 0; the else branch also
               // yields 0 if no row comes back.
               if (statement.step()) {
                    // The long count is narrowed to int, which stays exact below 2^31 rows.
                    return (int) statement.getLong(0);
                } else {
                    return 0;
                }
            } finally {
                statement.close();
            }
        });
        // Both branches of the lambda return an int, so the boxed result is never null when
        // unboxed here.
        return result.intValue();
    }

    @Override
    public List<?> getAll() {
        return (List<?>) androidx.room.util.DBUtil.performBlocking(this.database, true, false, conn -> {
            SQLiteStatement statement = ((androidx.sqlite.SQLiteConnection) conn).prepare("SELECT * FROM CollectionNetworkInfo");
            try {
                // Columns are found by name once, before the loop, so SELECT * works whatever the
                // table's column order; a missing column throws before any row is read.
                int columnMmc = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "mmc");
                int columnOperatorName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "operator_name");
                int columnNetworkType = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "network_type");
                int columnCellId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "cell_id");
                int columnLac = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lac");
                int columnConnectedType = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "connected_type");
                int columnDeviceId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "deviceId");
                int columnCollectionId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                int columnUploadSpeed = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "upload_speed");
                int columnDownloadSpeed = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "download_speed");
                int columnSuccessRate = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "success_rate");
                int columnLatency = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "latency");
                int columnLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lat");
                int columnLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lon");
                int columnAccuracy = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "accuracy");
                int columnTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "current_time_millis");
                int columnDate = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "date");
                int columnLteStrength = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lteSignalStrength");
                int columnLteEsrp = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lteEsrp");
                int columnLteRsrq = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lteRsrq");
                int columnLteRssnr = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lteRssnr");
                int columnLteCqi = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lteCqi");
                int columnLteTimingAdvance = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lteTimingAdvance");
                int columnEarfcn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "earfcn");
                int columnPci = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pci");
                int columnSignalStrength = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "mSignalStrength");
                int columnRsrp = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "mRsrp");
                int columnRsrq = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "mRsrq");
                int columnRssnr = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "mRssnr");
                int columnCqi = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "mCqi");
                int columnTimingAdvance = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "timingAdvance");

                List<CollectionNetworkInfo> result = new ArrayList<>();
                while (statement.step()) {
                    // Text and boxed fields check isNull first so NULL stays null; primitive
                    // fields use getLong directly, which returns 0 for a NULL column.
                    String mmc = statement.isNull(columnMmc) ? null : statement.getText(columnMmc);
                    String operatorName = statement.isNull(columnOperatorName) ? null : statement.getText(columnOperatorName);
                    int networkType = (int) statement.getLong(columnNetworkType);
                    String cellId = statement.isNull(columnCellId) ? null : statement.getText(columnCellId);
                    String lac = statement.isNull(columnLac) ? null : statement.getText(columnLac);
                    int connectedType = (int) statement.getLong(columnConnectedType);
                    String deviceId = statement.isNull(columnDeviceId) ? null : statement.getText(columnDeviceId);

                    // The sub-entity is rebuilt first because the CollectionNetworkInfo
                    // constructor takes it as an argument.
                    SignalStrength tempSignal = new SignalStrength(
                            (int) statement.getLong(columnSignalStrength),
                            (int) statement.getLong(columnRsrp),
                            (int) statement.getLong(columnRsrq),
                            (int) statement.getLong(columnRssnr),
                            (int) statement.getLong(columnCqi),
                            (int) statement.getLong(columnTimingAdvance));

                    CollectionNetworkInfo info = new CollectionNetworkInfo(
                            mmc, operatorName, networkType, cellId, lac, connectedType, tempSignal, deviceId);

                    // The remaining fields, id included, are set through setters after
                    // construction, mirroring slots 8 to 25 of the insert.
                    info.setCollectionId(statement.isNull(columnCollectionId) ? null : (int) statement.getLong(columnCollectionId));
                    info.setUploadSpeed(statement.isNull(columnUploadSpeed) ? null : (int) statement.getLong(columnUploadSpeed));
                    info.setDownloadSpeed(statement.isNull(columnDownloadSpeed) ? null : (int) statement.getLong(columnDownloadSpeed));
                    // Stored doubles are narrowed to float for success rate, latency and accuracy,
                    // undoing the widening done on insert.
                    info.setSuccessRate(statement.isNull(columnSuccessRate) ? null : (float) statement.getDouble(columnSuccessRate));
                    info.setLatency(statement.isNull(columnLatency) ? null : (float) statement.getDouble(columnLatency));
                    info.setLatitude(statement.isNull(columnLatitude) ? null : statement.getDouble(columnLatitude));
                    info.setLongitude(statement.isNull(columnLongitude) ? null : statement.getDouble(columnLongitude));
                    info.setAccuracy(statement.isNull(columnAccuracy) ? null : (float) statement.getDouble(columnAccuracy));
                    info.setCurrentTimeMillis(statement.getLong(columnTime));
                    info.setDate(statement.isNull(columnDate) ? null : statement.getText(columnDate));

                    info.setLteSignalStrength((int) statement.getLong(columnLteStrength));
                    info.setLteEsrp((int) statement.getLong(columnLteEsrp));
                    info.setLteRsrq((int) statement.getLong(columnLteRsrq));
                    info.setLteRssnr((int) statement.getLong(columnLteRssnr));
                    info.setLteCqi((int) statement.getLong(columnLteCqi));
                    info.setLteTimingAdvance((int) statement.getLong(columnLteTimingAdvance));
                    info.setEarfcn((int) statement.getLong(columnEarfcn));
                    info.setPci((int) statement.getLong(columnPci));

                    result.add(info);
                }
                return result;
            } finally {
                statement.close();
            }
        });
    }

    @Override
    public List<?> getLocation() {
        return (List<?>) androidx.room.util.DBUtil.performBlocking(this.database, true, false, conn -> {
            SQLiteStatement statement = ((androidx.sqlite.SQLiteConnection) conn).prepare("SELECT * FROM LocationInfo");
            try {
                int columnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                int columnLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lat");
                int columnLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lon");
                int columnAccuracy = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "accuracy");
              int columnSpeed = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "speed");
                List<GeoPoint> result = new ArrayList<>();
                while (statement.step()) {
                    GeoPoint point = new GeoPoint();
                    // The id goes back into index, so a point read here can be passed to
                    // updateLocation to rewrite the same row.
                    point.index = (int) statement.getLong(columnIndex);
                   point.lat = statement.getDouble(columnLatitude);
                   point.lng = statement.getDouble(columnLongitude);
                    point.zoom = (float) statement.getDouble(columnAccuracy);
                    point.bearing = (float) statement.getDouble(columnSpeed);
                    result.add(point);
                }
                return result;
            } finally {
                statement.close();
            }
        });
    }

    /**
     * Returns null to fit the lambda that performBlocking expects, as insertNetworkInfoInternal
     * does.
     */
    private Object insertLocationInternal(GeoPoint point, androidx.sqlite.SQLiteConnection db) {
        this.locationInsertAdapter.insert(db, point);
        return null;
    }

    private Object updateLocationInternal(GeoPoint point, androidx.sqlite.SQLiteConnection db) {
        // handle runs the UPDATE for this one point, and any count it returns is discarded.
        this.locationUpdateAdapter.handle(db, point);
        return null;
    }
}
