/*
 * Stores PlanDetail objects as rows of the my_plan_detail table through Room's SQLite driver API
 * and implements the suspending storage operations that TripCandidatePipeline declares. Writes go
 * through entity adapters built in the constructor. They bind each PlanDetail field to a numbered
 * placeholder and turn the tags and pois lists into JSON text with the two converter fields. Reads
 * prepare a SELECT, look columns up by name and rebuild PlanDetail objects, parsing the JSON
 * columns back through the same converters. Each operation is a lambda handed to DBUtil together
 * with the caller's Continuation, and each statement it prepares is closed in a finally block.
 */
package app.plan.detail;

import json.JsonListCodec;
import json.PlanDetail;
import json.PoiListConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;

import kotlin.coroutines.Continuation;

import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

/**
 * DAO for the my_plan_detail table.
 */
public final class MyPlanDetailDao extends TripCandidatePipeline {
    /**
     * The Room database that every DBUtil call in this class runs against; it supplies the
     * connection passed into each lambda.
     */
    private final RoomDatabase database;
    /**
     * Turns the tags list into the text stored in tags_data and parses it back on reads. The write
     * and read sides must use this same instance so the format matches.
     */
    private final JsonListCodec tagsConverter;
    /**
     * Same role as the tags converter, but for the pois list and the pois_data column.
     */
    private final PoiListConverter poisConverter;
    /**
     * Builds and binds the INSERT OR REPLACE statement used by saveStop.
     */
    private final EntityInsertAdapter insertAdapter;
    /**
     * Binds only the id, for a DELETE that matches rows by that column.
     */
    private final EntityDeleteOrUpdateAdapter deleteAdapter;
    /**
     * Binds all eighteen columns plus the id for the WHERE clause; updateStop uses it.
     */
    private final EntityDeleteOrUpdateAdapter updateAdapter;

    /**
     * The converters are created before the adapters because the adapters' bind code reads them
     * through MyPlanDetailDao.this. Nothing here touches the database, so construction opens no
     * connection.
     */
    public MyPlanDetailDao(RoomDatabase database) {
        super();
        this.database = database;
        this.tagsConverter = new JsonListCodec();
        this.poisConverter = new PoiListConverter();
        // Room calls bind with the entity as a plain Object; the override casts it to PlanDetail,
        // so passing any other type fails with a ClassCastException at bind time.
        this.insertAdapter = new EntityInsertAdapter() {
            @Override
            protected void bind(SQLiteStatement statement, Object entity) {
                bindEntity(statement, (PlanDetail) entity);
            }

            @Override
            protected String createQuery() {
                // With INSERT OR REPLACE, a row that collides on a key constraint is replaced
                // rather than causing an error. The `nullif(?, 0)` on the first placeholder sends
                // NULL to the id column when the entity's id is 0. For example, id 0 goes in as
                // NULL, while id 7 goes in as 7.
                return "INSERT OR REPLACE INTO `my_plan_detail` (`id`,`host`,`name`,`plan_id`,`user_name`,`user_id`,`days_of_plan`,`update_time`,`update_time_utc`,`memo_describe`,`views`,`copies`,`has_cp`,`status`,`localking_url`,`user_image`,`tags_data`,`pois_data`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Placeholder numbers follow the column list in the INSERT text, so the k-th listed
            // column gets index k. For example, has_cp is thirteenth and receives getHaveCp at
            // index 13. Reordering either side without the other writes values into the wrong
            // columns.
            protected void bindEntity(SQLiteStatement statement, PlanDetail planDetail) {
                // The int id is widened to long because SQLite binds integers as 64-bit. The
                // nullif in the query then turns 0 into NULL.
                statement.bindLong(1, (long) planDetail.getId());
                statement.bindLong(2, (long) planDetail.getHost());
                // Nullable text fields get an explicit bindNull. This makes the column hold SQL
                // NULL, which the read side maps back to a Java null.
                if (planDetail.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, planDetail.getName());
                }
                if (planDetail.getPlanId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, planDetail.getPlanId());
                }
                if (planDetail.getUsername() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, planDetail.getUsername());
                }
                if (planDetail.getUserId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, planDetail.getUserId());
                }
                statement.bindLong(7, (long) planDetail.getDays());
                if (planDetail.getUpdateTime() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, planDetail.getUpdateTime());
                }
                // getUpdateTimeUtc is passed straight to bindLong with no cast, unlike the int
                // fields around it that are widened with (long).
                statement.bindLong(9, planDetail.getUpdateTimeUtc());
                if (planDetail.getDesc() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindText(10, planDetail.getDesc());
                }
                statement.bindLong(11, planDetail.getViews());
                statement.bindLong(12, planDetail.getCopies());
                // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false.
                // The readers treat any nonzero value as true.
                statement.bindLong(13, planDetail.getHaveCp() ? 1 : 0);
                statement.bindLong(14, (long) planDetail.getStatus());
                if (planDetail.getPlanShare() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindText(15, planDetail.getPlanShare());
                }
                if (planDetail.getUserImage() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindText(16, planDetail.getUserImage());
                }
                // The tags list is serialized on every insert. A null result from the converter is
                // stored as SQL NULL instead of text.
                String tagsJson = MyPlanDetailDao.this.tagsConverter.toJsonString(planDetail.getTags());
                if (tagsJson == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindText(17, tagsJson);
                }
                // The pois list is stored the same way as the tags in the placeholder before it,
                // but in its own column with its own converter.
                String poisJson = MyPlanDetailDao.this.poisConverter.toJsonString(planDetail.getPois());
                if (poisJson == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindText(18, poisJson);
                }
            }
        };
        // The DELETE matches only on id, so the other fields of the entity passed in have no
        // effect on which row is removed.
        this.deleteAdapter = new EntityDeleteOrUpdateAdapter() {
            @Override
            protected void bind(SQLiteStatement statement, Object entity) {
                // Casts the Object Room passes in to PlanDetail, as in the insert adapter.
                bindEntity(statement, (PlanDetail) entity);
            }

            @Override
            protected String createQuery() {
                return "DELETE FROM `my_plan_detail` WHERE `id` = ?";
            }

            protected void bindEntity(SQLiteStatement statement, PlanDetail planDetail) {
                statement.bindLong(1, (long) planDetail.getId());
            }
        };
        // Binds the same eighteen fields in the same order as the insert adapter. The bind steps
        // are duplicated, so a column change must be made in both places.
        this.updateAdapter = new EntityDeleteOrUpdateAdapter() {
            @Override
            protected void bind(SQLiteStatement statement, Object entity) {
                bindEntity(statement, (PlanDetail) entity);
            }

            @Override
            protected String createQuery() {
                // UPDATE OR ABORT stops the statement and undoes its changes if a constraint
                // fails. The WHERE uses the nineteenth placeholder, so the row is found by id and
                // then all columns, id included, are overwritten.
                return "UPDATE OR ABORT `my_plan_detail` SET `id` = ?,`host` = ?,`name` = ?,`plan_id` = ?,`user_name` = ?,`user_id` = ?,`days_of_plan` = ?,`update_time` = ?,`update_time_utc` = ?,`memo_describe` = ?,`views` = ?,`copies` = ?,`has_cp` = ?,`status` = ?,`localking_url` = ?,`user_image` = ?,`tags_data` = ?,`pois_data` = ? WHERE `id` = ?";
            }

            protected void bindEntity(SQLiteStatement statement, PlanDetail planDetail) {
                // The id is bound twice, here for `id = ?` in the SET list and at index 19 for the
                // WHERE. Both come from the same getter, so the row's id stays as it was.
                statement.bindLong(1, (long) planDetail.getId());
                statement.bindLong(2, (long) planDetail.getHost());
                if (planDetail.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, planDetail.getName());
                }
                if (planDetail.getPlanId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, planDetail.getPlanId());
                }
                if (planDetail.getUsername() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, planDetail.getUsername());
                }
                if (planDetail.getUserId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, planDetail.getUserId());
                }
                statement.bindLong(7, (long) planDetail.getDays());
                if (planDetail.getUpdateTime() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, planDetail.getUpdateTime());
                }
                statement.bindLong(9, planDetail.getUpdateTimeUtc());
                if (planDetail.getDesc() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindText(10, planDetail.getDesc());
                }
                statement.bindLong(11, planDetail.getViews());
                statement.bindLong(12, planDetail.getCopies());
                statement.bindLong(13, planDetail.getHaveCp() ? 1 : 0);
                statement.bindLong(14, (long) planDetail.getStatus());
                if (planDetail.getPlanShare() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindText(15, planDetail.getPlanShare());
                }
                if (planDetail.getUserImage() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindText(16, planDetail.getUserImage());
                }
                String tagsJson = MyPlanDetailDao.this.tagsConverter.toJsonString(planDetail.getTags());
                if (tagsJson == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindText(17, tagsJson);
                }
                String poisJson = MyPlanDetailDao.this.poisConverter.toJsonString(planDetail.getPois());
                if (poisJson == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindText(18, poisJson);
                }
                // The extra nineteenth placeholder belongs to the WHERE clause. Leaving it unbound
                // would leave it NULL, so `id = NULL` would match no row.
                statement.bindLong(19, (long) planDetail.getId());
            }
        };
    }

    /**
     * Returns an empty list, meaning this DAO reports no type converters supplied from outside; it
     * creates both converters itself.
     */
    public static List getRequiredConverters() {
        return Collections.EMPTY_LIST;
    }

    /**
     * The Room call flags it passes are not read-only and run in a transaction. The statement
     * deletes every row of my_plan_detail and completes with Unit. An empty table is not an error.
     */
    @Override // app.plan.detail.TripCandidatePipeline
    public Object loadLocal(Continuation continuation) {
        return androidx.room.util.DBUtil.performSuspending(this.database, false, true, _connection -> {
            // Without a WHERE clause, this DELETE removes every row in the table.
            SQLiteStatement sqliteStatement = ((SQLiteConnection) _connection).prepare("DELETE FROM my_plan_detail");
            try {
                // A single step runs the DELETE. It returns no rows, so the result of step is not
                // checked.
                sqliteStatement.step();
                return Unit.INSTANCE;
            } finally {
                // Closing in finally releases the prepared statement even if step throws.
                sqliteStatement.close();
            }
        }, continuation);
    }

    /**
     * Deletes the rows whose plan_id equals the argument, inside a write transaction. Any number
     * of matching rows, including none, is removed without error.
     */
    @Override // app.plan.detail.TripCandidatePipeline
    public Object loadByName(final String planId, Continuation continuation) {
        return androidx.room.util.DBUtil.performSuspending(this.database, false, true, _connection -> {
            SQLiteStatement sqliteStatement = ((SQLiteConnection) _connection).prepare("DELETE FROM my_plan_detail WHERE plan_id = ?");
            try {
                // A null planId is bound as NULL. In SQL, `plan_id = NULL` is never true, so the
                // delete then removes nothing.
                if (planId == null) {
                    sqliteStatement.bindNull(1);
                } else {
                    sqliteStatement.bindText(1, planId);
                }
                sqliteStatement.step();
                return Unit.INSTANCE;
            } finally {
                sqliteStatement.close();
            }
        }, continuation);
    }

    /**
     * Opens a read-only connection with no transaction and returns every row of the table as a
     * list of PlanDetail, in the order SQLite yields them. An empty table gives an empty list, not
     * null.
     */
    @Override // app.plan.detail.TripCandidatePipeline
    public Object loadRemote(Continuation continuation) {
        return androidx.room.util.DBUtil.performSuspending(this.database, true, false, _connection -> {
            SQLiteStatement sqliteStatement = ((SQLiteConnection) _connection).prepare("SELECT * FROM my_plan_detail");
            try {
                // Columns are looked up by name, not by position, so the order that SELECT *
                // returns them in does not matter. A column missing from the table throws here,
                // before any row is read.
                int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "id");
                int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "host");
                int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "name");
                int columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "plan_id");
                int columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "user_name");
                int columnIndexOrThrow6 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "user_id");
                int columnIndexOrThrow7 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "days_of_plan");
                int columnIndexOrThrow8 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "update_time");
                int columnIndexOrThrow9 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "update_time_utc");
                int columnIndexOrThrow10 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "memo_describe");
                int columnIndexOrThrow11 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "views");
                int columnIndexOrThrow12 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "copies");
                int columnIndexOrThrow13 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "has_cp");
                int columnIndexOrThrow14 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "status");
                int columnIndexOrThrow15 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "localking_url");
                int columnIndexOrThrow16 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "user_image");
                int columnIndexOrThrow17 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "tags_data");
                int columnIndexOrThrow18 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "pois_data");
                // A raw ArrayList collects one PlanDetail per row and is what the continuation
                // receives.
                ArrayList arrayList = new ArrayList();
                // Each step advances to the next row and returns false once the rows run out,
                // which ends the loop.
                while (sqliteStatement.step()) {
                    // Integer columns come back as long and are narrowed to int to match the
                    // PlanDetail constructor. These reads have no null check, so a NULL in them is
                    // read as a number.
                    int id = (int) sqliteStatement.getLong(columnIndexOrThrow);
                    int host = (int) sqliteStatement.getLong(columnIndexOrThrow2);
                    String name = sqliteStatement.isNull(columnIndexOrThrow3) ? null : sqliteStatement.getText(columnIndexOrThrow3);
                    String planId = sqliteStatement.isNull(columnIndexOrThrow4) ? null : sqliteStatement.getText(columnIndexOrThrow4);
                    String userName = sqliteStatement.isNull(columnIndexOrThrow5) ? null : sqliteStatement.getText(columnIndexOrThrow5);
                    String userId = sqliteStatement.isNull(columnIndexOrThrow6) ? null : sqliteStatement.getText(columnIndexOrThrow6);
                    int daysOfPlan = (int) sqliteStatement.getLong(columnIndexOrThrow7);
                    String updateTime = sqliteStatement.isNull(columnIndexOrThrow8) ? null : sqliteStatement.getText(columnIndexOrThrow8);
                    int updateTimeUtc = (int) sqliteStatement.getLong(columnIndexOrThrow9);
                    String memoDescribe = sqliteStatement.isNull(columnIndexOrThrow10) ? null : sqliteStatement.getText(columnIndexOrThrow10);
                    int views = (int) sqliteStatement.getLong(columnIndexOrThrow11);
                    int copies = (int) sqliteStatement.getLong(columnIndexOrThrow12);
                    // Any nonzero stored value reads as true. For example, 1 gives true, 0 gives
                    // false and 2 also gives true.
                    boolean hasCp = ((int) sqliteStatement.getLong(columnIndexOrThrow13)) != 0;
                    int status = (int) sqliteStatement.getLong(columnIndexOrThrow14);
                    String localkingUrl = sqliteStatement.isNull(columnIndexOrThrow15) ? null : sqliteStatement.getText(columnIndexOrThrow15);
                    String userImage = sqliteStatement.isNull(columnIndexOrThrow16) ? null : sqliteStatement.getText(columnIndexOrThrow16);
                    String tagsJson = sqliteStatement.isNull(columnIndexOrThrow17) ? null : sqliteStatement.getText(columnIndexOrThrow17);
                    MyPlanDetailDao planDetailRepo = MyPlanDetailDao.this;
                    // The tags text, which may be null when the column holds NULL, is handed to
                    // the same converter that wrote it, to rebuild the list.
                    List jsonObjects = planDetailRepo.tagsConverter.parseJsonObjects(tagsJson);
                    String poisJson = sqliteStatement.isNull(columnIndexOrThrow18) ? null : sqliteStatement.getText(columnIndexOrThrow18);
                    MyPlanDetailDao planDetailRepo2 = MyPlanDetailDao.this;
                    // Constructor arguments follow the column order of the table. Among them, the
                    // memo_describe column fills the slot that getDesc reads and localking_url
                    // fills the one that getPlanShare reads.
                    arrayList.add(new PlanDetail(id, host, name, planId, userName, userId, daysOfPlan, updateTime, updateTimeUtc, memoDescribe, views, copies, hasCp, status, localkingUrl, userImage, jsonObjects, planDetailRepo2.poisConverter.parseJsonObjects(poisJson)));
                }
                // The statement is closed by the finally block after this return value has been
                // computed.
                return arrayList;
            } finally {
                sqliteStatement.close();
            }
        }, continuation);
    }

    /**
     * Reads the rows whose plan_id matches and returns only the first one, or null when none
     * match. The connection is read-only and no transaction is used.
     */
    @Override // app.plan.detail.TripCandidatePipeline
    public Object loadDetails(final String planId, Continuation continuation) {
        return androidx.room.util.DBUtil.performSuspending(this.database, true, false, _connection -> {
            SQLiteStatement sqliteStatement = ((SQLiteConnection) _connection).prepare("SELECT * FROM my_plan_detail WHERE plan_id = ?");
            try {
                // A null planId is bound as NULL. Since `plan_id = NULL` matches nothing, the
                // method then returns null.
                if (planId == null) {
                    sqliteStatement.bindNull(1);
                } else {
                    sqliteStatement.bindText(1, planId);
                }
                int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "id");
                int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "host");
                int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "name");
                int columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "plan_id");
                int columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "user_name");
                int columnIndexOrThrow6 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "user_id");
                int columnIndexOrThrow7 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "days_of_plan");
                int columnIndexOrThrow8 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "update_time");
                int columnIndexOrThrow9 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "update_time_utc");
                int columnIndexOrThrow10 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "memo_describe");
                int columnIndexOrThrow11 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "views");
                int columnIndexOrThrow12 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "copies");
                int columnIndexOrThrow13 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "has_cp");
                int columnIndexOrThrow14 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "status");
                int columnIndexOrThrow15 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "localking_url");
                int columnIndexOrThrow16 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "user_image");
                int columnIndexOrThrow17 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "tags_data");
                int columnIndexOrThrow18 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "pois_data");
                // Starts as null so that an empty result reaches the caller as null.
                PlanDetail planDetail = null;
                // `if` rather than `while`: one step reads only the first matching row, and any
                // further matches are left unread.
                if (sqliteStatement.step()) {
                    int id = (int) sqliteStatement.getLong(columnIndexOrThrow);
                    int host = (int) sqliteStatement.getLong(columnIndexOrThrow2);
                    String name = sqliteStatement.isNull(columnIndexOrThrow3) ? null : sqliteStatement.getText(columnIndexOrThrow3);
                    String rowPlanId = sqliteStatement.isNull(columnIndexOrThrow4) ? null : sqliteStatement.getText(columnIndexOrThrow4);
                    String userName = sqliteStatement.isNull(columnIndexOrThrow5) ? null : sqliteStatement.getText(columnIndexOrThrow5);
                    String userId = sqliteStatement.isNull(columnIndexOrThrow6) ? null : sqliteStatement.getText(columnIndexOrThrow6);
                    int daysOfPlan = (int) sqliteStatement.getLong(columnIndexOrThrow7);
                    String updateTime = sqliteStatement.isNull(columnIndexOrThrow8) ? null : sqliteStatement.getText(columnIndexOrThrow8);
                    int updateTimeUtc = (int) sqliteStatement.getLong(columnIndexOrThrow9);
                    String memoDescribe = sqliteStatement.isNull(columnIndexOrThrow10) ? null : sqliteStatement.getText(columnIndexOrThrow10);
                    int views = (int) sqliteStatement.getLong(columnIndexOrThrow11);
                    int copies = (int) sqliteStatement.getLong(columnIndexOrThrow12);
                    boolean hasCp = ((int) sqliteStatement.getLong(columnIndexOrThrow13)) != 0;
                    int status = (int) sqliteStatement.getLong(columnIndexOrThrow14);
                    String localkingUrl = sqliteStatement.isNull(columnIndexOrThrow15) ? null : sqliteStatement.getText(columnIndexOrThrow15);
                    String userImage = sqliteStatement.isNull(columnIndexOrThrow16) ? null : sqliteStatement.getText(columnIndexOrThrow16);
                    String tagsJson = sqliteStatement.isNull(columnIndexOrThrow17) ? null : sqliteStatement.getText(columnIndexOrThrow17);
                    MyPlanDetailDao planDetailRepo = MyPlanDetailDao.this;
                    List jsonObjects = planDetailRepo.tagsConverter.parseJsonObjects(tagsJson);
                    String poisJson = sqliteStatement.isNull(columnIndexOrThrow18) ? null : sqliteStatement.getText(columnIndexOrThrow18);
                    MyPlanDetailDao planDetailRepo2 = MyPlanDetailDao.this;
                    planDetail = new PlanDetail(id, host, name, rowPlanId, userName, userId, daysOfPlan, updateTime, updateTimeUtc, memoDescribe, views, copies, hasCp, status, localkingUrl, userImage, jsonObjects, planDetailRepo2.poisConverter.parseJsonObjects(poisJson));
                }
                // This is either the single PlanDetail built from the first row or the null set
                // before the step.
                return planDetail;
            } finally {
                sqliteStatement.close();
            }
        }, continuation);
    }

    /**
     * Like loadDetails, but a row must match both plan_id and user_id. Only the first such row is
     * returned, or null if there is none.
     */
    @Override // app.plan.detail.TripCandidatePipeline
    public Object fetchStop(final String planId, final String userId, Continuation continuation) {
        return androidx.room.util.DBUtil.performSuspending(this.database, true, false, _connection -> {
            // Both conditions are joined with AND, so a NULL bound to either placeholder makes the
            // match fail and the method returns null.
            SQLiteStatement sqliteStatement = ((SQLiteConnection) _connection).prepare("SELECT * FROM my_plan_detail WHERE plan_id = ? AND user_id= ?");
            try {
                if (planId == null) {
                    sqliteStatement.bindNull(1);
                } else {
                    sqliteStatement.bindText(1, planId);
                }
                // The second placeholder takes the userId argument; it is bound after the first
                // because placeholders are numbered in the order they appear in the query.
                if (userId == null) {
                    sqliteStatement.bindNull(2);
                } else {
                    sqliteStatement.bindText(2, userId);
                }
                int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "id");
                int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "host");
                int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "name");
                int columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "plan_id");
                int columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "user_name");
                int columnIndexOrThrow6 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "user_id");
                int columnIndexOrThrow7 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "days_of_plan");
                int columnIndexOrThrow8 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "update_time");
                int columnIndexOrThrow9 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "update_time_utc");
                int columnIndexOrThrow10 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "memo_describe");
                int columnIndexOrThrow11 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "views");
                int columnIndexOrThrow12 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "copies");
                int columnIndexOrThrow13 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "has_cp");
                int columnIndexOrThrow14 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "status");
                int columnIndexOrThrow15 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "localking_url");
                int columnIndexOrThrow16 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "user_image");
                int columnIndexOrThrow17 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "tags_data");
                int columnIndexOrThrow18 = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "pois_data");
                PlanDetail planDetail = null;
                // As in loadDetails, only the first row that matches both values is turned into a
                // PlanDetail.
                if (sqliteStatement.step()) {
                    int id = (int) sqliteStatement.getLong(columnIndexOrThrow);
                    int host = (int) sqliteStatement.getLong(columnIndexOrThrow2);
                    String name = sqliteStatement.isNull(columnIndexOrThrow3) ? null : sqliteStatement.getText(columnIndexOrThrow3);
                    String rowPlanId = sqliteStatement.isNull(columnIndexOrThrow4) ? null : sqliteStatement.getText(columnIndexOrThrow4);
                    String userName = sqliteStatement.isNull(columnIndexOrThrow5) ? null : sqliteStatement.getText(columnIndexOrThrow5);
                    // Read into rowUserId so it does not shadow the userId parameter captured by
                    // the lambda; the value comes from the row.
                    String rowUserId = sqliteStatement.isNull(columnIndexOrThrow6) ? null : sqliteStatement.getText(columnIndexOrThrow6);
                    int daysOfPlan = (int) sqliteStatement.getLong(columnIndexOrThrow7);
                    String updateTime = sqliteStatement.isNull(columnIndexOrThrow8) ? null : sqliteStatement.getText(columnIndexOrThrow8);
                    int updateTimeUtc = (int) sqliteStatement.getLong(columnIndexOrThrow9);
                    String memoDescribe = sqliteStatement.isNull(columnIndexOrThrow10) ? null : sqliteStatement.getText(columnIndexOrThrow10);
                    int views = (int) sqliteStatement.getLong(columnIndexOrThrow11);
                    int copies = (int) sqliteStatement.getLong(columnIndexOrThrow12);
                    boolean hasCp = ((int) sqliteStatement.getLong(columnIndexOrThrow13)) != 0;
                    int status = (int) sqliteStatement.getLong(columnIndexOrThrow14);
                    String localkingUrl = sqliteStatement.isNull(columnIndexOrThrow15) ? null : sqliteStatement.getText(columnIndexOrThrow15);
                    String userImage = sqliteStatement.isNull(columnIndexOrThrow16) ? null : sqliteStatement.getText(columnIndexOrThrow16);
                    String tagsJson = sqliteStatement.isNull(columnIndexOrThrow17) ? null : sqliteStatement.getText(columnIndexOrThrow17);
                    MyPlanDetailDao planDetailRepo = MyPlanDetailDao.this;
                    List jsonObjects = planDetailRepo.tagsConverter.parseJsonObjects(tagsJson);
                    String poisJson = sqliteStatement.isNull(columnIndexOrThrow18) ? null : sqliteStatement.getText(columnIndexOrThrow18);
                    MyPlanDetailDao planDetailRepo2 = MyPlanDetailDao.this;
                    planDetail = new PlanDetail(id, host, name, rowPlanId, userName, rowUserId, daysOfPlan, updateTime, updateTimeUtc, memoDescribe, views, copies, hasCp, status, localkingUrl, userImage, jsonObjects, planDetailRepo2.poisConverter.parseJsonObjects(poisJson));
                }
                // This is null when no row matches both values.
                return planDetail;
            } finally {
                sqliteStatement.close();
            }
        }, continuation);
    }

    /**
     * Inserts or replaces the given PlanDetail inside a write transaction. The result passed to
     * the continuation is the row id that insertAndReturnId reports for the new row.
     */
    @Override // app.plan.detail.TripCandidatePipeline
    public Object saveStop(final PlanDetail planDetail, Continuation continuation) {
        return androidx.room.util.DBUtil.performSuspending(this.database, false, true, _connection -> {
            // Binds through the insert adapter's bindEntity, so an id of 0 reaches the table as
            // NULL. The id passed to the continuation comes from the database, not from the
            // entity.
            return MyPlanDetailDao.this.insertAdapter.insertAndReturnId((SQLiteConnection) _connection, planDetail);
        }, continuation);
    }

    /**
     * If the inherited processing throws, the transaction is rolled back, so a failure partway
     * through the list leaves none of its changes stored.
     */
    @Override // app.plan.detail.TripCandidatePipeline
    public Object processAll(final List list, Continuation continuation) {
        // Runs the inherited handling of the whole list inside one transaction
        return androidx.room.util.DBUtil.performInTransactionSuspending(this.database, innerContinuation -> super.processAll(list, (Continuation) innerContinuation), continuation);
    }

    /**
     * Updates the row whose id equals the entity's id, in a write transaction. It completes with
     * Unit whether or not a row matched.
     */
    @Override // app.plan.detail.TripCandidatePipeline
    public Object updateStop(final PlanDetail planDetail, Continuation continuation) {
        return androidx.room.util.DBUtil.performSuspending(this.database, false, true, _connection -> {
            // handle reports how many rows changed, but the count is dropped here, so an id that
            // matches no row goes unnoticed.
            MyPlanDetailDao.this.updateAdapter.handle((SQLiteConnection) _connection, planDetail);
            // Unit is returned because the suspending caller expects a result object even though
            // there is no value to pass back.
            return Unit.INSTANCE;
        }, continuation);
    }
}
