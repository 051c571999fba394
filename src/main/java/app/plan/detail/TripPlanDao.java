/*
 * Stores and reads SuggestedPlan rows in the my_trip_plan_main table through Room, overriding the
 * suspend-style operations of TripListPipeline. The insert adapter and the update adapter bind the
 * entity's fifteen values to statement parameters in the table's column order. The read methods
 * rebuild entities from those same columns, passing them to the constructor in that order and then
 * setting uid on its own. Each overridden operation hands a lambda and the caller's continuation
 * to Room's DBUtil, which runs the lambda on a database connection. saveAll inserts through the
 * insert adapter directly, while processAll runs the parent's processAll inside a transaction.
 */
package app.plan.detail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import json.SuggestedPlan;
import kotlin.Unit;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class TripPlanDao extends TripListPipeline {
    /**
     * Every DBUtil call below runs against this database, so all reads and writes share its
     * connections and transactions.
     */
    private final RoomDatabase database;
    /**
     * Used only by insertRows, which serves saveAll; it binds one INSERT per entity.
     */
    private final EntityInsertAdapter insertionAdapter;
    /**
     * Binds the same fifteen values as the insert adapter, plus the uid that picks the row to
     * overwrite.
     */
    private final EntityDeleteOrUpdateAdapter updateAdapter;

    public TripPlanDao(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertAdapter<SuggestedPlan>() {
            @Override
            protected String createQuery() {
                // nullif(?, 0) stores a uid of 0 as NULL instead of the literal 0. OR ABORT makes
                // a constraint conflict fail the statement with an exception instead of silently
                // replacing or skipping the row.
                return "INSERT OR ABORT INTO `my_trip_plan_main` (`planId`,`planName`,`imageUrl`,`isCoupon`,`planType`,`updateTimeUtcReal`,`updateTime`,`daysOfPlan`,`copyCount`,`localKingUrl`,`memberId`,`detailInfo`,`replacePlanId`,`clientUpdateTime`,`uid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
            }

            @Override
            protected void bind(final SQLiteStatement statement, final SuggestedPlan entity) {
                // Parameter indexes follow the column list above one to one. Each nullable string
                // is bound as SQL NULL rather than passed as a null text value.
                if (entity.getPlanId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entity.getPlanId());
                }
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getName());
                }
                if (entity.getPlanImageUrl() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.getPlanImageUrl());
                }
                // The boolean is stored as 1 or 0, and the readers turn any nonzero value back
                // into true.
                statement.bindLong(4, entity.getHaveCp() ? 1L : 0L);
                statement.bindLong(5, entity.getPlanType());
                statement.bindLong(6, entity.getUpdateTimeUtcReal());
                if (entity.getUpdateTime() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, entity.getUpdateTime());
                }
                // Getters map to columns by position, not by name. For example, getPlanShare fills
                // parameter 10, which is localKingUrl, and getExtraInfo fills parameter 13, which
                // is replacePlanId.
                statement.bindLong(8, entity.getPlanDays());
                statement.bindLong(9, entity.getCopies());
                if (entity.getPlanShare() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindText(10, entity.getPlanShare());
                }
                if (entity.getDescription() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindText(11, entity.getDescription());
                }
                if (entity.getTagLine() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindText(12, entity.getTagLine());
                }
                if (entity.getExtraInfo() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindText(13, entity.getExtraInfo());
                }
                statement.bindLong(14, entity.getLastModified());
                // uid is the fifteenth parameter, the one wrapped in nullif, so an entity whose
                // uid is 0 is written with a NULL uid.
                statement.bindLong(15, entity.getUid());
            }
        };
        this.updateAdapter = new EntityDeleteOrUpdateAdapter<SuggestedPlan>() {
            @Override
            protected String createQuery() {
                // The row to change is chosen by uid. If no row has that uid, the statement
                // changes nothing and does not fail.
                return "UPDATE OR ABORT `my_trip_plan_main` SET `planId` = ?,`planName` = ?,`imageUrl` = ?,`isCoupon` = ?,`planType` = ?,`updateTimeUtcReal` = ?,`updateTime` = ?,`daysOfPlan` = ?,`copyCount` = ?,`localKingUrl` = ?,`memberId` = ?,`detailInfo` = ?,`replacePlanId` = ?,`clientUpdateTime` = ?,`uid` = ? WHERE `uid` = ?";
            }

            @Override
            protected void bind(final SQLiteStatement statement, final SuggestedPlan entity) {
                if (entity.getPlanId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entity.getPlanId());
                }
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getName());
                }
                if (entity.getPlanImageUrl() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.getPlanImageUrl());
                }
                statement.bindLong(4, entity.getHaveCp() ? 1L : 0L);
                statement.bindLong(5, entity.getPlanType());
                statement.bindLong(6, entity.getUpdateTimeUtcReal());
                if (entity.getUpdateTime() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, entity.getUpdateTime());
                }
                statement.bindLong(8, entity.getPlanDays());
                statement.bindLong(9, entity.getCopies());
                if (entity.getPlanShare() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindText(10, entity.getPlanShare());
                }
                if (entity.getDescription() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindText(11, entity.getDescription());
                }
                if (entity.getTagLine() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindText(12, entity.getTagLine());
                }
                if (entity.getExtraInfo() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindText(13, entity.getExtraInfo());
                }
                statement.bindLong(14, entity.getLastModified());
                // Parameter 15 sets uid to the same value that parameter 16 matches in the WHERE
                // clause, so an update never moves a row to a different uid.
                statement.bindLong(15, entity.getUid());
                // uid bound again for the WHERE clause
                statement.bindLong(16, entity.getUid());
            }
        };
    }

    /**
     * Returns the shared immutable raw empty list. Callers cannot add to it, because doing so
     * throws UnsupportedOperationException.
     */
    public static List emptyList() {
        return Collections.EMPTY_LIST;
    }

    /**
     * Runs on the connection DBUtil provides and inserts every element in list order. It returns
     * Unit so it can serve as the result of the saveAll lambda.
     */
    private Unit insertRows(List<SuggestedPlan> list, SQLiteConnection supportDatabase) {
        insertionAdapter.insert(supportDatabase, list);
        return Unit.INSTANCE;
    }

    /**
     * Calls super.processAll rather than processAll, because the override below would call back
     * into this method and recurse without end.
     */
    private Object insertRowsInTransaction(List<SuggestedPlan> list, kotlin.coroutines.Continuation<? super Unit> continuation) {
        return super.processAll(list, continuation);
    }

    @Override
    public Object loadLocal(kotlin.coroutines.Continuation<? super Unit> continuation) {
        // Despite the method's name, it deletes every row in the table. It opens a writable
        // connection (read-only false) inside a transaction (true).
        return androidx.room.util.DBUtil.performSuspending(this.database, false, true, supportDatabase -> {
            SQLiteStatement statement = supportDatabase.prepare("DELETE FROM my_trip_plan_main");
            try {
                // One step runs the DELETE. The statement returns no rows, so the step result is
                // not checked.
                statement.step();
                return Unit.INSTANCE;
            } finally {
                statement.close();
            }
        }, continuation);
    }

    @Override
    public Object loadRemote(kotlin.coroutines.Continuation<? super List<SuggestedPlan>> continuation) {
        // Opens a read-only connection without a transaction and returns every row of the table.
        // An empty table gives an empty list, never null.
        return androidx.room.util.DBUtil.performSuspending(this.database, true, false, supportDatabase -> {
            SQLiteStatement statement = supportDatabase.prepare("SELECT * FROM my_trip_plan_main");
            try {
                // Each column is looked up by name once before the loop. SELECT * therefore works
                // whatever the table's physical column order, and a missing column throws before
                // any row is read.
                int planIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "planId");
                int planNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "planName");
                int imageUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "imageUrl");
                int isCouponIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isCoupon");
                int planTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "planType");
                int updateTimeUtcRealIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updateTimeUtcReal");
                int updateTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updateTime");
                int daysOfPlanIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "daysOfPlan");
                int copyCountIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "copyCount");
                int localKingUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "localKingUrl");
                int memberIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "memberId");
                int detailInfoIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "detailInfo");
                int replacePlanIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "replacePlanId");
                int clientUpdateTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "clientUpdateTime");
                int uidIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "uid");
                List<SuggestedPlan> entities = new ArrayList<>();
                while (statement.step()) {
                    // The constructor takes the fourteen non-uid columns in table order. Integer
                    // columns are narrowed with (int), except clientUpdateTime, which stays a
                    // long.
                    SuggestedPlan planEntity = new SuggestedPlan(statement.isNull(planIdIndex) ? null : statement.getText(planIdIndex), statement.isNull(planNameIndex) ? null : statement.getText(planNameIndex), statement.isNull(imageUrlIndex) ? null : statement.getText(imageUrlIndex), (int) statement.getLong(isCouponIndex) != 0, (int) statement.getLong(planTypeIndex), (int) statement.getLong(updateTimeUtcRealIndex), statement.isNull(updateTimeIndex) ? null : statement.getText(updateTimeIndex), (int) statement.getLong(daysOfPlanIndex), (int) statement.getLong(copyCountIndex), statement.isNull(localKingUrlIndex) ? null : statement.getText(localKingUrlIndex), statement.isNull(memberIdIndex) ? null : statement.getText(memberIdIndex), statement.isNull(detailInfoIndex) ? null : statement.getText(detailInfoIndex), statement.isNull(replacePlanIdIndex) ? null : statement.getText(replacePlanIdIndex), statement.getLong(clientUpdateTimeIndex));
                    // uid is not a constructor argument, so it is set after construction from its
                    // own column.
                    planEntity.setUid((int) statement.getLong(uidIndex));
                    entities.add(planEntity);
                }
                return entities;
            } finally {
                statement.close();
            }
        }, continuation);
    }

    @Override
    public Object loadItem(final String planId, kotlin.coroutines.Continuation<? super SuggestedPlan> continuation) {
        return androidx.room.util.DBUtil.performSuspending(this.database, true, false, supportDatabase -> {
            // Without ORDER BY, SQLite does not fix which row comes first when several share a
            // planId.
            SQLiteStatement statement = supportDatabase.prepare("SELECT * FROM my_trip_plan_main WHERE planId = ?");
            try {
                // With a null planId the query compares planId = NULL, which SQL never treats as
                // true, so no row matches and the method returns null.
                if (planId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, planId);
                }
                int planIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "planId");
                int planNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "planName");
                int imageUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "imageUrl");
                int isCouponIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isCoupon");
                int planTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "planType");
                int updateTimeUtcRealIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updateTimeUtcReal");
                int updateTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updateTime");
                int daysOfPlanIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "daysOfPlan");
                int copyCountIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "copyCount");
                int localKingUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "localKingUrl");
                int memberIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "memberId");
                int detailInfoIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "detailInfo");
                int replacePlanIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "replacePlanId");
                int clientUpdateTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "clientUpdateTime");
                int uidIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "uid");
                // Only the first matching row is read. When step() returns false because nothing
                // matched, the result is null and the column getters are never called.
                SuggestedPlan planEntity = statement.step() ? new SuggestedPlan(statement.isNull(planIdIndex) ? null : statement.getText(planIdIndex), statement.isNull(planNameIndex) ? null : statement.getText(planNameIndex), statement.isNull(imageUrlIndex) ? null : statement.getText(imageUrlIndex), ((int) statement.getLong(isCouponIndex)) != 0, (int) statement.getLong(planTypeIndex), (int) statement.getLong(updateTimeUtcRealIndex), statement.isNull(updateTimeIndex) ? null : statement.getText(updateTimeIndex), (int) statement.getLong(daysOfPlanIndex), (int) statement.getLong(copyCountIndex), statement.isNull(localKingUrlIndex) ? null : statement.getText(localKingUrlIndex), statement.isNull(memberIdIndex) ? null : statement.getText(memberIdIndex), statement.isNull(detailInfoIndex) ? null : statement.getText(detailInfoIndex), statement.isNull(replacePlanIdIndex) ? null : statement.getText(replacePlanIdIndex), statement.getLong(clientUpdateTimeIndex)) : null;
                // Reads uid only when a row exists, because the statement has no current row after
                // a failed step.
                if (planEntity != null) {
                    planEntity.setUid((int) statement.getLong(uidIndex));
                }
                return planEntity;
            } finally {
                statement.close();
            }
        }, continuation);
    }

    @Override
    public Object saveAll(final List<SuggestedPlan> plans, kotlin.coroutines.Continuation<? super Unit> continuation) {
        // Runs on a writable connection inside a transaction. If any insert aborts, for example on
        // a constraint conflict, the exception leaves the transaction block, and Room rolls back
        // the inserts already made in this call.
        return androidx.room.util.DBUtil.performSuspending(this.database, false, true, supportDatabase -> insertRows(plans, supportDatabase), continuation);
    }

    @Override
    public Object processAll(final List<SuggestedPlan> plans, kotlin.coroutines.Continuation<? super Unit> continuation) {
        // The insert runs inside the transaction that androidx.room.util.DBUtil.e opens, and that transaction reaches
        // the parent's processAll through insertRowsInTransaction.
        return androidx.room.util.DBUtil.performInTransactionSuspending(this.database, innerContinuation -> insertRowsInTransaction(plans, innerContinuation), continuation);
    }

}
