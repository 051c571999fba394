package app.plan.detail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import json.JsonListCodec;
import json.PoiListConverter;
import json.RouteStop;

import mk.b0_2;

import p5.g_2;
import p5.w_2;

import u5.j_2;

import x5.b_2;
import x5.d_2;

/**
 * Maps RouteStop to rows of suggested_plan_detail. The list columns tags_data and pois_data hold
 * JSON text produced and parsed by the two converters.
 */
public final class SuggestedPlanDao extends TripStopPipeline {
   /**
    * One converter instance of each kind is shared by both adapters (through
    * SuggestedPlanDao.this) and by every read path, so all stored JSON goes through the same
    * codec.
    */
   private final JsonListCodec tagConverter = new JsonListCodec();
   private final PoiListConverter poiConverter = new PoiListConverter();
   private final w_2 database;
   private final g_2 insertAdapter;
   private final p5.e_2 updateAdapter;

   /**
    * Both adapters are built once per DAO, and their SQL text comes from b(). Every call below
    * reaches the database through u5.b_2 with this same database handle.
    */
   public SuggestedPlanDao(w_2 database) {
      this.database = database;
      this.insertAdapter = new g_2() {
         @Override
         protected void a(d_2 statement, Object entity) {
            bindEntity(statement, (RouteStop)entity);
         }

         @Override
         protected String b() {
            // An id of 0 is bound as NULL through nullif, so a stop that was never stored gets its
            // id assigned by the table instead of every new stop sharing id 0. OR REPLACE means
            // any other id, or any other unique clash, overwrites the existing row instead of
            // failing.
            return "INSERT OR REPLACE INTO `suggested_plan_detail` (`id`,`host`,`name`,`plan_id`,`user_name`,`user_id`,`days_of_plan`,`update_time`,`update_time_utc`,`memo_describe`,`views`,`copies`,`has_cp`,`status`,`localking_url`,`user_image`,`tags_data`,`pois_data`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         // Bind positions must follow the column order of the INSERT text, 1 to 18. Adding,
         // removing or reordering a column means changing this method, the SQL in b() and the
         // updater together.
         protected void bindEntity(d_2 statement, RouteStop stop) {
            statement.h(1, stop.getId());
            statement.h(2, stop.getHost());
            // Nullable strings bind NULL explicitly through i, while int fields always go through
            // h, so a missing string is stored as NULL rather than as an empty string.
            if (stop.getName() == null) {
               statement.i(3);
            } else {
               statement.A(3, stop.getName());
            }

            if (stop.getPlanId() == null) {
               statement.i(4);
            } else {
               statement.A(4, stop.getPlanId());
            }

            if (stop.getUserName() == null) {
               statement.i(5);
            } else {
               statement.A(5, stop.getUserName());
            }

            if (stop.getUserId() == null) {
               statement.i(6);
            } else {
               statement.A(6, stop.getUserId());
            }

            statement.h(7, stop.getDaysOfPlan());
            if (stop.getUpdateTime() == null) {
               statement.i(8);
            } else {
               statement.A(8, stop.getUpdateTime());
            }

            statement.h(9, stop.getUpdateTimeUtc());
            if (stop.getMemoDescribe() == null) {
               statement.i(10);
            } else {
               statement.A(10, stop.getMemoDescribe());
            }

            statement.h(11, stop.getViews());
            statement.h(12, stop.getCopies());
            // The boolean is stored as 1 or 0; the readers treat any non-zero value as true.
            statement.h(13, (long)(stop.isHasCp() ? 1 : 0));
            statement.h(14, stop.getStatus());
            if (stop.getLocalkingUrl() == null) {
               statement.i(15);
            } else {
               statement.A(15, stop.getLocalkingUrl());
            }

            if (stop.getUserImage() == null) {
               statement.i(16);
            } else {
               statement.A(16, stop.getUserImage());
            }

            JsonListCodec tagCodec = SuggestedPlanDao.this.tagConverter;
            List tags = stop.getTags();
            // A null from the converter is stored as SQL NULL rather than as text, and the readers
            // pass that null back to parseJsonObjects.
            String tagsJson = tagCodec.toJsonString(tags);
            if (tagsJson == null) {
               statement.i(17);
            } else {
               statement.A(17, tagsJson);
            }

            PoiListConverter poiCodec = SuggestedPlanDao.this.poiConverter;
            List pois = stop.getPois();
            String poisJson = poiCodec.toJsonString(pois);
            if (poisJson == null) {
               statement.i(18);
            } else {
               statement.A(18, poisJson);
            }
         }
      };
      this.updateAdapter = new p5.e_2() {
         @Override
         protected void a(d_2 statement, Object entity) {
            bindEntity(statement, (RouteStop)entity);
         }

         @Override
         protected String b() {
            // Parameter 19 repeats the id for the WHERE clause, so SET `id` = ? writes back the
            // same value. If no row has that id, nothing changes and no error is raised. OR ABORT
            // makes a constraint clash fail the statement instead of replacing a row.
            return "UPDATE OR ABORT `suggested_plan_detail` SET `id` = ?,`host` = ?,`name` = ?,`plan_id` = ?,`user_name` = ?,`user_id` = ?,`days_of_plan` = ?,`update_time` = ?,`update_time_utc` = ?,`memo_describe` = ?,`views` = ?,`copies` = ?,`has_cp` = ?,`status` = ?,`localking_url` = ?,`user_image` = ?,`tags_data` = ?,`pois_data` = ? WHERE `id` = ?";
         }

         // Same 18 bindings as the insert adapter, plus the id again at 19 for the WHERE clause.
         // Keep the two methods in step, or updates will write fields into the wrong columns.
         protected void bindEntity(d_2 statement, RouteStop stop) {
            statement.h(1, stop.getId());
            statement.h(2, stop.getHost());
            if (stop.getName() == null) {
               statement.i(3);
            } else {
               statement.A(3, stop.getName());
            }

            if (stop.getPlanId() == null) {
               statement.i(4);
            } else {
               statement.A(4, stop.getPlanId());
            }

            if (stop.getUserName() == null) {
               statement.i(5);
            } else {
               statement.A(5, stop.getUserName());
            }

            if (stop.getUserId() == null) {
               statement.i(6);
            } else {
               statement.A(6, stop.getUserId());
            }

            statement.h(7, stop.getDaysOfPlan());
            if (stop.getUpdateTime() == null) {
               statement.i(8);
            } else {
               statement.A(8, stop.getUpdateTime());
            }

            statement.h(9, stop.getUpdateTimeUtc());
            if (stop.getMemoDescribe() == null) {
               statement.i(10);
            } else {
               statement.A(10, stop.getMemoDescribe());
            }

            statement.h(11, stop.getViews());
            statement.h(12, stop.getCopies());
            statement.h(13, (long)(stop.isHasCp() ? 1 : 0));
            statement.h(14, stop.getStatus());
            if (stop.getLocalkingUrl() == null) {
               statement.i(15);
            } else {
               statement.A(15, stop.getLocalkingUrl());
            }

            if (stop.getUserImage() == null) {
               statement.i(16);
            } else {
               statement.A(16, stop.getUserImage());
            }

            JsonListCodec tagCodec = SuggestedPlanDao.this.tagConverter;
            List tags = stop.getTags();
            String tagsJson = tagCodec.toJsonString(tags);
            if (tagsJson == null) {
               statement.i(17);
            } else {
               statement.A(17, tagsJson);
            }

            PoiListConverter poiCodec = SuggestedPlanDao.this.poiConverter;
            List pois = stop.getPois();
            String poisJson = poiCodec.toJsonString(pois);
            if (poisJson == null) {
               statement.i(18);
            } else {
               statement.A(18, poisJson);
            }

            // WHERE `id` = ?
            statement.h(19, stop.getId());
         }
      };
   }

   @Override
   public Object loadLocal(rk.e_2 continuation) {
      // This path deletes every row in the table. Writes here pass (false, true) to u5.b_2.f,
      // while the read-only queries pass (true, false); keep that pairing when adding methods.
      return u5.b_2.f(this.database, false, true, db -> deleteAllRows((b_2)db), continuation);
   }

   @Override
   public Object loadRemote(rk.e_2 continuation) {
      return u5.b_2.f(this.database, true, false, db -> queryAll((b_2)db), continuation);
   }

   @Override
   public Object loadDetails(String planId, rk.e_2 continuation) {
      return u5.b_2.f(this.database, true, false, db -> queryByPlanId(planId, (b_2)db), continuation);
   }

   @Override
   public Object fetchStop(String planId, String userId, rk.e_2 continuation) {
      return u5.b_2.f(this.database, true, false, db -> queryByPlanAndUser(planId, userId, (b_2)db), continuation);
   }

   @Override
   public Object saveStop(RouteStop stop, rk.e_2 continuation) {
      return u5.b_2.f(this.database, false, true, db -> insertStop(stop, (b_2)db), continuation);
   }

   @Override
   public Object processAll(List list, rk.e_2 continuation) {
      // This uses u5.b_2.e with a continuation, unlike the other entry points, which use f with a
      // database lambda. Calling processAll from the lambda instead of the helper would recurse
      // into this override.
      return u5.b_2.e(this.database, innerContinuation -> processAllInTransaction(list, (rk.e_2)innerContinuation), continuation);
   }

   @Override
   public Object updateStop(RouteStop stop, rk.e_2 continuation) {
      return u5.b_2.f(this.database, false, true, db -> updateStopInDb(stop, (b_2)db), continuation);
   }

   // Always an empty list.
   public static List getEmptyList() {
      return Collections.EMPTY_LIST;
   }

   private static b0_2 deleteAllRows(b_2 db) {
      d_2 statement = app.trip.G0("DELETE FROM suggested_plan_detail");

      try {
         // The delete needs a single D0 call and reads no rows; the statement is closed in finally
         // either way.
         statement.D0();
         return b0_2.a;
      } finally {
         statement.close();
      }
   }

   private List queryAll(b_2 db) {
      d_2 _statement = app.trip.G0("SELECT * FROM suggested_plan_detail");

      List _result;
      try {
         // Column positions are looked up by name once, before stepping, so the mapping does not
         // depend on the column order that SELECT * returns.
         int _cursorIndexOfId = j_2.c(_statement, "id");
         int _cursorIndexOfHost = j_2.c(_statement, "host");
         int _cursorIndexOfName = j_2.c(_statement, "name");
         int _cursorIndexOfPlanId = j_2.c(_statement, "plan_id");
         int _cursorIndexOfUserName = j_2.c(_statement, "user_name");
         int _cursorIndexOfUserId = j_2.c(_statement, "user_id");
         int _cursorIndexOfDaysOfPlan = j_2.c(_statement, "days_of_plan");
         int _cursorIndexOfUpdateTime = j_2.c(_statement, "update_time");
         int _cursorIndexOfUpdateTimeUtc = j_2.c(_statement, "update_time_utc");
         int _cursorIndexOfMemoDescribe = j_2.c(_statement, "memo_describe");
         int _cursorIndexOfViews = j_2.c(_statement, "views");
         int _cursorIndexOfCopies = j_2.c(_statement, "copies");
         int _cursorIndexOfHasCp = j_2.c(_statement, "has_cp");
         int _cursorIndexOfStatus = j_2.c(_statement, "status");
         int _cursorIndexOfLocalkingUrl = j_2.c(_statement, "localking_url");
         int _cursorIndexOfUserImage = j_2.c(_statement, "user_image");
         int _cursorIndexOfTagsData = j_2.c(_statement, "tags_data");
         int _cursorIndexOfPoisData = j_2.c(_statement, "pois_data");
         _result = new ArrayList<>();

         // Each D0 call advances one row; the loop ends when it returns false, so an empty table
         // yields an empty list rather than null.
         while(_statement.D0()) {
            // Integer columns are read as long and narrowed to int, so a stored value outside the
            // int range wraps instead of failing.
            int _tmpId = (int)_statement.getLong(_cursorIndexOfId);
            int _tmpHost = (int)_statement.getLong(_cursorIndexOfHost);
            String _tmpName;
            if (_statement.isNull(_cursorIndexOfName)) {
               _tmpName = null;
            } else {
               _tmpName = _statement.t0(_cursorIndexOfName);
            }

            String _tmpPlanId;
            if (_statement.isNull(_cursorIndexOfPlanId)) {
               _tmpPlanId = null;
            } else {
               _tmpPlanId = _statement.t0(_cursorIndexOfPlanId);
            }

            String _tmpUserName;
            if (_statement.isNull(_cursorIndexOfUserName)) {
               _tmpUserName = null;
            } else {
               _tmpUserName = _statement.t0(_cursorIndexOfUserName);
            }

            String _tmpUserId;
            if (_statement.isNull(_cursorIndexOfUserId)) {
               _tmpUserId = null;
            } else {
               _tmpUserId = _statement.t0(_cursorIndexOfUserId);
            }

            int _tmpDaysOfPlan = (int)_statement.getLong(_cursorIndexOfDaysOfPlan);
            String _tmpUpdateTime;
            if (_statement.isNull(_cursorIndexOfUpdateTime)) {
               _tmpUpdateTime = null;
            } else {
               _tmpUpdateTime = _statement.t0(_cursorIndexOfUpdateTime);
            }

            int _tmpUpdateTimeUtc = (int)_statement.getLong(_cursorIndexOfUpdateTimeUtc);
            String _tmpMemoDescribe;
            if (_statement.isNull(_cursorIndexOfMemoDescribe)) {
               _tmpMemoDescribe = null;
            } else {
               _tmpMemoDescribe = _statement.t0(_cursorIndexOfMemoDescribe);
            }

            int _tmpViews = (int)_statement.getLong(_cursorIndexOfViews);
            int _tmpCopies = (int)_statement.getLong(_cursorIndexOfCopies);
            boolean _tmpHasCp;
            // Any non-zero stored value reads as true, matching the 1/0 written by the adapters.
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
               _tmpLocalkingUrl = _statement.t0(_cursorIndexOfLocalkingUrl);
            }

            String _tmpUserImage;
            if (_statement.isNull(_cursorIndexOfUserImage)) {
               _tmpUserImage = null;
            } else {
               _tmpUserImage = _statement.t0(_cursorIndexOfUserImage);
            }

            String _tmpTagsData;
            if (_statement.isNull(_cursorIndexOfTagsData)) {
               _tmpTagsData = null;
            } else {
               _tmpTagsData = _statement.t0(_cursorIndexOfTagsData);
            }

            // A NULL tags_data column reaches the converter as null; whatever it returns for null
            // becomes the stop's tag list.
            List _tmpTags = this.tagConverter.parseJsonObjects(_tmpTagsData);
            String _tmpPoisData;
            if (_statement.isNull(_cursorIndexOfPoisData)) {
               _tmpPoisData = null;
            } else {
               _tmpPoisData = _statement.t0(_cursorIndexOfPoisData);
            }

            List _tmpPois = this.poiConverter.parseJsonObjects(_tmpPoisData);
            _result.add(new RouteStop(_tmpId, _tmpHost, _tmpName, _tmpPlanId, _tmpUserName, _tmpUserId, _tmpDaysOfPlan, _tmpUpdateTime, _tmpUpdateTimeUtc, _tmpMemoDescribe, _tmpViews, _tmpCopies, _tmpHasCp, _tmpStatus, _tmpLocalkingUrl, _tmpUserImage, _tmpTags, _tmpPois));
         }
      } finally {
         // Closing in finally releases the statement even when a converter or the RouteStop
         // constructor throws partway through the rows.
         _statement.close();
      }

      return _result;
   }

   private RouteStop queryByPlanId(String planId, b_2 db) {
      d_2 _statement = app.trip.G0("SELECT * FROM suggested_plan_detail WHERE plan_id = ?");

      RouteStop _result;
      try {
         // A null planId binds NULL, and plan_id = NULL never matches in SQL, so a null planId
         // always yields null instead of rows with a NULL plan_id.
         if (planId == null) {
            _statement.i(1);
         } else {
            _statement.A(1, planId);
         }

         int _cursorIndexOfId = j_2.c(_statement, "id");
         int _cursorIndexOfHost = j_2.c(_statement, "host");
         int _cursorIndexOfName = j_2.c(_statement, "name");
         int _cursorIndexOfPlanId = j_2.c(_statement, "plan_id");
         int _cursorIndexOfUserName = j_2.c(_statement, "user_name");
         int _cursorIndexOfUserId = j_2.c(_statement, "user_id");
         int _cursorIndexOfDaysOfPlan = j_2.c(_statement, "days_of_plan");
         int _cursorIndexOfUpdateTime = j_2.c(_statement, "update_time");
         int _cursorIndexOfUpdateTimeUtc = j_2.c(_statement, "update_time_utc");
         int _cursorIndexOfMemoDescribe = j_2.c(_statement, "memo_describe");
         int _cursorIndexOfViews = j_2.c(_statement, "views");
         int _cursorIndexOfCopies = j_2.c(_statement, "copies");
         int _cursorIndexOfHasCp = j_2.c(_statement, "has_cp");
         int _cursorIndexOfStatus = j_2.c(_statement, "status");
         int _cursorIndexOfLocalkingUrl = j_2.c(_statement, "localking_url");
         int _cursorIndexOfUserImage = j_2.c(_statement, "user_image");
         int _cursorIndexOfTagsData = j_2.c(_statement, "tags_data");
         int _cursorIndexOfPoisData = j_2.c(_statement, "pois_data");
         _result = null;
         // Only the first matching row is read. If several rows share the plan_id, which one comes
         // back depends on the table's scan order. The method returns null when no row matches.
         if (_statement.D0()) {
            int _tmpId = (int)_statement.getLong(_cursorIndexOfId);
            int _tmpHost = (int)_statement.getLong(_cursorIndexOfHost);
            String _tmpName;
            if (_statement.isNull(_cursorIndexOfName)) {
               _tmpName = null;
            } else {
               _tmpName = _statement.t0(_cursorIndexOfName);
            }

            String _tmpPlanId;
            if (_statement.isNull(_cursorIndexOfPlanId)) {
               _tmpPlanId = null;
            } else {
               _tmpPlanId = _statement.t0(_cursorIndexOfPlanId);
            }

            String _tmpUserName;
            if (_statement.isNull(_cursorIndexOfUserName)) {
               _tmpUserName = null;
            } else {
               _tmpUserName = _statement.t0(_cursorIndexOfUserName);
            }

            String _tmpUserId;
            if (_statement.isNull(_cursorIndexOfUserId)) {
               _tmpUserId = null;
            } else {
               _tmpUserId = _statement.t0(_cursorIndexOfUserId);
            }

            int _tmpDaysOfPlan = (int)_statement.getLong(_cursorIndexOfDaysOfPlan);
            String _tmpUpdateTime;
            if (_statement.isNull(_cursorIndexOfUpdateTime)) {
               _tmpUpdateTime = null;
            } else {
               _tmpUpdateTime = _statement.t0(_cursorIndexOfUpdateTime);
            }

            int _tmpUpdateTimeUtc = (int)_statement.getLong(_cursorIndexOfUpdateTimeUtc);
            String _tmpMemoDescribe;
            if (_statement.isNull(_cursorIndexOfMemoDescribe)) {
               _tmpMemoDescribe = null;
            } else {
               _tmpMemoDescribe = _statement.t0(_cursorIndexOfMemoDescribe);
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
               _tmpLocalkingUrl = _statement.t0(_cursorIndexOfLocalkingUrl);
            }

            String _tmpUserImage;
            if (_statement.isNull(_cursorIndexOfUserImage)) {
               _tmpUserImage = null;
            } else {
               _tmpUserImage = _statement.t0(_cursorIndexOfUserImage);
            }

            String _tmpTagsData;
            if (_statement.isNull(_cursorIndexOfTagsData)) {
               _tmpTagsData = null;
            } else {
               _tmpTagsData = _statement.t0(_cursorIndexOfTagsData);
            }

            List _tmpTags = this.tagConverter.parseJsonObjects(_tmpTagsData);
            String _tmpPoisData;
            if (_statement.isNull(_cursorIndexOfPoisData)) {
               _tmpPoisData = null;
            } else {
               _tmpPoisData = _statement.t0(_cursorIndexOfPoisData);
            }

            List _tmpPois = this.poiConverter.parseJsonObjects(_tmpPoisData);
            _result = new RouteStop(_tmpId, _tmpHost, _tmpName, _tmpPlanId, _tmpUserName, _tmpUserId, _tmpDaysOfPlan, _tmpUpdateTime, _tmpUpdateTimeUtc, _tmpMemoDescribe, _tmpViews, _tmpCopies, _tmpHasCp, _tmpStatus, _tmpLocalkingUrl, _tmpUserImage, _tmpTags, _tmpPois);
         }
      } finally {
         _statement.close();
      }

      return _result;
   }

   private RouteStop queryByPlanAndUser(String planId, String userId, b_2 db) {
      d_2 _statement = app.trip.G0("SELECT * FROM suggested_plan_detail WHERE plan_id = ? AND user_id= ?");

      RouteStop _result;
      try {
         if (planId == null) {
            _statement.i(1);
         } else {
            _statement.A(1, planId);
         }

         // As with planId, a null userId binds NULL, and the query can then never match.
         if (userId == null) {
            _statement.i(2);
         } else {
            _statement.A(2, userId);
         }

         int _cursorIndexOfId = j_2.c(_statement, "id");
         int _cursorIndexOfHost = j_2.c(_statement, "host");
         int _cursorIndexOfName = j_2.c(_statement, "name");
         int _cursorIndexOfPlanId = j_2.c(_statement, "plan_id");
         int _cursorIndexOfUserName = j_2.c(_statement, "user_name");
         int _cursorIndexOfUserId = j_2.c(_statement, "user_id");
         int _cursorIndexOfDaysOfPlan = j_2.c(_statement, "days_of_plan");
         int _cursorIndexOfUpdateTime = j_2.c(_statement, "update_time");
         int _cursorIndexOfUpdateTimeUtc = j_2.c(_statement, "update_time_utc");
         int _cursorIndexOfMemoDescribe = j_2.c(_statement, "memo_describe");
         int _cursorIndexOfViews = j_2.c(_statement, "views");
         int _cursorIndexOfCopies = j_2.c(_statement, "copies");
         int _cursorIndexOfHasCp = j_2.c(_statement, "has_cp");
         int _cursorIndexOfStatus = j_2.c(_statement, "status");
         int _cursorIndexOfLocalkingUrl = j_2.c(_statement, "localking_url");
         int _cursorIndexOfUserImage = j_2.c(_statement, "user_image");
         int _cursorIndexOfTagsData = j_2.c(_statement, "tags_data");
         int _cursorIndexOfPoisData = j_2.c(_statement, "pois_data");
         _result = null;
         // Only the first row matching both plan_id and user_id is used; the method returns null
         // when none match.
         if (_statement.D0()) {
            int _tmpId = (int)_statement.getLong(_cursorIndexOfId);
            int _tmpHost = (int)_statement.getLong(_cursorIndexOfHost);
            String _tmpName;
            if (_statement.isNull(_cursorIndexOfName)) {
               _tmpName = null;
            } else {
               _tmpName = _statement.t0(_cursorIndexOfName);
            }

            String _tmpPlanId;
            if (_statement.isNull(_cursorIndexOfPlanId)) {
               _tmpPlanId = null;
            } else {
               _tmpPlanId = _statement.t0(_cursorIndexOfPlanId);
            }

            String _tmpUserName;
            if (_statement.isNull(_cursorIndexOfUserName)) {
               _tmpUserName = null;
            } else {
               _tmpUserName = _statement.t0(_cursorIndexOfUserName);
            }

            String _tmpUserId;
            if (_statement.isNull(_cursorIndexOfUserId)) {
               _tmpUserId = null;
            } else {
               _tmpUserId = _statement.t0(_cursorIndexOfUserId);
            }

            int _tmpDaysOfPlan = (int)_statement.getLong(_cursorIndexOfDaysOfPlan);
            String _tmpUpdateTime;
            if (_statement.isNull(_cursorIndexOfUpdateTime)) {
               _tmpUpdateTime = null;
            } else {
               _tmpUpdateTime = _statement.t0(_cursorIndexOfUpdateTime);
            }

            int _tmpUpdateTimeUtc = (int)_statement.getLong(_cursorIndexOfUpdateTimeUtc);
            String _tmpMemoDescribe;
            if (_statement.isNull(_cursorIndexOfMemoDescribe)) {
               _tmpMemoDescribe = null;
            } else {
               _tmpMemoDescribe = _statement.t0(_cursorIndexOfMemoDescribe);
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
               _tmpLocalkingUrl = _statement.t0(_cursorIndexOfLocalkingUrl);
            }

            String _tmpUserImage;
            if (_statement.isNull(_cursorIndexOfUserImage)) {
               _tmpUserImage = null;
            } else {
               _tmpUserImage = _statement.t0(_cursorIndexOfUserImage);
            }

            String _tmpTagsData;
            if (_statement.isNull(_cursorIndexOfTagsData)) {
               _tmpTagsData = null;
            } else {
               _tmpTagsData = _statement.t0(_cursorIndexOfTagsData);
            }

            List _tmpTags = this.tagConverter.parseJsonObjects(_tmpTagsData);
            String _tmpPoisData;
            if (_statement.isNull(_cursorIndexOfPoisData)) {
               _tmpPoisData = null;
            } else {
               _tmpPoisData = _statement.t0(_cursorIndexOfPoisData);
            }

            List _tmpPois = this.poiConverter.parseJsonObjects(_tmpPoisData);
            _result = new RouteStop(_tmpId, _tmpHost, _tmpName, _tmpPlanId, _tmpUserName, _tmpUserId, _tmpDaysOfPlan, _tmpUpdateTime, _tmpUpdateTimeUtc, _tmpMemoDescribe, _tmpViews, _tmpCopies, _tmpHasCp, _tmpStatus, _tmpLocalkingUrl, _tmpUserImage, _tmpTags, _tmpPois);
         }
      } finally {
         _statement.close();
      }

      return _result;
   }

   private Long insertStop(RouteStop stop, b_2 db) {
      // Inserts or replaces the row through the adapter and returns its e result unchanged.
      return this.insertAdapter.e(db, stop);
   }

   // Runs the inherited implementation, not this override.
   private Object processAllInTransaction(List list, rk.e_2 continuation) {
      return super.processAll(list, continuation);
   }

   private b0_2 updateStopInDb(RouteStop stop, b_2 db) {
      // The adapter's result is discarded, so the caller gets b0_2.a whether or not a row with
      // that id existed.
      this.updateAdapter.c(db, stop);
      return b0_2.a;
   }
}
