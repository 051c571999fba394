/*
 * Persists SuggestedPlan objects in the suggested_plan_main table as suspending calls: each public
 * method hands a block and a Kotlin Continuation to DBUtil.performSuspending or
 * RoomDatabaseKt.withTransaction and returns whatever that call returns. The constructor builds
 * one insert adapter and one update adapter, and their fixed SQL and binding code serve both the
 * batch insert and the update-or-insert path. Reads rebuild each SuggestedPlan from its columns by
 * name and set uid after construction. insertPlanTransactional runs the inherited AppConfig method
 * inside withTransaction through a private helper that calls super.
 */
package app.plan.detail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import json.SuggestedPlan;

import kotlin.Unit;

import androidx.room.EntityInsertAdapter;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;

import kotlin.coroutines.Continuation;

import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import tripdao.AppConfig;

/**
 * Reads and writes rows of suggested_plan_main. All statements run through DBUtil, and each
 * prepared statement is closed in a finally block.
 */
public final class PlanDao extends AppConfig {
    /**
     * Handle passed to every DBUtil and withTransaction call; the DAO only works on the
     * connections those calls hand to its blocks.
     */
    private final RoomDatabase database;
    /**
     * Built once in the constructor; used for the batch insert and as the fallback when an update
     * changes no row.
     */
    private final EntityInsertAdapter insertionAdapter;
    /**
     * Matches rows by uid; the number of rows it changes decides whether insertPlanInTransaction
     * falls back to inserting.
     */
    private final EntityDeleteOrUpdateAdapter updateAdapter;

    /**
     * Only stores the database and builds the two adapters; no SQL runs until one of the methods
     * is called.
     */
    public PlanDao(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertAdapter() {
            @Override
            protected String createQuery() {
                // Fifteen placeholders in column order; OR ABORT makes a constraint conflict fail
                // the statement and undo its own changes. The last placeholder is wrapped in
                // nullif, so a uid of 0 is written as NULL rather than 0.
                return "INSERT OR ABORT INTO `suggested_plan_main` (`planId`,`planName`,`imageUrl`,`isCoupon`,`planType`,`updateTimeUtcReal`,`updateTime`,`daysOfPlan`,`copyCount`,`localKingUrl`,`memberId`,`detailInfo`,`replacePlanId`,`clientUpdateTime`,`uid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
            }

            // Binds by position, so this order must follow the column list in createQuery: getName
            // fills planName, getPlanShare fills localKingUrl, getDescription fills memberId,
            // getTagLine fills detailInfo, getExtraInfo fills replacePlanId and getLastModified
            // fills clientUpdateTime. Each nullable text getter gets an explicit bindNull.
            protected void bindEntity(SQLiteStatement stmt, SuggestedPlan value) {
                if (value.getPlanId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindText(1, value.getPlanId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindText(2, value.getName());
                }
                if (value.getPlanImageUrl() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindText(3, value.getPlanImageUrl());
                }
                // The flag is stored as an integer, 1 for true and 0 for false; the readers turn
                // any nonzero value back into true.
                stmt.bindLong(4, (long) (value.getHaveCp() ? 1 : 0));
                stmt.bindLong(5, (long) value.getPlanType());
                stmt.bindLong(6, (long) value.getUpdateTimeUtcReal());
                if (value.getUpdateTime() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindText(7, value.getUpdateTime());
                }
                stmt.bindLong(8, (long) value.getPlanDays());
                stmt.bindLong(9, (long) value.getCopies());
                if (value.getPlanShare() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindText(10, value.getPlanShare());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindText(11, value.getDescription());
                }
                if (value.getTagLine() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindText(12, value.getTagLine());
                }
                if (value.getExtraInfo() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindText(13, value.getExtraInfo());
                }
                stmt.bindLong(14, value.getLastModified());
                // Parameter 15 feeds nullif(?, 0), so a plan whose uid is 0 is inserted with a
                // NULL uid.
                stmt.bindLong(15, (long) value.getUid());
            }

            // Entry point the adapter calls for each entity; anything that is not a SuggestedPlan
            // fails here with a ClassCastException.
            @Override
            protected void bind(SQLiteStatement stmt, Object entity) {
                bindEntity(stmt, (SuggestedPlan) entity);
            }
        };
        this.updateAdapter = new EntityDeleteOrUpdateAdapter() {
            @Override
            protected String createQuery() {
                // Sets all fifteen columns, uid included, on the row whose uid equals parameter
                // 16; with OR ABORT a constraint conflict fails the update instead of skipping it.
                return "UPDATE OR ABORT `suggested_plan_main` SET `planId` = ?,`planName` = ?,`imageUrl` = ?,`isCoupon` = ?,`planType` = ?,`updateTimeUtcReal` = ?,`updateTime` = ?,`daysOfPlan` = ?,`copyCount` = ?,`localKingUrl` = ?,`memberId` = ?,`detailInfo` = ?,`replacePlanId` = ?,`clientUpdateTime` = ?,`uid` = ? WHERE `uid` = ?";
            }

            // Same positional mapping as the insert binder for parameters 1 to 15, with only
            // parameter 16, the WHERE value, added; keep both binders in step when a column
            // changes.
            protected void bindEntity(SQLiteStatement stmt, SuggestedPlan value) {
                if (value.getPlanId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindText(1, value.getPlanId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindText(2, value.getName());
                }
                if (value.getPlanImageUrl() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindText(3, value.getPlanImageUrl());
                }
                stmt.bindLong(4, (long) (value.getHaveCp() ? 1 : 0));
                stmt.bindLong(5, (long) value.getPlanType());
                stmt.bindLong(6, (long) value.getUpdateTimeUtcReal());
                if (value.getUpdateTime() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindText(7, value.getUpdateTime());
                }
                stmt.bindLong(8, (long) value.getPlanDays());
                stmt.bindLong(9, (long) value.getCopies());
                if (value.getPlanShare() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindText(10, value.getPlanShare());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindText(11, value.getDescription());
                }
                if (value.getTagLine() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindText(12, value.getTagLine());
                }
                if (value.getExtraInfo() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindText(13, value.getExtraInfo());
                }
                stmt.bindLong(14, value.getLastModified());
                // Unlike the insert, uid is bound as is here, so a uid of 0 stays 0 in the SET
                // clause.
                stmt.bindLong(15, (long) value.getUid());
                // WHERE value: for a plan with uid 0 the update reaches a row only if one is
                // stored with uid 0; when none is, handle returns 0 and insertPlanInTransaction
                // inserts the plan with a NULL uid through nullif.
                stmt.bindLong(16, (long) value.getUid());
            }

            @Override
            protected void bind(SQLiteStatement stmt, Object entity) {
                bindEntity(stmt, (SuggestedPlan) entity);
            }
        };
    }
    /**
     * Returns the shared immutable Collections.EMPTY_LIST, so callers cannot add to the result.
     */
    public static List emptyList() {
        return Collections.EMPTY_LIST;
    }
    /**
     * Runs on the connection DBUtil supplies with its transaction flag set, so one conflicting
     * item throws and fails the whole call; Unit.INSTANCE is returned because the block must yield
     * a value.
     */
    private Unit insertPlansInTransaction(List plans, SQLiteConnection _connection) {
        this.insertionAdapter.insert(_connection, plans);
        return Unit.INSTANCE;
    }
    // Goes through the update adapter first, matching the row by uid.
    private Unit insertPlanInTransaction(SuggestedPlan plan, SQLiteConnection _connection) {
        // When no row has this uid, the UPDATE matches nothing and the plan is inserted instead.
        if (this.updateAdapter.handle(_connection, plan) == 0) {
            this.insertionAdapter.insert(_connection, plan);
        }
        return Unit.INSTANCE;
    }


    /**
     * Calls the AppConfig implementation directly; calling this class's insertPlanTransactional
     * here would re-enter withTransaction and recurse without end.
     */
    private Object insertPlanInternal(SuggestedPlan plan, Continuation<? super Unit> $completion) {
        return super.insertPlanTransactional(plan, $completion);
    }

    @Override
    public Object deleteAllPlans(Continuation<? super Unit> $completion) {
        // Removes every row in one statement; on an empty table it changes nothing and still
        // succeeds.
        final String _sql = "DELETE FROM suggested_plan_main";
        // The false and true flags ask for a writable connection inside a transaction, as the
        // other write methods do.
        return DBUtil.performSuspending(this.database, false, true, _connection -> {
            SQLiteStatement _stmt = ((SQLiteConnection) _connection).prepare(_sql);
            try {
                // A DELETE returns no rows, so this single step runs it to completion and its
                // boolean result is not needed.
                _stmt.step();
                return Unit.INSTANCE;
            } finally {
                _stmt.close();
            }
        }, $completion);
    }

    @Override
    public Object getAllPlans(Continuation<? super List<SuggestedPlan>> $completion) {
        final String _sql = "SELECT * FROM suggested_plan_main";
        // Read-only and without a transaction; with no ORDER BY the list order is whatever SQLite
        // returns, not a fixed one.
        return DBUtil.performSuspending(this.database, true, false, _connection -> {
            SQLiteStatement _stmt = ((SQLiteConnection) _connection).prepare(_sql);
            try {
                // Column positions are looked up by name once, before stepping, so the mapping
                // holds whatever order SELECT * returns the columns in.
                int _columnIndexOfPlanId = SQLiteStatementUtil.getColumnIndex(_stmt, "planId");
                int _columnIndexOfPlanName = SQLiteStatementUtil.getColumnIndex(_stmt, "planName");
                int _columnIndexOfImageUrl = SQLiteStatementUtil.getColumnIndex(_stmt, "imageUrl");
                int _columnIndexOfIsCoupon = SQLiteStatementUtil.getColumnIndex(_stmt, "isCoupon");
                int _columnIndexOfPlanType = SQLiteStatementUtil.getColumnIndex(_stmt, "planType");
                int _columnIndexOfUpdateTimeUtcReal = SQLiteStatementUtil.getColumnIndex(_stmt, "updateTimeUtcReal");
                int _columnIndexOfUpdateTime = SQLiteStatementUtil.getColumnIndex(_stmt, "updateTime");
                int _columnIndexOfDaysOfPlan = SQLiteStatementUtil.getColumnIndex(_stmt, "daysOfPlan");
                int _columnIndexOfCopyCount = SQLiteStatementUtil.getColumnIndex(_stmt, "copyCount");
                int _columnIndexOfLocalKingUrl = SQLiteStatementUtil.getColumnIndex(_stmt, "localKingUrl");
                int _columnIndexOfMemberId = SQLiteStatementUtil.getColumnIndex(_stmt, "memberId");
                int _columnIndexOfDetailInfo = SQLiteStatementUtil.getColumnIndex(_stmt, "detailInfo");
                int _columnIndexOfReplacePlanId = SQLiteStatementUtil.getColumnIndex(_stmt, "replacePlanId");
                int _columnIndexOfClientUpdateTime = SQLiteStatementUtil.getColumnIndex(_stmt, "clientUpdateTime");
                int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndex(_stmt, "uid");
                // Stays empty when the table has no rows, so the method then returns an empty
                // list, not null.
                List<SuggestedPlan> _result = new ArrayList();
                while (_stmt.step()) {
                    String _tmpPlanId;
                    if (_stmt.isNull(_columnIndexOfPlanId)) {
                        _tmpPlanId = null;
                    } else {
                        _tmpPlanId = _stmt.getText(_columnIndexOfPlanId);
                    }
                    String _tmpPlanName;
                    if (_stmt.isNull(_columnIndexOfPlanName)) {
                        _tmpPlanName = null;
                    } else {
                        _tmpPlanName = _stmt.getText(_columnIndexOfPlanName);
                    }
                    String _tmpImageUrl;
                    if (_stmt.isNull(_columnIndexOfImageUrl)) {
                        _tmpImageUrl = null;
                    } else {
                        _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl);
                    }
                    boolean _tmpIsCoupon;
                    // Any nonzero integer reads as true, so a stored 2 also yields true.
                    if (((int) _stmt.getLong(_columnIndexOfIsCoupon)) != 0) {
                        _tmpIsCoupon = true;
                    } else {
                        _tmpIsCoupon = false;
                    }
                    // Integer columns are read as long and narrowed to int to fit the
                    // SuggestedPlan constructor parameters.
                    int _tmpPlanType = (int) _stmt.getLong(_columnIndexOfPlanType);
                    int _tmpUpdateTimeUtcReal = (int) _stmt.getLong(_columnIndexOfUpdateTimeUtcReal);
                    String _tmpUpdateTime;
                    if (_stmt.isNull(_columnIndexOfUpdateTime)) {
                        _tmpUpdateTime = null;
                    } else {
                        _tmpUpdateTime = _stmt.getText(_columnIndexOfUpdateTime);
                    }
                    int _tmpDaysOfPlan = (int) _stmt.getLong(_columnIndexOfDaysOfPlan);
                    int _tmpCopyCount = (int) _stmt.getLong(_columnIndexOfCopyCount);
                    String _tmpLocalKingUrl;
                    if (_stmt.isNull(_columnIndexOfLocalKingUrl)) {
                        _tmpLocalKingUrl = null;
                    } else {
                        _tmpLocalKingUrl = _stmt.getText(_columnIndexOfLocalKingUrl);
                    }
                    String _tmpMemberId;
                    if (_stmt.isNull(_columnIndexOfMemberId)) {
                        _tmpMemberId = null;
                    } else {
                        _tmpMemberId = _stmt.getText(_columnIndexOfMemberId);
                    }
                    String _tmpDetailInfo;
                    if (_stmt.isNull(_columnIndexOfDetailInfo)) {
                        _tmpDetailInfo = null;
                    } else {
                        _tmpDetailInfo = _stmt.getText(_columnIndexOfDetailInfo);
                    }
                    String _tmpReplacePlanId;
                    if (_stmt.isNull(_columnIndexOfReplacePlanId)) {
                        _tmpReplacePlanId = null;
                    } else {
                        _tmpReplacePlanId = _stmt.getText(_columnIndexOfReplacePlanId);
                    }
                    // Read as a long with no null check, so a NULL in this column comes back as 0.
                    long _tmpClientUpdateTime = _stmt.getLong(_columnIndexOfClientUpdateTime);
                    // The constructor takes the fourteen non-uid columns in table order; uid is
                    // not among them.
                    SuggestedPlan _item = new SuggestedPlan(_tmpPlanId, _tmpPlanName, _tmpImageUrl, _tmpIsCoupon, _tmpPlanType, _tmpUpdateTimeUtcReal, _tmpUpdateTime, _tmpDaysOfPlan, _tmpCopyCount, _tmpLocalKingUrl, _tmpMemberId, _tmpDetailInfo, _tmpReplacePlanId, _tmpClientUpdateTime);
                    // uid is set afterwards so that an object read back keeps its row key and can
                    // later be matched by uid through insertPlan.
                    _item.setUid((int) _stmt.getLong(_columnIndexOfUid));
                    _result.add(_item);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        }, $completion);
    }


    @Override
    public Object getPlanById(final String planId, Continuation<? super SuggestedPlan> continuation) {
        // Filters on planId, not on the uid key the update adapter uses.
        final String sql = "SELECT * FROM suggested_plan_main WHERE planId = ?";
        return DBUtil.performSuspending(this.database, true, false, _connection -> {
            SuggestedPlan _result;
            SQLiteStatement _stmt = ((SQLiteConnection) _connection).prepare(sql);
            try {
                // A null planId binds NULL, and planId = NULL is never true in SQL, so a null
                // argument returns null even if rows with a NULL planId exist.
                if (planId == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, planId);
                }
                int _columnIndexOfPlanId = SQLiteStatementUtil.getColumnIndex(_stmt, "planId");
                int _columnIndexOfPlanName = SQLiteStatementUtil.getColumnIndex(_stmt, "planName");
                int _columnIndexOfImageUrl = SQLiteStatementUtil.getColumnIndex(_stmt, "imageUrl");
                int _columnIndexOfIsCoupon = SQLiteStatementUtil.getColumnIndex(_stmt, "isCoupon");
                int _columnIndexOfPlanType = SQLiteStatementUtil.getColumnIndex(_stmt, "planType");
                int _columnIndexOfUpdateTimeUtcReal = SQLiteStatementUtil.getColumnIndex(_stmt, "updateTimeUtcReal");
                int _columnIndexOfUpdateTime = SQLiteStatementUtil.getColumnIndex(_stmt, "updateTime");
                int _columnIndexOfDaysOfPlan = SQLiteStatementUtil.getColumnIndex(_stmt, "daysOfPlan");
                int _columnIndexOfCopyCount = SQLiteStatementUtil.getColumnIndex(_stmt, "copyCount");
                int _columnIndexOfLocalKingUrl = SQLiteStatementUtil.getColumnIndex(_stmt, "localKingUrl");
                int _columnIndexOfMemberId = SQLiteStatementUtil.getColumnIndex(_stmt, "memberId");
                int _columnIndexOfDetailInfo = SQLiteStatementUtil.getColumnIndex(_stmt, "detailInfo");
                int _columnIndexOfReplacePlanId = SQLiteStatementUtil.getColumnIndex(_stmt, "replacePlanId");
                int _columnIndexOfClientUpdateTime = SQLiteStatementUtil.getColumnIndex(_stmt, "clientUpdateTime");
                int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndex(_stmt, "uid");
                // Only the first matching row is read; if several rows share the planId, which one
                // comes back is not fixed because there is no ORDER BY.
                if (_stmt.step()) {
                    String _tmpPlanId;
                    if (_stmt.isNull(_columnIndexOfPlanId)) {
                        _tmpPlanId = null;
                    } else {
                        _tmpPlanId = _stmt.getText(_columnIndexOfPlanId);
                    }
                    String _tmpPlanName;
                    if (_stmt.isNull(_columnIndexOfPlanName)) {
                        _tmpPlanName = null;
                    } else {
                        _tmpPlanName = _stmt.getText(_columnIndexOfPlanName);
                    }
                    String _tmpImageUrl;
                    if (_stmt.isNull(_columnIndexOfImageUrl)) {
                        _tmpImageUrl = null;
                    } else {
                        _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl);
                    }
                    boolean _tmpIsCoupon;
                    if (((int) _stmt.getLong(_columnIndexOfIsCoupon)) != 0) {
                        _tmpIsCoupon = true;
                    } else {
                        _tmpIsCoupon = false;
                    }
                    int _tmpPlanType = (int) _stmt.getLong(_columnIndexOfPlanType);
                    int _tmpUpdateTimeUtcReal = (int) _stmt.getLong(_columnIndexOfUpdateTimeUtcReal);
                    String _tmpUpdateTime;
                    if (_stmt.isNull(_columnIndexOfUpdateTime)) {
                        _tmpUpdateTime = null;
                    } else {
                        _tmpUpdateTime = _stmt.getText(_columnIndexOfUpdateTime);
                    }
                    int _tmpDaysOfPlan = (int) _stmt.getLong(_columnIndexOfDaysOfPlan);
                    int _tmpCopyCount = (int) _stmt.getLong(_columnIndexOfCopyCount);
                    String _tmpLocalKingUrl;
                    if (_stmt.isNull(_columnIndexOfLocalKingUrl)) {
                        _tmpLocalKingUrl = null;
                    } else {
                        _tmpLocalKingUrl = _stmt.getText(_columnIndexOfLocalKingUrl);
                    }
                    String _tmpMemberId;
                    if (_stmt.isNull(_columnIndexOfMemberId)) {
                        _tmpMemberId = null;
                    } else {
                        _tmpMemberId = _stmt.getText(_columnIndexOfMemberId);
                    }
                    String _tmpDetailInfo;
                    if (_stmt.isNull(_columnIndexOfDetailInfo)) {
                        _tmpDetailInfo = null;
                    } else {
                        _tmpDetailInfo = _stmt.getText(_columnIndexOfDetailInfo);
                    }
                    String _tmpReplacePlanId;
                    if (_stmt.isNull(_columnIndexOfReplacePlanId)) {
                        _tmpReplacePlanId = null;
                    } else {
                        _tmpReplacePlanId = _stmt.getText(_columnIndexOfReplacePlanId);
                    }
                    long _tmpClientUpdateTime = _stmt.getLong(_columnIndexOfClientUpdateTime);
                    SuggestedPlan _item = new SuggestedPlan(_tmpPlanId, _tmpPlanName, _tmpImageUrl, _tmpIsCoupon, _tmpPlanType, _tmpUpdateTimeUtcReal, _tmpUpdateTime, _tmpDaysOfPlan, _tmpCopyCount, _tmpLocalKingUrl, _tmpMemberId, _tmpDetailInfo, _tmpReplacePlanId, _tmpClientUpdateTime);
                    _item.setUid((int) _stmt.getLong(_columnIndexOfUid));
                    _result = _item;
                } else {
                    // No matching row gives a null result rather than an exception.
                    _result = null;
                }
                return _result;
            } finally {
                _stmt.close();
            }
        }, continuation);
    }


    /**
     * Writable and in a transaction; an empty list inserts nothing.
     */
    @Override
    public Object insertPlans(final List<SuggestedPlan> list, Continuation<? super Unit> continuation) {
        // The whole list is handed to the insert adapter in one DBUtil call.
        return DBUtil.performSuspending(this.database, false, true,
                _connection -> PlanDao.this.insertPlansInTransaction(list, (SQLiteConnection) _connection), continuation);
    }

    /**
     * The update attempt and the possible insert run in one DBUtil call with the transaction flag
     * set, so they commit or fail together.
     */
    @Override
    public Object insertPlan(final SuggestedPlan suggestedPlan, Continuation<? super Unit> continuation) {
        // Updates an existing row with the same uid, or inserts the plan when there is none.
        return DBUtil.performSuspending(this.database, false, true,
                _connection -> PlanDao.this.insertPlanInTransaction(suggestedPlan, (SQLiteConnection) _connection), continuation);
    }

    /**
     * The completion handed to the lambda belongs to withTransaction, so whatever the superclass
     * method writes commits or fails as one transaction.
     */
    @Override
    public Object insertPlanTransactional(final SuggestedPlan suggestedPlan, Continuation<? super Unit> continuation) {
        // Runs the superclass insertPlanTransactional inside RoomDatabaseKt.withTransaction.
        return RoomDatabaseKt.withTransaction(this.database,
                completion -> PlanDao.this.insertPlanInternal(suggestedPlan, (Continuation) completion), continuation);
    }

}
