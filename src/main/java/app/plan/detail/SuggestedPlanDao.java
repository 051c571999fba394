/*
 * Stores PlanDetail records in the suggested_plan_detail SQLite table and reads them back, with
 * each public entry point handing a private helper to Room's DBUtil together with the one database
 * handle. On writes, a PlanDetail passes through an adapter's bindEntity, which fills the SQL
 * placeholders in column order and turns the tags and pois lists into JSON text with the two
 * converters. On reads, a helper resolves column indexes by name, steps the statement, maps NULL
 * columns to null strings, parses the two JSON columns back into lists and builds PlanDetail
 * objects. The converters and adapters are created once in the constructor and shared by every
 * call, and no other state is kept between calls. processAll is the one entry point that wraps
 * inherited work in a transaction rather than running a single statement.
 */
package app.plan.detail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import json.JsonListCodec;
import json.PoiListConverter;
import json.PlanDetail;

import kotlin.Unit;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

/**
 * Maps PlanDetail to rows of suggested_plan_detail. The list columns tags_data and pois_data hold
 * JSON text produced and parsed by the two converters.
 */
public final class SuggestedPlanDao extends TripStopPipeline {
   /**
    * The same codec instance turns tags into JSON for both adapters and parses tags_data in all
    * three queries, so any change to its format changes what is written and what is read together.
    */
   private final JsonListCodec tagConverter = new JsonListCodec();
   /**
    * Shared the same way for pois: it writes pois_data in both adapters and parses it in every
    * query, so stored rows must stay readable by this one instance.
    */
   private final PoiListConverter poiConverter = new PoiListConverter();
   /**
    * Set once in the constructor and handed to every DBUtil call below, so all reads and writes of
    * this DAO go to the same database.
    */
   private final RoomDatabase database;
   /**
    * Binds 18 parameters for an INSERT OR REPLACE; saveStop reaches it through insertStop.
    */
   private final EntityInsertAdapter insertAdapter;
   /**
    * Binds 19 parameters, with the id used twice, for an UPDATE keyed on id; updateStop reaches it
    * through updateStopInDb.
    */
   private final androidx.room.EntityDeleteOrUpdateAdapter updateAdapter;

   /**
    * Both adapters are built once per DAO, and their SQL text comes from b(). Every call below
    * reaches the database through androidx.room.util.DBUtil with this same database handle.
    */
   public SuggestedPlanDao(RoomDatabase database) {
      this.database = database;
      // The bind override casts the Object entity to PlanDetail, so passing any other type makes
      // the adapter throw ClassCastException before anything is bound.
      this.insertAdapter = new EntityInsertAdapter() {
         @Override
         protected void bind(SQLiteStatement statement, Object entity) {
            bindEntity(statement, (PlanDetail)entity);
         }

         @Override
         protected String createQuery() {
            // nullif(?, 0) turns an id of 0 into NULL, so the table's own rule for a missing id
            // applies instead of storing 0; any other id is written as given, and OR REPLACE then
            // overwrites a row that conflicts with it. For example, id 0 binds NULL, while id 7
            // replaces an existing row 7.
            return "INSERT OR REPLACE INTO `suggested_plan_detail` (`id`,`host`,`name`,`plan_id`,`user_name`,`user_id`,`days_of_plan`,`update_time`,`update_time_utc`,`memo_describe`,`views`,`copies`,`has_cp`,`status`,`localking_url`,`user_image`,`tags_data`,`pois_data`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         // Placeholder numbers must follow the column list in createQuery, from 1 for id to 18 for
         // pois_data; moving a column in the SQL without moving its bind shifts every later value
         // into the wrong column.
         protected void bindEntity(SQLiteStatement statement, PlanDetail stop) {
            // The int getters widen to long without loss, so id and host keep their exact values.
            statement.bindLong(1, stop.getId());
            statement.bindLong(2, stop.getHost());
            // Nullable strings bind NULL explicitly through bindNull, while int fields always go
            // through bindLong, so a missing string is stored as NULL rather than as an empty string.
            if (stop.getName() == null) {
               statement.bindNull(3);
            } else {
               statement.bindText(3, stop.getName());
            }

            if (stop.getPlanId() == null) {
               statement.bindNull(4);
            } else {
               statement.bindText(4, stop.getPlanId());
            }

            if (stop.getUsername() == null) {
               statement.bindNull(5);
            } else {
               statement.bindText(5, stop.getUsername());
            }

            if (stop.getUserId() == null) {
               statement.bindNull(6);
            } else {
               statement.bindText(6, stop.getUserId());
            }

            // days_of_plan has no null check because it is bound from an int, so the column always
            // receives a number.
            statement.bindLong(7, stop.getDays());
            if (stop.getUpdateTime() == null) {
               statement.bindNull(8);
            } else {
               statement.bindText(8, stop.getUpdateTime());
            }

            // Bound as a long here but read back through an int cast, so the stored value is only
            // returned unchanged while it stays within int range.
            statement.bindLong(9, stop.getUpdateTimeUtc());
            if (stop.getDesc() == null) {
               statement.bindNull(10);
            } else {
               statement.bindText(10, stop.getDesc());
            }

            statement.bindLong(11, stop.getViews());
            statement.bindLong(12, stop.getCopies());
            // The boolean is stored as 1 or 0; the readers treat any nonzero value as true, so 1
            // round-trips to true and 0 to false.
            statement.bindLong(13, (long)(stop.getHaveCp() ? 1 : 0));
            statement.bindLong(14, stop.getStatus());
            if (stop.getPlanShare() == null) {
               statement.bindNull(15);
            } else {
               statement.bindText(15, stop.getPlanShare());
            }

            if (stop.getUserImage() == null) {
               statement.bindNull(16);
            } else {
               statement.bindText(16, stop.getUserImage());
            }

            // The tag list becomes JSON text before binding; when the converter returns null the
            // column gets NULL rather than text.
            JsonListCodec tagCodec = SuggestedPlanDao.this.tagConverter;
            List tags = stop.getTags();
            String tagsJson = tagCodec.toJsonString(tags);
            if (tagsJson == null) {
               statement.bindNull(17);
            } else {
               statement.bindText(17, tagsJson);
            }

            // Same conversion for the poi list into pois_data, with a null result bound as NULL.
            PoiListConverter poiCodec = SuggestedPlanDao.this.poiConverter;
            List pois = stop.getPois();
            String poisJson = poiCodec.toJsonString(pois);
            if (poisJson == null) {
               statement.bindNull(18);
            } else {
               statement.bindText(18, poisJson);
            }
         }
      };
      // Built with the same converters as the insert adapter, so an updated row holds the same
      // JSON format as an inserted one.
      this.updateAdapter = new androidx.room.EntityDeleteOrUpdateAdapter() {
         @Override
         protected void bind(SQLiteStatement statement, Object entity) {
            // Same cast as the insert adapter: a non-PlanDetail entity throws before any binding.
            bindEntity(statement, (PlanDetail)entity);
         }

         @Override
         protected String createQuery() {
            // UPDATE OR ABORT stops the statement and undoes its change if a constraint is
            // violated. The WHERE clause selects the row by id and the SET writes the same id
            // back, so the row's key never changes through this path.
            return "UPDATE OR ABORT `suggested_plan_detail` SET `id` = ?,`host` = ?,`name` = ?,`plan_id` = ?,`user_name` = ?,`user_id` = ?,`days_of_plan` = ?,`update_time` = ?,`update_time_utc` = ?,`memo_describe` = ?,`views` = ?,`copies` = ?,`has_cp` = ?,`status` = ?,`localking_url` = ?,`user_image` = ?,`tags_data` = ?,`pois_data` = ? WHERE `id` = ?";
         }

         // Binds the same 18 values as the insert adapter plus the id again as parameter 19; both
         // bindEntity bodies must stay in step with each other and with their SQL text.
         protected void bindEntity(SQLiteStatement statement, PlanDetail stop) {
            statement.bindLong(1, stop.getId());
            statement.bindLong(2, stop.getHost());
            if (stop.getName() == null) {
               statement.bindNull(3);
            } else {
               statement.bindText(3, stop.getName());
            }

            if (stop.getPlanId() == null) {
               statement.bindNull(4);
            } else {
               statement.bindText(4, stop.getPlanId());
            }

            if (stop.getUsername() == null) {
               statement.bindNull(5);
            } else {
               statement.bindText(5, stop.getUsername());
            }

            if (stop.getUserId() == null) {
               statement.bindNull(6);
            } else {
               statement.bindText(6, stop.getUserId());
            }

            statement.bindLong(7, stop.getDays());
            if (stop.getUpdateTime() == null) {
               statement.bindNull(8);
            } else {
               statement.bindText(8, stop.getUpdateTime());
            }

            statement.bindLong(9, stop.getUpdateTimeUtc());
            if (stop.getDesc() == null) {
               statement.bindNull(10);
            } else {
               statement.bindText(10, stop.getDesc());
            }

            statement.bindLong(11, stop.getViews());
            statement.bindLong(12, stop.getCopies());
            // Same 1 or 0 encoding as the insert path, so updated and inserted rows read back
            // alike.
            statement.bindLong(13, (long)(stop.getHaveCp() ? 1 : 0));
            statement.bindLong(14, stop.getStatus());
            if (stop.getPlanShare() == null) {
               statement.bindNull(15);
            } else {
               statement.bindText(15, stop.getPlanShare());
            }

            if (stop.getUserImage() == null) {
               statement.bindNull(16);
            } else {
               statement.bindText(16, stop.getUserImage());
            }

            JsonListCodec tagCodec = SuggestedPlanDao.this.tagConverter;
            List tags = stop.getTags();
            String tagsJson = tagCodec.toJsonString(tags);
            if (tagsJson == null) {
               statement.bindNull(17);
            } else {
               statement.bindText(17, tagsJson);
            }

            PoiListConverter poiCodec = SuggestedPlanDao.this.poiConverter;
            List pois = stop.getPois();
            String poisJson = poiCodec.toJsonString(pois);
            if (poisJson == null) {
               statement.bindNull(18);
            } else {
               statement.bindText(18, poisJson);
            }

            // WHERE `id` = ?
            statement.bindLong(19, stop.getId());
         }
      };
   }

   /**
    * As with any suspend function called from Java, the returned Object is either the block's
    * result or the coroutine suspension marker, with the real Unit delivered later through the
    * continuation.
    */
   @Override
   public Object loadLocal(kotlin.coroutines.Continuation continuation) {
      // This path deletes every row in the table. Writes here pass (false, true) to androidx.room.util.DBUtil.f,
      // while the read-only queries pass (true, false); keep that pairing when adding methods.
      return androidx.room.util.DBUtil.performSuspending(this.database, false, true, db -> deleteAllRows((SQLiteConnection)db), continuation);
   }

   /**
    * Runs queryAll read-only and outside a transaction; the value delivered is a list of every
    * row, which is empty, not null, when the table has no rows.
    */
   @Override
   public Object loadRemote(kotlin.coroutines.Continuation continuation) {
      return androidx.room.util.DBUtil.performSuspending(this.database, true, false, db -> queryAll((SQLiteConnection)db), continuation);
   }

   /**
    * Delivers the first row whose plan_id matches, or null when none does; a null planId also
    * yields null, as queryByPlanId shows.
    */
   @Override
   public Object loadDetails(String planId, kotlin.coroutines.Continuation continuation) {
      return androidx.room.util.DBUtil.performSuspending(this.database, true, false, db -> queryByPlanId(planId, (SQLiteConnection)db), continuation);
   }

   /**
    * Both planId and userId must match for a row to be returned; otherwise the result is null.
    */
   @Override
   public Object fetchStop(String planId, String userId, kotlin.coroutines.Continuation continuation) {
      return androidx.room.util.DBUtil.performSuspending(this.database, true, false, db -> queryByPlanAndUser(planId, userId, (SQLiteConnection)db), continuation);
   }

   /**
    * Runs as a write inside a transaction; the delivered Long is the row id the insert adapter
    * reports for the inserted or replaced row.
    */
   @Override
   public Object saveStop(PlanDetail stop, kotlin.coroutines.Continuation continuation) {
      return androidx.room.util.DBUtil.performSuspending(this.database, false, true, db -> insertStop(stop, (SQLiteConnection)db), continuation);
   }

   /**
    * All the inherited work runs inside one transaction, so if it throws, what it wrote through
    * this database is rolled back together.
    */
   @Override
   public Object processAll(List list, kotlin.coroutines.Continuation continuation) {
      // This uses androidx.room.util.DBUtil.e with a continuation, unlike the other entry points, which use f with a
      // database lambda. Calling processAll from the lambda instead of the helper would recurse
      // into this override.
      return androidx.room.util.DBUtil.performInTransactionSuspending(this.database, innerContinuation -> processAllInTransaction(list, (kotlin.coroutines.Continuation)innerContinuation), continuation);
   }

   /**
    * Runs as a write inside a transaction; the caller receives Unit even when no row has the given
    * id.
    */
   @Override
   public Object updateStop(PlanDetail stop, kotlin.coroutines.Continuation continuation) {
      return androidx.room.util.DBUtil.performSuspending(this.database, false, true, db -> updateStopInDb(stop, (SQLiteConnection)db), continuation);
   }

   // Always an empty list.
   public static List getEmptyList() {
      // The shared Collections.EMPTY_LIST cannot be modified, so any add or remove on the returned
      // list throws UnsupportedOperationException.
      return Collections.EMPTY_LIST;
   }

   /**
    * Static because it uses no instance state; a single step runs the whole DELETE, and an empty
    * table completes without error.
    */
   private static Unit deleteAllRows(SQLiteConnection db) {
      // No WHERE clause, so every row in suggested_plan_detail is removed in one statement.
      SQLiteStatement statement = db.prepare("DELETE FROM suggested_plan_detail");

      try {
         statement.step();
         // Unit.INSTANCE gives the DBUtil lambda a value to return, since the delete itself
         // produces nothing.
         return Unit.INSTANCE;
      } finally {
         // Closing in finally frees the statement even when step throws.
         statement.close();
      }
   }

   /**
    * Reads every row in the table into a new list, in the order SQLite returns them, since the
    * query has no ORDER BY.
    */
   private List queryAll(SQLiteConnection db) {
      SQLiteStatement _statement = db.prepare("SELECT * FROM suggested_plan_detail");

      List _result;
      try {
         // Each column index is looked up once by name before the loop, so the order of columns in
         // SELECT * does not matter, and a missing column throws before any row is read.
         int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "id");
         int _cursorIndexOfHost = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "host");
         int _cursorIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "name");
         int _cursorIndexOfPlanId = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "plan_id");
         int _cursorIndexOfUserName = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "user_name");
         int _cursorIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "user_id");
         int _cursorIndexOfDaysOfPlan = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "days_of_plan");
         int _cursorIndexOfUpdateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "update_time");
         int _cursorIndexOfUpdateTimeUtc = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "update_time_utc");
         int _cursorIndexOfMemoDescribe = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "memo_describe");
         int _cursorIndexOfViews = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "views");
         int _cursorIndexOfCopies = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "copies");
         int _cursorIndexOfHasCp = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "has_cp");
         int _cursorIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "status");
         int _cursorIndexOfLocalkingUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "localking_url");
         int _cursorIndexOfUserImage = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "user_image");
         int _cursorIndexOfTagsData = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "tags_data");
         int _cursorIndexOfPoisData = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "pois_data");
         // Created only after every column lookup succeeds; with no rows the loop never runs and
         // an empty list is returned.
         _result = new ArrayList<>();

         // step returns false after the last row, which ends the loop; each pass builds exactly
         // one PlanDetail.
         while(_statement.step()) {
            // Casting the long to int keeps only its low 32 bits, so a stored 4294967297 reads as
            // 1; values within int range are exact.
            int _tmpId = (int)_statement.getLong(_cursorIndexOfId);
            int _tmpHost = (int)_statement.getLong(_cursorIndexOfHost);
            String _tmpName;
            if (_statement.isNull(_cursorIndexOfName)) {
               _tmpName = null;
            } else {
               _tmpName = _statement.getText(_cursorIndexOfName);
            }

            String _tmpPlanId;
            if (_statement.isNull(_cursorIndexOfPlanId)) {
               _tmpPlanId = null;
            } else {
               _tmpPlanId = _statement.getText(_cursorIndexOfPlanId);
            }

            String _tmpUserName;
            if (_statement.isNull(_cursorIndexOfUserName)) {
               _tmpUserName = null;
            } else {
               _tmpUserName = _statement.getText(_cursorIndexOfUserName);
            }

            String _tmpUserId;
            if (_statement.isNull(_cursorIndexOfUserId)) {
               _tmpUserId = null;
            } else {
               _tmpUserId = _statement.getText(_cursorIndexOfUserId);
            }

            int _tmpDaysOfPlan = (int)_statement.getLong(_cursorIndexOfDaysOfPlan);
            String _tmpUpdateTime;
            if (_statement.isNull(_cursorIndexOfUpdateTime)) {
               _tmpUpdateTime = null;
            } else {
               _tmpUpdateTime = _statement.getText(_cursorIndexOfUpdateTime);
            }

            // Uses the same int cast as the other numeric columns, so a stored value above
            // 2147483647 comes back wrapped rather than unchanged.
            int _tmpUpdateTimeUtc = (int)_statement.getLong(_cursorIndexOfUpdateTimeUtc);
            String _tmpMemoDescribe;
            if (_statement.isNull(_cursorIndexOfMemoDescribe)) {
               _tmpMemoDescribe = null;
            } else {
               _tmpMemoDescribe = _statement.getText(_cursorIndexOfMemoDescribe);
            }

            int _tmpViews = (int)_statement.getLong(_cursorIndexOfViews);
            int _tmpCopies = (int)_statement.getLong(_cursorIndexOfCopies);
            boolean _tmpHasCp;
            // Any nonzero value counts as true, so a stored 2 reads as true just as 1 does.
            if ((int)_statement.getLong(_cursorIndexOfHasCp) != 0) {
               _tmpHasCp = true;
            } else {
               _tmpHasCp = false;
            }

            int _tmpStatus = (int)_statement.getLong(_cursorIndexOfStatus);
            String _tmpLocalkingUrl;
            if (_statement.isNull(_cursorIndexOfLocalkingUrl)) {
               _tmpLocalkingUrl = null;
            } else {
               _tmpLocalkingUrl = _statement.getText(_cursorIndexOfLocalkingUrl);
            }

            String _tmpUserImage;
            if (_statement.isNull(_cursorIndexOfUserImage)) {
               _tmpUserImage = null;
            } else {
               _tmpUserImage = _statement.getText(_cursorIndexOfUserImage);
            }

            String _tmpTagsData;
            if (_statement.isNull(_cursorIndexOfTagsData)) {
               _tmpTagsData = null;
            } else {
               _tmpTagsData = _statement.getText(_cursorIndexOfTagsData);
            }

            // The text passed in may be null when the column is NULL; what list that gives is left
            // to the converter.
            List _tmpTags = this.tagConverter.parseJsonObjects(_tmpTagsData);
            String _tmpPoisData;
            if (_statement.isNull(_cursorIndexOfPoisData)) {
               _tmpPoisData = null;
            } else {
               _tmpPoisData = _statement.getText(_cursorIndexOfPoisData);
            }

            List _tmpPois = this.poiConverter.parseJsonObjects(_tmpPoisData);
            // Arguments follow the constructor's parameter order, which matches the column order
            // in the INSERT, so a new column needs a read, a bind and a constructor slot added
            // together.
            _result.add(new PlanDetail(_tmpId, _tmpHost, _tmpName, _tmpPlanId, _tmpUserName, _tmpUserId, _tmpDaysOfPlan, _tmpUpdateTime, _tmpUpdateTimeUtc, _tmpMemoDescribe, _tmpViews, _tmpCopies, _tmpHasCp, _tmpStatus, _tmpLocalkingUrl, _tmpUserImage, _tmpTags, _tmpPois));
         }
      } finally {
         // Closing in finally releases the statement even when a converter or the PlanDetail
         // constructor throws partway through the rows.
         _statement.close();
      }

      // Returned only after the finally block has closed the statement.
      return _result;
   }

   /**
    * Returns the first row matching planId, or null when no row matches.
    */
   private PlanDetail queryByPlanId(String planId, SQLiteConnection db) {
      SQLiteStatement _statement = db.prepare("SELECT * FROM suggested_plan_detail WHERE plan_id = ?");

      PlanDetail _result;
      try {
         // Binding NULL makes the condition plan_id = NULL, which is never true in SQL, so a null
         // planId returns null even when rows hold a NULL plan_id.
         if (planId == null) {
            _statement.bindNull(1);
         } else {
            _statement.bindText(1, planId);
         }

         int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "id");
         int _cursorIndexOfHost = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "host");
         int _cursorIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "name");
         int _cursorIndexOfPlanId = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "plan_id");
         int _cursorIndexOfUserName = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "user_name");
         int _cursorIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "user_id");
         int _cursorIndexOfDaysOfPlan = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "days_of_plan");
         int _cursorIndexOfUpdateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "update_time");
         int _cursorIndexOfUpdateTimeUtc = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "update_time_utc");
         int _cursorIndexOfMemoDescribe = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "memo_describe");
         int _cursorIndexOfViews = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "views");
         int _cursorIndexOfCopies = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "copies");
         int _cursorIndexOfHasCp = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "has_cp");
         int _cursorIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "status");
         int _cursorIndexOfLocalkingUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "localking_url");
         int _cursorIndexOfUserImage = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "user_image");
         int _cursorIndexOfTagsData = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "tags_data");
         int _cursorIndexOfPoisData = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "pois_data");
         // Stays null unless the single step below finds a row, which is how a miss reaches the
         // caller.
         _result = null;
         // Only one step is taken, so further matching rows are ignored; with no ORDER BY, which
         // of several matches comes back is not fixed.
         if (_statement.step()) {
            int _tmpId = (int)_statement.getLong(_cursorIndexOfId);
            int _tmpHost = (int)_statement.getLong(_cursorIndexOfHost);
            String _tmpName;
            if (_statement.isNull(_cursorIndexOfName)) {
               _tmpName = null;
            } else {
               _tmpName = _statement.getText(_cursorIndexOfName);
            }

            String _tmpPlanId;
            if (_statement.isNull(_cursorIndexOfPlanId)) {
               _tmpPlanId = null;
            } else {
               _tmpPlanId = _statement.getText(_cursorIndexOfPlanId);
            }

            String _tmpUserName;
            if (_statement.isNull(_cursorIndexOfUserName)) {
               _tmpUserName = null;
            } else {
               _tmpUserName = _statement.getText(_cursorIndexOfUserName);
            }

            String _tmpUserId;
            if (_statement.isNull(_cursorIndexOfUserId)) {
               _tmpUserId = null;
            } else {
               _tmpUserId = _statement.getText(_cursorIndexOfUserId);
            }

            int _tmpDaysOfPlan = (int)_statement.getLong(_cursorIndexOfDaysOfPlan);
            String _tmpUpdateTime;
            if (_statement.isNull(_cursorIndexOfUpdateTime)) {
               _tmpUpdateTime = null;
            } else {
               _tmpUpdateTime = _statement.getText(_cursorIndexOfUpdateTime);
            }

            int _tmpUpdateTimeUtc = (int)_statement.getLong(_cursorIndexOfUpdateTimeUtc);
            String _tmpMemoDescribe;
            if (_statement.isNull(_cursorIndexOfMemoDescribe)) {
               _tmpMemoDescribe = null;
            } else {
               _tmpMemoDescribe = _statement.getText(_cursorIndexOfMemoDescribe);
            }

            int _tmpViews = (int)_statement.getLong(_cursorIndexOfViews);
            int _tmpCopies = (int)_statement.getLong(_cursorIndexOfCopies);
            boolean _tmpHasCp;
            if ((int)_statement.getLong(_cursorIndexOfHasCp) != 0) {
               _tmpHasCp = true;
            } else {
               _tmpHasCp = false;
            }

            int _tmpStatus = (int)_statement.getLong(_cursorIndexOfStatus);
            String _tmpLocalkingUrl;
            if (_statement.isNull(_cursorIndexOfLocalkingUrl)) {
               _tmpLocalkingUrl = null;
            } else {
               _tmpLocalkingUrl = _statement.getText(_cursorIndexOfLocalkingUrl);
            }

            String _tmpUserImage;
            if (_statement.isNull(_cursorIndexOfUserImage)) {
               _tmpUserImage = null;
            } else {
               _tmpUserImage = _statement.getText(_cursorIndexOfUserImage);
            }

            String _tmpTagsData;
            if (_statement.isNull(_cursorIndexOfTagsData)) {
               _tmpTagsData = null;
            } else {
               _tmpTagsData = _statement.getText(_cursorIndexOfTagsData);
            }

            List _tmpTags = this.tagConverter.parseJsonObjects(_tmpTagsData);
            String _tmpPoisData;
            if (_statement.isNull(_cursorIndexOfPoisData)) {
               _tmpPoisData = null;
            } else {
               _tmpPoisData = _statement.getText(_cursorIndexOfPoisData);
            }

            List _tmpPois = this.poiConverter.parseJsonObjects(_tmpPoisData);
            _result = new PlanDetail(_tmpId, _tmpHost, _tmpName, _tmpPlanId, _tmpUserName, _tmpUserId, _tmpDaysOfPlan, _tmpUpdateTime, _tmpUpdateTimeUtc, _tmpMemoDescribe, _tmpViews, _tmpCopies, _tmpHasCp, _tmpStatus, _tmpLocalkingUrl, _tmpUserImage, _tmpTags, _tmpPois);
         }
      } finally {
         // Closed in finally, so the statement is freed whether a row was found, none was found,
         // or a converter threw.
         _statement.close();
      }

      return _result;
   }

   /**
    * Returns the first row where both plan_id and user_id match, or null when none does.
    */
   private PlanDetail queryByPlanAndUser(String planId, String userId, SQLiteConnection db) {
      // Placeholder 1 takes planId and placeholder 2 takes userId, matching the bind order below.
      SQLiteStatement _statement = db.prepare("SELECT * FROM suggested_plan_detail WHERE plan_id = ? AND user_id= ?");

      PlanDetail _result;
      try {
         if (planId == null) {
            _statement.bindNull(1);
         } else {
            _statement.bindText(1, planId);
         }

         // A null userId binds NULL, and user_id = NULL never matches, so the result is null
         // whatever planId is.
         if (userId == null) {
            _statement.bindNull(2);
         } else {
            _statement.bindText(2, userId);
         }

         int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "id");
         int _cursorIndexOfHost = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "host");
         int _cursorIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "name");
         int _cursorIndexOfPlanId = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "plan_id");
         int _cursorIndexOfUserName = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "user_name");
         int _cursorIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "user_id");
         int _cursorIndexOfDaysOfPlan = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "days_of_plan");
         int _cursorIndexOfUpdateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "update_time");
         int _cursorIndexOfUpdateTimeUtc = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "update_time_utc");
         int _cursorIndexOfMemoDescribe = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "memo_describe");
         int _cursorIndexOfViews = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "views");
         int _cursorIndexOfCopies = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "copies");
         int _cursorIndexOfHasCp = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "has_cp");
         int _cursorIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "status");
         int _cursorIndexOfLocalkingUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "localking_url");
         int _cursorIndexOfUserImage = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "user_image");
         int _cursorIndexOfTagsData = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "tags_data");
         int _cursorIndexOfPoisData = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "pois_data");
         _result = null;
         // Same single step as queryByPlanId: one matching row at most is read, and extra matches
         // are ignored.
         if (_statement.step()) {
            int _tmpId = (int)_statement.getLong(_cursorIndexOfId);
            int _tmpHost = (int)_statement.getLong(_cursorIndexOfHost);
            String _tmpName;
            if (_statement.isNull(_cursorIndexOfName)) {
               _tmpName = null;
            } else {
               _tmpName = _statement.getText(_cursorIndexOfName);
            }

            String _tmpPlanId;
            if (_statement.isNull(_cursorIndexOfPlanId)) {
               _tmpPlanId = null;
            } else {
               _tmpPlanId = _statement.getText(_cursorIndexOfPlanId);
            }

            String _tmpUserName;
            if (_statement.isNull(_cursorIndexOfUserName)) {
               _tmpUserName = null;
            } else {
               _tmpUserName = _statement.getText(_cursorIndexOfUserName);
            }

            String _tmpUserId;
            if (_statement.isNull(_cursorIndexOfUserId)) {
               _tmpUserId = null;
            } else {
               _tmpUserId = _statement.getText(_cursorIndexOfUserId);
            }

            int _tmpDaysOfPlan = (int)_statement.getLong(_cursorIndexOfDaysOfPlan);
            String _tmpUpdateTime;
            if (_statement.isNull(_cursorIndexOfUpdateTime)) {
               _tmpUpdateTime = null;
            } else {
               _tmpUpdateTime = _statement.getText(_cursorIndexOfUpdateTime);
            }

            int _tmpUpdateTimeUtc = (int)_statement.getLong(_cursorIndexOfUpdateTimeUtc);
            String _tmpMemoDescribe;
            if (_statement.isNull(_cursorIndexOfMemoDescribe)) {
               _tmpMemoDescribe = null;
            } else {
               _tmpMemoDescribe = _statement.getText(_cursorIndexOfMemoDescribe);
            }

            int _tmpViews = (int)_statement.getLong(_cursorIndexOfViews);
            int _tmpCopies = (int)_statement.getLong(_cursorIndexOfCopies);
            boolean _tmpHasCp;
            if ((int)_statement.getLong(_cursorIndexOfHasCp) != 0) {
               _tmpHasCp = true;
            } else {
               _tmpHasCp = false;
            }

            int _tmpStatus = (int)_statement.getLong(_cursorIndexOfStatus);
            String _tmpLocalkingUrl;
            if (_statement.isNull(_cursorIndexOfLocalkingUrl)) {
               _tmpLocalkingUrl = null;
            } else {
               _tmpLocalkingUrl = _statement.getText(_cursorIndexOfLocalkingUrl);
            }

            String _tmpUserImage;
            if (_statement.isNull(_cursorIndexOfUserImage)) {
               _tmpUserImage = null;
            } else {
               _tmpUserImage = _statement.getText(_cursorIndexOfUserImage);
            }

            String _tmpTagsData;
            if (_statement.isNull(_cursorIndexOfTagsData)) {
               _tmpTagsData = null;
            } else {
               _tmpTagsData = _statement.getText(_cursorIndexOfTagsData);
            }

            List _tmpTags = this.tagConverter.parseJsonObjects(_tmpTagsData);
            String _tmpPoisData;
            if (_statement.isNull(_cursorIndexOfPoisData)) {
               _tmpPoisData = null;
            } else {
               _tmpPoisData = _statement.getText(_cursorIndexOfPoisData);
            }

            List _tmpPois = this.poiConverter.parseJsonObjects(_tmpPoisData);
            _result = new PlanDetail(_tmpId, _tmpHost, _tmpName, _tmpPlanId, _tmpUserName, _tmpUserId, _tmpDaysOfPlan, _tmpUpdateTime, _tmpUpdateTimeUtc, _tmpMemoDescribe, _tmpViews, _tmpCopies, _tmpHasCp, _tmpStatus, _tmpLocalkingUrl, _tmpUserImage, _tmpTags, _tmpPois);
         }
      } finally {
         // Closed in finally, so a converter or constructor failure still frees the statement.
         _statement.close();
      }

      return _result;
   }

   /**
    * Delegates to the insert adapter, which runs the INSERT OR REPLACE with the bound values and
    * returns the row id as a Long.
    */
   private Long insertStop(PlanDetail stop, SQLiteConnection db) {
      return this.insertAdapter.insertAndReturnId(db, stop);
   }

   // Runs the inherited implementation, not this override.
   private Object processAllInTransaction(List list, kotlin.coroutines.Continuation continuation) {
      // The continuation here comes from the transaction block, so the inherited work resumes
      // inside that transaction and not in the caller's context.
      return super.processAll(list, continuation);
   }

   private Unit updateStopInDb(PlanDetail stop, SQLiteConnection db) {
      // The adapter's result is discarded, so the caller gets Unit.INSTANCE whether or not a row with
      // that id existed.
      this.updateAdapter.handle(db, stop);
      // Unit.INSTANCE is returned so the DBUtil lambda has a value, since the update count is not
      // passed on.
      return Unit.INSTANCE;
   }
}
