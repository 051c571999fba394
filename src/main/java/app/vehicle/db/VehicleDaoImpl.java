/*
 * Stores and reads VehicleEntity rows in the vehicleTable SQLite table through a Room database,
 * running each public call as a suspending database operation. Three adapters, built once in the
 * constructor, hold the insert, delete and update statements and bind entity fields to them by
 * parameter position. The read methods map result columns back into VehicleEntity objects by
 * column name. Writes run through performSuspending with isReadOnly false and inTransaction true,
 * and reads with the reverse. Every statement prepared by hand is closed in a finally block.
 */
package app.vehicle.db;

import app.vehicle.model.VehicleEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class VehicleDaoImpl implements VehicleDao {
   private final RoomDatabase database;
   /**
    * Used only by insert; its statement replaces any row it conflicts with instead of failing.
    */
   private final EntityInsertAdapter insertAdapter;
   /**
    * Binds only uId, so a delete matches rows on uId alone and ignores every other field of the
    * passed entity.
    */
   private final EntityDeleteOrUpdateAdapter deleteAdapter;
   /**
    * Binds all fifteen columns, then uId again for the WHERE clause.
    */
   private final EntityDeleteOrUpdateAdapter updateAdapter;

   public VehicleDaoImpl(RoomDatabase database) {
      this.database = database;
      this.insertAdapter = new EntityInsertAdapter() {
         @Override
         protected void bind(SQLiteStatement statement, Object value) {
            // The cast expects only VehicleEntity values to reach this adapter; any other type
            // throws ClassCastException here.
            bindEntity(statement, (VehicleEntity) value);
         }

         @Override
         protected String createQuery() {
            // nullif(?, 0) stores NULL in uId when the bound uId is 0, and the bound value
            // otherwise. For example, uId 0 inserts NULL, while uId 7 inserts 7 and, under OR
            // REPLACE, replaces any row it conflicts with.
            return "INSERT OR REPLACE INTO `vehicleTable` (`uId`,`carId`,`vehicleType`,`vehicleNo`,`brand`,`modelYear`,`height`,`weight`,`width`,`model`,`parkingType`,`powerType`,`powerOption`,`powerOptionString`,`dortaTecLink`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         // Parameter indexes 1 to 15 follow the column list in the INSERT text, so reordering only
         // one of the two shifts values into the wrong columns. uId and vehicleType are bound
         // directly as numbers, and every other field binds NULL when its getter returns null.
         protected void bindEntity(SQLiteStatement statement, VehicleEntity value) {
            statement.bindLong(1, value.getUId());
            if (value.getCarId() == null) {
               statement.bindNull(2);
            } else {
               statement.bindText(2, value.getCarId());
            }

            statement.bindLong(3, value.getVehicleType());
            if (value.getVehicleNo() == null) {
               statement.bindNull(4);
            } else {
               statement.bindText(4, value.getVehicleNo());
            }

            if (value.getBrand() == null) {
               statement.bindNull(5);
            } else {
               statement.bindText(5, value.getBrand());
            }

            if (value.getModelYear() == null) {
               statement.bindNull(6);
            } else {
               statement.bindLong(6, value.getModelYear());
            }

            if (value.getHeight() == null) {
               statement.bindNull(7);
            } else {
               statement.bindLong(7, value.getHeight());
            }

            if (value.getWeight() == null) {
               statement.bindNull(8);
            } else {
               statement.bindLong(8, value.getWeight());
            }

            if (value.getWidth() == null) {
               statement.bindNull(9);
            } else {
               statement.bindLong(9, value.getWidth());
            }

            if (value.getModel() == null) {
               statement.bindNull(10);
            } else {
               statement.bindText(10, value.getModel());
            }

            if (value.getParkingType() == null) {
               statement.bindNull(11);
            } else {
               statement.bindLong(11, value.getParkingType());
            }

            if (value.getPowerType() == null) {
               statement.bindNull(12);
            } else {
               statement.bindLong(12, value.getPowerType());
            }

            if (value.getPowerOption() == null) {
               statement.bindNull(13);
            } else {
               statement.bindLong(13, value.getPowerOption());
            }

            if (value.getPowerOptionString() == null) {
               statement.bindNull(14);
            } else {
               statement.bindText(14, value.getPowerOptionString());
            }

            // dortaTecLink is stored as an integer: true becomes 1, false becomes 0, and null stays
            // NULL.
            Integer dortaTecLinkValue;
            if (value.getDortaTecLink() == null) {
               dortaTecLinkValue = null;
            } else {
               dortaTecLinkValue = value.getDortaTecLink() ? 1 : 0;
            }

            if (dortaTecLinkValue == null) {
               statement.bindNull(15);
            } else {
               statement.bindLong(15, dortaTecLinkValue);
            }

         }
      };
      this.deleteAdapter = new EntityDeleteOrUpdateAdapter() {
         @Override
         protected void bind(SQLiteStatement statement, Object value) {
            bindEntity(statement, (VehicleEntity) value);
         }

         @Override
         protected String createQuery() {
            return "DELETE FROM `vehicleTable` WHERE `uId` = ?";
         }

         protected void bindEntity(SQLiteStatement statement, VehicleEntity value) {
            statement.bindLong(1, value.getUId());
         }
      };
      this.updateAdapter = new EntityDeleteOrUpdateAdapter() {
         @Override
         protected void bind(SQLiteStatement statement, Object value) {
            bindEntity(statement, (VehicleEntity) value);
         }

         @Override
         protected String createQuery() {
            // The SET list rewrites uId as well, but index 1 and index 16 both carry the entity's
            // own uId, so the matched row keeps its key. OR ABORT makes a constraint violation
            // abort this statement.
            return "UPDATE OR ABORT `vehicleTable` SET `uId` = ?,`carId` = ?,`vehicleType` = ?,`vehicleNo` = ?,`brand` = ?,`modelYear` = ?,`height` = ?,`weight` = ?,`width` = ?,`model` = ?,`parkingType` = ?,`powerType` = ?,`powerOption` = ?,`powerOptionString` = ?,`dortaTecLink` = ? WHERE `uId` = ?";
         }

         // Indexes 1 to 15 mirror the insert binding one for one; index 16 feeds the WHERE clause.
         protected void bindEntity(SQLiteStatement statement, VehicleEntity value) {
            statement.bindLong(1, value.getUId());
            if (value.getCarId() == null) {
               statement.bindNull(2);
            } else {
               statement.bindText(2, value.getCarId());
            }

            statement.bindLong(3, value.getVehicleType());
            if (value.getVehicleNo() == null) {
               statement.bindNull(4);
            } else {
               statement.bindText(4, value.getVehicleNo());
            }

            if (value.getBrand() == null) {
               statement.bindNull(5);
            } else {
               statement.bindText(5, value.getBrand());
            }

            if (value.getModelYear() == null) {
               statement.bindNull(6);
            } else {
               statement.bindLong(6, value.getModelYear());
            }

            if (value.getHeight() == null) {
               statement.bindNull(7);
            } else {
               statement.bindLong(7, value.getHeight());
            }

            if (value.getWeight() == null) {
               statement.bindNull(8);
            } else {
               statement.bindLong(8, value.getWeight());
            }

            if (value.getWidth() == null) {
               statement.bindNull(9);
            } else {
               statement.bindLong(9, value.getWidth());
            }

            if (value.getModel() == null) {
               statement.bindNull(10);
            } else {
               statement.bindText(10, value.getModel());
            }

            if (value.getParkingType() == null) {
               statement.bindNull(11);
            } else {
               statement.bindLong(11, value.getParkingType());
            }

            if (value.getPowerType() == null) {
               statement.bindNull(12);
            } else {
               statement.bindLong(12, value.getPowerType());
            }

            if (value.getPowerOption() == null) {
               statement.bindNull(13);
            } else {
               statement.bindLong(13, value.getPowerOption());
            }

            if (value.getPowerOptionString() == null) {
               statement.bindNull(14);
            } else {
               statement.bindText(14, value.getPowerOptionString());
            }

            // The same true-to-1, false-to-0 and null-to-NULL mapping as the insert binding, kept
            // identical so that updated rows read back the same way.
            Integer dortaTecLinkValue;
            if (value.getDortaTecLink() == null) {
               dortaTecLinkValue = null;
            } else {
               dortaTecLinkValue = value.getDortaTecLink() ? 1 : 0;
            }

            if (dortaTecLinkValue == null) {
               statement.bindNull(15);
            } else {
               statement.bindLong(15, dortaTecLinkValue);
            }

            // Same value as index 1, so the row being updated is the one already holding this uId.
            statement.bindLong(16, value.getUId());
         }
      };
   }

   /**
    * Returns the shared, immutable empty list from Collections, so callers cannot add to it.
    */
   public static List getEmptyList() {
      return Collections.EMPTY_LIST;
   }

   /**
    * Runs the update statement once for each array element and returns Unit, which gives the
    * suspending wrappers a Kotlin result to hand back.
    */
   private Unit updateVehicles(VehicleEntity[] vehicleEntity, SQLiteConnection connection) {
      this.updateAdapter.handleMultiple(connection, vehicleEntity);
      return Unit.INSTANCE;
   }

   private Unit deleteVehicle(VehicleEntity vehicleEntity, SQLiteConnection connection) {
      this.deleteAdapter.handle(connection, vehicleEntity);
      return Unit.INSTANCE;
   }

   /**
    * Returns the row id that the insert adapter reports for the new row.
    */
   private Long insertAndReturnId(VehicleEntity vehicleEntity, SQLiteConnection connection) {
      return this.insertAdapter.insertAndReturnId(connection, vehicleEntity);
   }

   /**
    * Deletes every row in one write transaction and returns Unit; the statement is closed even
    * when step throws.
    */
   @Override
   public Object clearAll(Continuation continuation) {
      return androidx.room.util.DBUtil.performSuspending(this.database, false, true, given -> {
         SQLiteConnection _connection = (SQLiteConnection) given;
         SQLiteStatement _stmt = _connection.prepare("DELETE FROM vehicleTable");

         Unit _result;
         try {
            _stmt.step();
            _result = Unit.INSTANCE;
         } finally {
            _stmt.close();
         }

         return _result;
      }, (Continuation)continuation);
   }

   /**
    * Uses LIKE, so carId acts as a pattern: % and _ in the argument are wildcards, and SQLite's
    * LIKE ignores ASCII case by default. For example, "ab%" matches "ABC1". Only the first
    * matching row is read, and with several matches the query fixes no order, so which one returns
    * is not determined. No match yields null.
    */
   @Override
   public Object findByCarId(final String carId, Continuation continuation) {
      return androidx.room.util.DBUtil.performSuspending(this.database, true, false, given -> {
         SQLiteConnection _connection = (SQLiteConnection) given;
         SQLiteStatement _stmt = _connection.prepare("SELECT * FROM vehicleTable WHERE carId LIKE ?");

         VehicleEntity _result;
         try {
            // A null carId binds NULL, and LIKE NULL matches no row, so the result is null.
            if (carId == null) {
               _stmt.bindNull(1);
            } else {
               _stmt.bindText(1, carId);
            }

            // Columns are located by name in the SELECT * result, and a missing name throws before
            // any row is read, so the table must keep all fifteen column names.
            int _columnIndexOfUId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uId");
            int _columnIndexOfCarId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "carId");
            int _columnIndexOfVehicleType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vehicleType");
            int _columnIndexOfVehicleNo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vehicleNo");
            int _columnIndexOfBrand = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "brand");
            int _columnIndexOfModelYear = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modelYear");
            int _columnIndexOfHeight = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "height");
            int _columnIndexOfWeight = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "weight");
            int _columnIndexOfWidth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "width");
            int _columnIndexOfModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "model");
            int _columnIndexOfParkingType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parkingType");
            int _columnIndexOfPowerType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "powerType");
            int _columnIndexOfPowerOption = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "powerOption");
            int _columnIndexOfPowerOptionString = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "powerOptionString");
            int _columnIndexOfDortaTecLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dortaTecLink");
            VehicleEntity _entity;
            // step is called once: true means a row is positioned for reading, false means nothing
            // matched.
            if (_stmt.step()) {
               // uId and vehicleType are read as non-nullable ints; the long from SQLite is
               // narrowed by a cast, so a value outside the int range keeps only its low 32 bits.
               int _tmpUId = (int)_stmt.getLong(_columnIndexOfUId);
               String _tmpCarId;
               if (_stmt.isNull(_columnIndexOfCarId)) {
                  _tmpCarId = null;
               } else {
                  _tmpCarId = _stmt.getText(_columnIndexOfCarId);
               }

               int _tmpVehicleType = (int)_stmt.getLong(_columnIndexOfVehicleType);
               String _tmpVehicleNo;
               if (_stmt.isNull(_columnIndexOfVehicleNo)) {
                  _tmpVehicleNo = null;
               } else {
                  _tmpVehicleNo = _stmt.getText(_columnIndexOfVehicleNo);
               }

               String _tmpBrand;
               if (_stmt.isNull(_columnIndexOfBrand)) {
                  _tmpBrand = null;
               } else {
                  _tmpBrand = _stmt.getText(_columnIndexOfBrand);
               }

               // Nullable numeric columns are checked with isNull first, because SQLite reports
               // NULL as 0 from a numeric read and that would become 0 instead of null.
               Integer _tmpModelYear;
               if (_stmt.isNull(_columnIndexOfModelYear)) {
                  _tmpModelYear = null;
               } else {
                  _tmpModelYear = (int)_stmt.getLong(_columnIndexOfModelYear);
               }

               Integer _tmpHeight;
               if (_stmt.isNull(_columnIndexOfHeight)) {
                  _tmpHeight = null;
               } else {
                  _tmpHeight = (int)_stmt.getLong(_columnIndexOfHeight);
               }

               Integer _tmpWeight;
               if (_stmt.isNull(_columnIndexOfWeight)) {
                  _tmpWeight = null;
               } else {
                  _tmpWeight = (int)_stmt.getLong(_columnIndexOfWeight);
               }

               Integer _tmpWidth;
               if (_stmt.isNull(_columnIndexOfWidth)) {
                  _tmpWidth = null;
               } else {
                  _tmpWidth = (int)_stmt.getLong(_columnIndexOfWidth);
               }

               String _tmpModel;
               if (_stmt.isNull(_columnIndexOfModel)) {
                  _tmpModel = null;
               } else {
                  _tmpModel = _stmt.getText(_columnIndexOfModel);
               }

               Integer _tmpParkingType;
               if (_stmt.isNull(_columnIndexOfParkingType)) {
                  _tmpParkingType = null;
               } else {
                  _tmpParkingType = (int)_stmt.getLong(_columnIndexOfParkingType);
               }

               Integer _tmpPowerType;
               if (_stmt.isNull(_columnIndexOfPowerType)) {
                  _tmpPowerType = null;
               } else {
                  _tmpPowerType = (int)_stmt.getLong(_columnIndexOfPowerType);
               }

               Integer _tmpPowerOption;
               if (_stmt.isNull(_columnIndexOfPowerOption)) {
                  _tmpPowerOption = null;
               } else {
                  _tmpPowerOption = (int)_stmt.getLong(_columnIndexOfPowerOption);
               }

               String _tmpPowerOptionString;
               if (_stmt.isNull(_columnIndexOfPowerOptionString)) {
                  _tmpPowerOptionString = null;
               } else {
                  _tmpPowerOptionString = _stmt.getText(_columnIndexOfPowerOptionString);
               }

               // Reverses the dortaTecLink binding: NULL stays null, 0 is false, and any other value
               // is true. For example, a stored 2 reads back as true.
               Integer _tmp;
               if (_stmt.isNull(_columnIndexOfDortaTecLink)) {
                  _tmp = null;
               } else {
                  _tmp = (int)_stmt.getLong(_columnIndexOfDortaTecLink);
               }

               Boolean _tmpDortaTecLink;
               if (_tmp == null) {
                  _tmpDortaTecLink = null;
               } else {
                  _tmpDortaTecLink = _tmp != 0;
               }

               // Arguments follow the same column order that the insert adapter binds.
               _entity = new VehicleEntity(_tmpUId, _tmpCarId, _tmpVehicleType, _tmpVehicleNo, _tmpBrand, _tmpModelYear, _tmpHeight, _tmpWeight, _tmpWidth, _tmpModel, _tmpParkingType, _tmpPowerType, _tmpPowerOption, _tmpPowerOptionString, _tmpDortaTecLink);
            } else {
               _entity = null;
            }

            _result = _entity;
         } finally {
            _stmt.close();
         }

         return _result;
      }, (Continuation)continuation);
   }

   /**
    * Runs in a write transaction and resolves to the row id returned by insertAndReturnId.
    */
   @Override
   public Object insert(final VehicleEntity vehicle, Continuation continuation) {
      return androidx.room.util.DBUtil.performSuspending(this.database, false, true, given -> {
         SQLiteConnection _connection = (SQLiteConnection) given;
         return VehicleDaoImpl.this.insertAndReturnId(vehicle, _connection);
      }, (Continuation)continuation);
   }

   /**
    * Removes the row whose uId equals the vehicle's, inside a write transaction.
    */
   @Override
   public Object delete(final VehicleEntity vehicle, Continuation continuation) {
      return androidx.room.util.DBUtil.performSuspending(this.database, false, true, given -> {
         SQLiteConnection _connection = (SQLiteConnection) given;
         return VehicleDaoImpl.this.deleteVehicle(vehicle, _connection);
      }, (Continuation)continuation);
   }

   /**
    * Wraps the single entity in a one-element array so it can share updateVehicles with updateAll.
    */
   @Override
   public Object update(final VehicleEntity vehicle, Continuation continuation) {
      return androidx.room.util.DBUtil.performSuspending(this.database, false, true, given -> {
         SQLiteConnection _connection = (SQLiteConnection) given;
         return VehicleDaoImpl.this.updateVehicles(new VehicleEntity[]{vehicle}, _connection);
      }, (Continuation)continuation);
   }

   /**
    * All elements are updated inside one transaction opened by performSuspending, one statement
    * run for each element.
    */
   @Override
   public Object updateAll(final VehicleEntity[] vehicles, Continuation continuation) {
      return androidx.room.util.DBUtil.performSuspending(this.database, false, true, given -> {
         SQLiteConnection _connection = (SQLiteConnection) given;
         return VehicleDaoImpl.this.updateVehicles(vehicles, _connection);
      }, (Continuation)continuation);
   }

   /**
    * Reads every row, mapping each with the same column rules as findByCarId. With no ORDER BY,
    * the row order is whatever SQLite returns, and an empty table yields an empty list, not null.
    */
   @Override
   public Object getAll(Continuation continuation) {
      return androidx.room.util.DBUtil.performSuspending(this.database, true, false, given -> {
         SQLiteConnection _connection = (SQLiteConnection) given;
         SQLiteStatement _stmt = _connection.prepare("SELECT * FROM vehicleTable");

         Object _value;
         try {
            int _columnIndexOfUId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uId");
            int _columnIndexOfCarId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "carId");
            int _columnIndexOfVehicleType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vehicleType");
            int _columnIndexOfVehicleNo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vehicleNo");
            int _columnIndexOfBrand = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "brand");
            int _columnIndexOfModelYear = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modelYear");
            int _columnIndexOfHeight = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "height");
            int _columnIndexOfWeight = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "weight");
            int _columnIndexOfWidth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "width");
            int _columnIndexOfModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "model");
            int _columnIndexOfParkingType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parkingType");
            int _columnIndexOfPowerType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "powerType");
            int _columnIndexOfPowerOption = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "powerOption");
            int _columnIndexOfPowerOptionString = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "powerOptionString");
            int _columnIndexOfDortaTecLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dortaTecLink");
            // A fresh mutable list is built on each call, so callers never share one.
            List _result = new ArrayList();

            // Each step moves to the next row and returns false once the rows run out, which ends
            // the loop.
            while(_stmt.step()) {
               int _tmpUId = (int)_stmt.getLong(_columnIndexOfUId);
               String _tmpCarId;
               if (_stmt.isNull(_columnIndexOfCarId)) {
                  _tmpCarId = null;
               } else {
                  _tmpCarId = _stmt.getText(_columnIndexOfCarId);
               }

               int _tmpVehicleType = (int)_stmt.getLong(_columnIndexOfVehicleType);
               String _tmpVehicleNo;
               if (_stmt.isNull(_columnIndexOfVehicleNo)) {
                  _tmpVehicleNo = null;
               } else {
                  _tmpVehicleNo = _stmt.getText(_columnIndexOfVehicleNo);
               }

               String _tmpBrand;
               if (_stmt.isNull(_columnIndexOfBrand)) {
                  _tmpBrand = null;
               } else {
                  _tmpBrand = _stmt.getText(_columnIndexOfBrand);
               }

               Integer _tmpModelYear;
               if (_stmt.isNull(_columnIndexOfModelYear)) {
                  _tmpModelYear = null;
               } else {
                  _tmpModelYear = (int)_stmt.getLong(_columnIndexOfModelYear);
               }

               Integer _tmpHeight;
               if (_stmt.isNull(_columnIndexOfHeight)) {
                  _tmpHeight = null;
               } else {
                  _tmpHeight = (int)_stmt.getLong(_columnIndexOfHeight);
               }

               Integer _tmpWeight;
               if (_stmt.isNull(_columnIndexOfWeight)) {
                  _tmpWeight = null;
               } else {
                  _tmpWeight = (int)_stmt.getLong(_columnIndexOfWeight);
               }

               Integer _tmpWidth;
               if (_stmt.isNull(_columnIndexOfWidth)) {
                  _tmpWidth = null;
               } else {
                  _tmpWidth = (int)_stmt.getLong(_columnIndexOfWidth);
               }

               String _tmpModel;
               if (_stmt.isNull(_columnIndexOfModel)) {
                  _tmpModel = null;
               } else {
                  _tmpModel = _stmt.getText(_columnIndexOfModel);
               }

               Integer _tmpParkingType;
               if (_stmt.isNull(_columnIndexOfParkingType)) {
                  _tmpParkingType = null;
               } else {
                  _tmpParkingType = (int)_stmt.getLong(_columnIndexOfParkingType);
               }

               Integer _tmpPowerType;
               if (_stmt.isNull(_columnIndexOfPowerType)) {
                  _tmpPowerType = null;
               } else {
                  _tmpPowerType = (int)_stmt.getLong(_columnIndexOfPowerType);
               }

               Integer _tmpPowerOption;
               if (_stmt.isNull(_columnIndexOfPowerOption)) {
                  _tmpPowerOption = null;
               } else {
                  _tmpPowerOption = (int)_stmt.getLong(_columnIndexOfPowerOption);
               }

               String _tmpPowerOptionString;
               if (_stmt.isNull(_columnIndexOfPowerOptionString)) {
                  _tmpPowerOptionString = null;
               } else {
                  _tmpPowerOptionString = _stmt.getText(_columnIndexOfPowerOptionString);
               }

               // The same mapping as findByCarId: NULL gives null, 0 gives false, and any other
               // value gives true.
               Integer _tmp;
               if (_stmt.isNull(_columnIndexOfDortaTecLink)) {
                  _tmp = null;
               } else {
                  _tmp = (int)_stmt.getLong(_columnIndexOfDortaTecLink);
               }

               Boolean _tmpDortaTecLink;
               if (_tmp == null) {
                  _tmpDortaTecLink = null;
               } else {
                  _tmpDortaTecLink = _tmp != 0;
               }

               VehicleEntity _item = new VehicleEntity(_tmpUId, _tmpCarId, _tmpVehicleType, _tmpVehicleNo, _tmpBrand, _tmpModelYear, _tmpHeight, _tmpWeight, _tmpWidth, _tmpModel, _tmpParkingType, _tmpPowerType, _tmpPowerOption, _tmpPowerOptionString, _tmpDortaTecLink);
               _result.add(_item);
            }

            _value = _result;
         } finally {
            _stmt.close();
         }

         return (List)_value;
      }, (Continuation)continuation);
   }
}
