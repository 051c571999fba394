package app.collect.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import p5.e_2;
import p5.g_2;
import p5.w_2;

import u5.j_2;

import model3.CollectionNetworkInfo;
import model3.GeoPoint;
import model3.SignalStrength;

import x5.d_2;

/**
 * The SQL strings, the bind positions and the read-side column names must all stay in step with
 * each other.
 */
public final class CollectionDaoImpl implements CollectionDao {
    private final w_2 database;

    private final g_2 networkInfoInsertAdapter;

    private final g_2 locationInsertAdapter;

    private final e_2 locationUpdateAdapter;

    /**
     * Returns the shared unmodifiable empty list, so add throws UnsupportedOperationException.
     */
    public static List emptyList() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public void clearNetworkInfo() {
        w_2 db = this.database;
        u5.b_2.d(db, false, true, conn -> {
            // There is no WHERE clause, so every CollectionNetworkInfo row is removed.
            d_2 statement = ((x5.b_2) conn).G0("DELETE FROM CollectionNetworkInfo");
            try {
                statement.D0();
                return null;
            } finally {
                statement.close();
            }
        });
    }

    @Override
    public void insertNetworkInfo(CollectionNetworkInfo entity) {
        w_2 db = this.database;
        u5.b_2.d(db, false, true, conn -> insertNetworkInfoInternal(entity, (x5.b_2) conn));
    }

    @Override
    public void insertLocation(GeoPoint location) {
        w_2 db = this.database;
        u5.b_2.d(db, false, true, conn -> insertLocationInternal(location, (x5.b_2) conn));
    }

    @Override
    public void updateLocation(GeoPoint location) {
        w_2 db = this.database;
        u5.b_2.d(db, false, true, conn -> updateLocationInternal(location, (x5.b_2) conn));
    }

    public CollectionDaoImpl(w_2 database) {
        this.database = database;
        this.networkInfoInsertAdapter = new g_2() {
            @Override
            protected String b() {
                // OR REPLACE makes a row with a conflicting key replace the existing one. There
                // are 31 columns and 31 placeholders, and bind positions 1 to 31 follow this
                // column order.
                return "INSERT OR REPLACE INTO `CollectionNetworkInfo` (`mmc`,`operator_name`,`network_type`,`cell_id`,`lac`,`connected_type`,`deviceId`,`id`,`upload_speed`,`download_speed`,`success_rate`,`latency`,`lat`,`lon`,`accuracy`,`current_time_millis`,`date`,`lteSignalStrength`,`lteEsrp`,`lteRsrq`,`lteRssnr`,`lteCqi`,`lteTimingAdvance`,`earfcn`,`pci`,`mSignalStrength`,`mRsrp`,`mRsrq`,`mRssnr`,`mCqi`,`timingAdvance`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // The boxed getters are checked before binding, because unboxing a null value throws
            // NullPointerException.
            protected void bindValues(d_2 statement, CollectionNetworkInfo entity) {
                if (entity.getMmc() == null) {
                    statement.i(1);
                } else {
                    statement.A(1, entity.getMmc());
                }
                if (entity.getOperatorName() == null) {
                    statement.i(2);
                } else {
                    statement.A(2, entity.getOperatorName());
                }
                statement.h(3, (long)entity.getNetworkType());
                if (entity.getConnectedCellId() == null) {
                    statement.i(4);
                } else {
                    statement.A(4, entity.getConnectedCellId());
                }
                if (entity.getConnectedLac() == null) {
                    statement.i(5);
                } else {
                    statement.A(5, entity.getConnectedLac());
                }
                statement.h(6, (long)entity.getConnectedType());
                if (entity.getDeviceId() == null) {
                    statement.i(7);
                } else {
                    statement.A(7, entity.getDeviceId());
                }
                if (entity.getCollectionId() == null) {
                    statement.i(8);
                } else {
                    statement.h(8, (long)entity.getCollectionId().intValue());
                }
                if (entity.getUploadSpeed() == null) {
                    statement.i(9);
                } else {
                    statement.h(9, (long)entity.getUploadSpeed().intValue());
                }
                if (entity.getDownloadSpeed() == null) {
                    statement.i(10);
                } else {
                    statement.h(10, (long)entity.getDownloadSpeed().intValue());
                }
                if (entity.getSuccessRate() == null) {
                    statement.i(11);
                } else {
                    // A float is widened to double, so 0.1f is stored as 0.10000000149011612. The
                    // (float) cast on read restores 0.1f.
                    statement.b(11, (double)entity.getSuccessRate().floatValue());
                }
                if (entity.getLatency() == null) {
                    statement.i(12);
                } else {
                    statement.b(12, (double)entity.getLatency().floatValue());
                }
                if (entity.getLatitude() == null) {
                    statement.i(13);
                } else {
                    statement.b(13, entity.getLatitude().doubleValue());
                }
                if (entity.getLongitude() == null) {
                    statement.i(14);
                } else {
                    statement.b(14, entity.getLongitude().doubleValue());
                }
                if (entity.getAccuracy() == null) {
                    statement.i(15);
                } else {
                    statement.b(15, (double)entity.getAccuracy().floatValue());
                }
                // Primitive fields have no null case and are always bound as numbers.
                statement.h(16, entity.getCurrentTimeMillis());
                if (entity.getDate() == null) {
                    statement.i(17);
                } else {
                    statement.A(17, entity.getDate());
                }
                statement.h(18, (long)entity.getLteSignalStrength());
                statement.h(19, (long)entity.getLteEsrp());
                statement.h(20, (long)entity.getLteRsrq());
                statement.h(21, (long)entity.getLteRssnr());
                statement.h(22, (long)entity.getLteCqi());
                statement.h(23, (long)entity.getLteTimingAdvance());
                statement.h(24, (long)entity.getEarfcn());
                statement.h(25, (long)entity.getPci());
                // mSignalStrength sub-entity
                SignalStrength sig = entity.getSignalStrength();
                // The sub-entity is dereferenced without a check, so getSignalStrength must not
                // return null here.
                statement.h(26, (long)sig.getSignalStrength());
                statement.h(27, (long)sig.getLteEsrp());
                statement.h(28, (long)sig.getRsrq());
                statement.h(29, (long)sig.getRssnr());
                statement.h(30, (long)sig.getCqi());
                statement.h(31, (long)sig.getTimingAdvance());
            }

            @Override
            protected void a(d_2 statement, Object entity) {
                // Any entity that is not a CollectionNetworkInfo throws ClassCastException.
                bindValues(statement, (CollectionNetworkInfo) entity);
            }
        };
        this.locationInsertAdapter = new g_2() {
            @Override
            protected String b() {
                // nullif turns an index of 0 into NULL, so a point with index 0 is stored with a
                // NULL id.
                return "INSERT OR REPLACE INTO `LocationInfo` (`id`,`lat`,`lon`,`accuracy`,`speed`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            protected void bindValues(d_2 statement, GeoPoint point) {
                // zoom is stored in accuracy and bearing in speed. getLocation reads them back the
                // same way.
                statement.h(1, (long)point.index);
                statement.b(2, point.lat);
                statement.b(3, point.lng);
                statement.b(4, (double)point.zoom);
                statement.b(5, (double)point.bearing);
            }

            @Override
            protected void a(d_2 statement, Object entity) {
                bindValues(statement, (GeoPoint) entity);
            }
        };
        this.locationUpdateAdapter = new e_2() {
            @Override
            protected String b() {
                // id is set to the same value the WHERE clause matches, so the key never changes.
                return "UPDATE OR REPLACE `LocationInfo` SET `id` = ?,`lat` = ?,`lon` = ?,`accuracy` = ?,`speed` = ? WHERE `id` = ?";
            }

            protected void bindValues(d_2 statement, GeoPoint point) {
                statement.h(1, (long)point.index);
                statement.b(2, point.lat);
                statement.b(3, point.lng);
                statement.b(4, (double)point.zoom);
                statement.b(5, (double)point.bearing);
                // This must equal position 1. A different value would move the row to another id.
                statement.h(6, (long)point.index);
            }

            @Override
            protected void a(d_2 statement, Object entity) {
                bindValues(statement, (GeoPoint) entity);
            }
        };
    }

    private Object insertNetworkInfoInternal(CollectionNetworkInfo entity, x5.b_2 connection) {
        // The callback returns null because the write yields no result.
        this.networkInfoInsertAdapter.d(connection, entity);
        return null;
    }

    @Override
    public int countNetworkInfo() {
        w_2 db = this.database;
        Integer result = (Integer) u5.b_2.d(db, true, false, conn -> {
            // This query counts LocationInfo rows.
            d_2 statement = ((x5.b_2) conn).G0("SELECT COUNT(*) FROM LocationInfo");
            try {
               if (statement.D0()) {
                    // The count is narrowed from long to int.
                    return (int) statement.getLong(0);
                } else {
                    return 0;
                }
            } finally {
                statement.close();
            }
        });
        // This unboxes the Integer returned by the callback.
        return result.intValue();
    }

    @Override
    public List<?> getAll() {
        return (List<?>) u5.b_2.d(this.database, true, false, conn -> {
            d_2 statement = ((x5.b_2) conn).G0("SELECT * FROM CollectionNetworkInfo");
            try {
                // Positions are resolved once before the loop and reused for every row.
                int columnMmc = j_2.c(statement, "mmc");
                int columnOperatorName = j_2.c(statement, "operator_name");
                int columnNetworkType = j_2.c(statement, "network_type");
                int columnCellId = j_2.c(statement, "cell_id");
                int columnLac = j_2.c(statement, "lac");
                int columnConnectedType = j_2.c(statement, "connected_type");
                int columnDeviceId = j_2.c(statement, "deviceId");
                int columnCollectionId = j_2.c(statement, "id");
                int columnUploadSpeed = j_2.c(statement, "upload_speed");
                int columnDownloadSpeed = j_2.c(statement, "download_speed");
                int columnSuccessRate = j_2.c(statement, "success_rate");
                int columnLatency = j_2.c(statement, "latency");
                int columnLatitude = j_2.c(statement, "lat");
                int columnLongitude = j_2.c(statement, "lon");
                int columnAccuracy = j_2.c(statement, "accuracy");
                int columnTime = j_2.c(statement, "current_time_millis");
                int columnDate = j_2.c(statement, "date");
                int columnLteStrength = j_2.c(statement, "lteSignalStrength");
                int columnLteEsrp = j_2.c(statement, "lteEsrp");
                int columnLteRsrq = j_2.c(statement, "lteRsrq");
                int columnLteRssnr = j_2.c(statement, "lteRssnr");
                int columnLteCqi = j_2.c(statement, "lteCqi");
                int columnLteTimingAdvance = j_2.c(statement, "lteTimingAdvance");
                int columnEarfcn = j_2.c(statement, "earfcn");
                int columnPci = j_2.c(statement, "pci");
                int columnSignalStrength = j_2.c(statement, "mSignalStrength");
                int columnRsrp = j_2.c(statement, "mRsrp");
                int columnRsrq = j_2.c(statement, "mRsrq");
                int columnRssnr = j_2.c(statement, "mRssnr");
                int columnCqi = j_2.c(statement, "mCqi");
                int columnTimingAdvance = j_2.c(statement, "timingAdvance");

                List<CollectionNetworkInfo> result = new ArrayList<>();
                while (statement.D0()) {
                    // Nullable text columns come back as null, never as an empty string.
                    String mmc = statement.isNull(columnMmc) ? null : statement.t0(columnMmc);
                    String operatorName = statement.isNull(columnOperatorName) ? null : statement.t0(columnOperatorName);
                    // Narrowing from long to int wraps out-of-range values: 4294967297 becomes 1.
                    int networkType = (int) statement.getLong(columnNetworkType);
                    String cellId = statement.isNull(columnCellId) ? null : statement.t0(columnCellId);
                    String lac = statement.isNull(columnLac) ? null : statement.t0(columnLac);
                    int connectedType = (int) statement.getLong(columnConnectedType);
                    String deviceId = statement.isNull(columnDeviceId) ? null : statement.t0(columnDeviceId);

                    // The signal object is built first because the constructor takes it as an
                    // argument.
                    SignalStrength tempSignal = new SignalStrength(
                            (int) statement.getLong(columnSignalStrength),
                            (int) statement.getLong(columnRsrp),
                            (int) statement.getLong(columnRsrq),
                            (int) statement.getLong(columnRssnr),
                            (int) statement.getLong(columnCqi),
                            (int) statement.getLong(columnTimingAdvance));

                    CollectionNetworkInfo info = new CollectionNetworkInfo(
                            mmc, operatorName, networkType, cellId, lac, connectedType, tempSignal, deviceId);

                    // Nullable numeric columns come back as null instead of 0, matching the null
                    // branches on insert.
                    info.setCollectionId(statement.isNull(columnCollectionId) ? null : (int) statement.getLong(columnCollectionId));
                    info.setUploadSpeed(statement.isNull(columnUploadSpeed) ? null : (int) statement.getLong(columnUploadSpeed));
                    info.setDownloadSpeed(statement.isNull(columnDownloadSpeed) ? null : (int) statement.getLong(columnDownloadSpeed));
                    info.setSuccessRate(statement.isNull(columnSuccessRate) ? null : (float) statement.getDouble(columnSuccessRate));
                    info.setLatency(statement.isNull(columnLatency) ? null : (float) statement.getDouble(columnLatency));
                    info.setLatitude(statement.isNull(columnLatitude) ? null : statement.getDouble(columnLatitude));
                    info.setLongitude(statement.isNull(columnLongitude) ? null : statement.getDouble(columnLongitude));
                    info.setAccuracy(statement.isNull(columnAccuracy) ? null : (float) statement.getDouble(columnAccuracy));
                    // Written as a primitive long, so it is read without a null check.
                    info.setCurrentTimeMillis(statement.getLong(columnTime));
                    info.setDate(statement.isNull(columnDate) ? null : statement.t0(columnDate));

                    info.setLteSignalStrength((int) statement.getLong(columnLteStrength));
                    info.setLteEsrp((int) statement.getLong(columnLteEsrp));
                    info.setLteRsrq((int) statement.getLong(columnLteRsrq));
                    info.setLteRssnr((int) statement.getLong(columnLteRssnr));
                    info.setLteCqi((int) statement.getLong(columnLteCqi));
                    info.setLteTimingAdvance((int) statement.getLong(columnLteTimingAdvance));
                    info.setEarfcn((int) statement.getLong(columnEarfcn));
                    info.setPci((int) statement.getLong(columnPci));

                    // An empty table gives an empty list, never null.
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
        return (List<?>) u5.b_2.d(this.database, true, false, conn -> {
            d_2 statement = ((x5.b_2) conn).G0("SELECT * FROM LocationInfo");
            try {
                int columnIndex = j_2.c(statement, "id");
                int columnLatitude = j_2.c(statement, "lat");
                int columnLongitude = j_2.c(statement, "lon");
                int columnAccuracy = j_2.c(statement, "accuracy");
              int columnSpeed = j_2.c(statement, "speed");
                List<GeoPoint> result = new ArrayList<>();
                while (statement.D0()) {
                    GeoPoint point = new GeoPoint();
                    point.index = (int) statement.getLong(columnIndex);
                   point.lat = statement.getDouble(columnLatitude);
                   point.lng = statement.getDouble(columnLongitude);
                    // This is the reverse of the insert mapping: accuracy fills zoom and speed
                    // fills bearing.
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

    private Object insertLocationInternal(GeoPoint point, x5.b_2 db) {
        this.locationInsertAdapter.d(db, point);
        return null;
    }

    private Object updateLocationInternal(GeoPoint point, x5.b_2 db) {
        this.locationUpdateAdapter.c(db, point);
        return null;
    }
}
