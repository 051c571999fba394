package app.vehicle.db;

import app.vehicle.model.VehicleEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import p5.e_2;
import p5.g_2;
import p5.w_2;

import u5.j_2;

import x5.b_2;
import x5.d_2;

/**
 * Maps vehicleTable rows to and from VehicleEntity. The insert, delete and update adapters each
 * hold the SQL text and the parameter binding for one entity.
 */
public final class VehicleDaoImpl implements VehicleDao {
   private final w_2 database;
   private final g_2 insertAdapter;
   private final e_2 deleteAdapter;
   private final e_2 updateAdapter;

   public VehicleDaoImpl(w_2 database) {
      this.database = database;
      // Binds all 15 columns in the order the INSERT lists them, so parameter n matches the n-th
      // column name. Adding a column means changing the SQL and every index after it.
      this.insertAdapter = new g_2() {
         @Override
         protected void a(d_2 statement, Object value) {
            bindEntity(statement, (VehicleEntity) value);
         }

         @Override
         protected String b() {
            // OR REPLACE makes an insert with an existing key overwrite that row. nullif(?, 0)
            // stores a uId of 0 as NULL; for example, an entity built with uId 0 is inserted with
            // NULL in the uId column.
            return "INSERT OR REPLACE INTO `vehicleTable` (`uId`,`carId`,`vehicleType`,`vehicleNo`,`brand`,`modelYear`,`height`,`weight`,`width`,`model`,`parkingType`,`powerType`,`powerOption`,`powerOptionString`,`dortaTecLink`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         protected void bindEntity(d_2 statement, VehicleEntity value) {
            // uId and vehicleType are bound with no null check. Every other column is nullable and
            // is bound as NULL when its getter returns null.
            statement.h(1, value.getUId());
            if (value.getCarId() == null) {
               statement.i(2);
            } else {
               statement.A(2, value.getCarId());
            }

            statement.h(3, value.getVehicleType());
            if (value.getVehicleNo() == null) {
               statement.i(4);
            } else {
               statement.A(4, value.getVehicleNo());
            }

            if (value.getBrand() == null) {
               statement.i(5);
            } else {
               statement.A(5, value.getBrand());
            }

            if (value.getModelYear() == null) {
               statement.i(6);
            } else {
               statement.h(6, value.getModelYear());
            }

            if (value.getHeight() == null) {
               statement.i(7);
            } else {
               statement.h(7, value.getHeight());
            }

            if (value.getWeight() == null) {
               statement.i(8);
            } else {
               statement.h(8, value.getWeight());
            }

            if (value.getWidth() == null) {
               statement.i(9);
            } else {
               statement.h(9, value.getWidth());
            }

            if (value.getModel() == null) {
               statement.i(10);
            } else {
               statement.A(10, value.getModel());
            }

            if (value.getParkingType() == null) {
               statement.i(11);
            } else {
               statement.h(11, value.getParkingType());
            }

            if (value.getPowerType() == null) {
               statement.i(12);
            } else {
               statement.h(12, value.getPowerType());
            }

            if (value.getPowerOption() == null) {
               statement.i(13);
            } else {
               statement.h(13, value.getPowerOption());
            }

            if (value.getPowerOptionString() == null) {
               statement.i(14);
            } else {
               statement.A(14, value.getPowerOptionString());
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
               statement.i(15);
            } else {
               statement.h(15, dortaTecLinkValue);
            }

         }
      };
      // Binds only the key, so only the row with this uId is removed. No row is removed when none
      // matches.
      this.deleteAdapter = new e_2() {
         @Override
         protected void a(d_2 statement, Object value) {
            bindEntity(statement, (VehicleEntity) value);
         }

         @Override
         protected String b() {
            return "DELETE FROM `vehicleTable` WHERE `uId` = ?";
         }

         protected void bindEntity(d_2 statement, VehicleEntity value) {
            statement.h(1, value.getUId());
         }
      };
      // Uses the same binding as the insert for positions 1 to 15, then binds uId again at
      // position 16 for the WHERE clause.
      this.updateAdapter = new e_2() {
         @Override
         protected void a(d_2 statement, Object value) {
            bindEntity(statement, (VehicleEntity) value);
         }

         @Override
         protected String b() {
            // OR ABORT fails the statement on a constraint conflict instead of replacing rows. A
            // row with no matching uId is left untouched.
            return "UPDATE OR ABORT `vehicleTable` SET `uId` = ?,`carId` = ?,`vehicleType` = ?,`vehicleNo` = ?,`brand` = ?,`modelYear` = ?,`height` = ?,`weight` = ?,`width` = ?,`model` = ?,`parkingType` = ?,`powerType` = ?,`powerOption` = ?,`powerOptionString` = ?,`dortaTecLink` = ? WHERE `uId` = ?";
         }

         protected void bindEntity(d_2 statement, VehicleEntity value) {
            statement.h(1, value.getUId());
            if (value.getCarId() == null) {
               statement.i(2);
            } else {
               statement.A(2, value.getCarId());
            }

            statement.h(3, value.getVehicleType());
            if (value.getVehicleNo() == null) {
               statement.i(4);
            } else {
               statement.A(4, value.getVehicleNo());
            }

            if (value.getBrand() == null) {
               statement.i(5);
            } else {
               statement.A(5, value.getBrand());
            }

            if (value.getModelYear() == null) {
               statement.i(6);
            } else {
               statement.h(6, value.getModelYear());
            }

            if (value.getHeight() == null) {
               statement.i(7);
            } else {
               statement.h(7, value.getHeight());
            }

            if (value.getWeight() == null) {
               statement.i(8);
            } else {
               statement.h(8, value.getWeight());
            }

            if (value.getWidth() == null) {
               statement.i(9);
            } else {
               statement.h(9, value.getWidth());
            }

            if (value.getModel() == null) {
               statement.i(10);
            } else {
               statement.A(10, value.getModel());
            }

            if (value.getParkingType() == null) {
               statement.i(11);
            } else {
               statement.h(11, value.getParkingType());
            }

            if (value.getPowerType() == null) {
               statement.i(12);
            } else {
               statement.h(12, value.getPowerType());
            }

            if (value.getPowerOption() == null) {
               statement.i(13);
            } else {
               statement.h(13, value.getPowerOption());
            }

            if (value.getPowerOptionString() == null) {
               statement.i(14);
            } else {
               statement.A(14, value.getPowerOptionString());
            }

            Integer dortaTecLinkValue;
            if (value.getDortaTecLink() == null) {
               dortaTecLinkValue = null;
            } else {
               dortaTecLinkValue = value.getDortaTecLink() ? 1 : 0;
            }

            if (dortaTecLinkValue == null) {
               statement.i(15);
            } else {
               statement.h(15, dortaTecLinkValue);
            }

            // Position 16 is the WHERE uId. It takes the same value as position 1, so the key of
            // the row is not changed.
            statement.h(16, value.getUId());
         }
      };
   }

   /**
    * Returns the shared immutable empty list. Adding to it throws UnsupportedOperationException.
    */
   public static List getEmptyList() {
      return Collections.EMPTY_LIST;
   }

   private Unit updateVehicles(VehicleEntity[] vehicleEntity, b_2 connection) {
      this.updateAdapter.d(connection, vehicleEntity);
      return Unit.INSTANCE;
   }

   private Unit deleteVehicle(VehicleEntity vehicleEntity, b_2 connection) {
      this.deleteAdapter.c(connection, vehicleEntity);
      return Unit.INSTANCE;
   }

   private Long insertAndReturnId(VehicleEntity vehicleEntity, b_2 connection) {
      return this.insertAdapter.e(connection, vehicleEntity);
   }

   /**
    * Removes every row of vehicleTable with one statement.
    */
   @Override
   public Object clearAll(Continuation continuation) {
      return u5.b_2.f(this.database, false, true, given -> {
         b_2 _connection = (b_2) given;
         d_2 _stmt = _connection.G0("DELETE FROM vehicleTable");

         Unit _result;
         try {
            _stmt.D0();
            _result = Unit.INSTANCE;
         } finally {
            // Closed in finally, so the statement is released even if running it throws.
            _stmt.close();
         }

         return _result;
      }, (Continuation)continuation);
   }

   /**
    * Returns the first row whose carId matches, or null when no row does.
    */
   @Override
   public Object findByCarId(final String carId, Continuation continuation) {
      return u5.b_2.f(this.database, true, false, given -> {
         b_2 _connection = (b_2) given;
         // LIKE makes % and _ in carId act as wildcards, so more than one row can match. Only the
         // first one is read.
         d_2 _stmt = _connection.G0("SELECT * FROM vehicleTable WHERE carId LIKE ?");

         VehicleEntity _result;
         try {
            // A null carId binds NULL. LIKE NULL matches no row, so the result is null.
            if (carId == null) {
               _stmt.i(1);
            } else {
               _stmt.A(1, carId);
            }

            int _columnIndexOfUId = j_2.c(_stmt, "uId");
            int _columnIndexOfCarId = j_2.c(_stmt, "carId");
            int _columnIndexOfVehicleType = j_2.c(_stmt, "vehicleType");
            int _columnIndexOfVehicleNo = j_2.c(_stmt, "vehicleNo");
            int _columnIndexOfBrand = j_2.c(_stmt, "brand");
            int _columnIndexOfModelYear = j_2.c(_stmt, "modelYear");
            int _columnIndexOfHeight = j_2.c(_stmt, "height");
            int _columnIndexOfWeight = j_2.c(_stmt, "weight");
            int _columnIndexOfWidth = j_2.c(_stmt, "width");
            int _columnIndexOfModel = j_2.c(_stmt, "model");
            int _columnIndexOfParkingType = j_2.c(_stmt, "parkingType");
            int _columnIndexOfPowerType = j_2.c(_stmt, "powerType");
            int _columnIndexOfPowerOption = j_2.c(_stmt, "powerOption");
            int _columnIndexOfPowerOptionString = j_2.c(_stmt, "powerOptionString");
            int _columnIndexOfDortaTecLink = j_2.c(_stmt, "dortaTecLink");
            VehicleEntity _entity;
            // Steps once, so any rows after the first match are ignored.
            if (_stmt.D0()) {
               // uId and vehicleType are read without a null check. The long is narrowed to int,
               // so a value outside the int range wraps.
               int _tmpUId = (int)_stmt.getLong(_columnIndexOfUId);
               String _tmpCarId;
               if (_stmt.isNull(_columnIndexOfCarId)) {
                  _tmpCarId = null;
               } else {
                  _tmpCarId = _stmt.t0(_columnIndexOfCarId);
               }

               int _tmpVehicleType = (int)_stmt.getLong(_columnIndexOfVehicleType);
               String _tmpVehicleNo;
               if (_stmt.isNull(_columnIndexOfVehicleNo)) {
                  _tmpVehicleNo = null;
               } else {
                  _tmpVehicleNo = _stmt.t0(_columnIndexOfVehicleNo);
               }

               String _tmpBrand;
               if (_stmt.isNull(_columnIndexOfBrand)) {
                  _tmpBrand = null;
               } else {
                  _tmpBrand = _stmt.t0(_columnIndexOfBrand);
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
                  _tmpModel = _stmt.t0(_columnIndexOfModel);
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
                  _tmpPowerOptionString = _stmt.t0(_columnIndexOfPowerOptionString);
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

               _entity = new VehicleEntity(_tmpUId, _tmpCarId, _tmpVehicleType, _tmpVehicleNo, _tmpBrand, _tmpModelYear, _tmpHeight, _tmpWeight, _tmpWidth, _tmpModel, _tmpParkingType, _tmpPowerType, _tmpPowerOption, _tmpPowerOptionString, _tmpDortaTecLink);
            } else {
               _entity = null;
            }

            _result = _entity;
         } finally {
            // Closed in finally, so the statement is released even when reading a row throws.
            _stmt.close();
         }

         return _result;
      }, (Continuation)continuation);
   }

   @Override
   public Object delete(final VehicleEntity vehicle, Continuation continuation) {
      return u5.b_2.f(this.database, false, true, given -> {
         b_2 _connection = (b_2) given;
         return VehicleDaoImpl.this.insertAndReturnId(vehicle, _connection);
      }, (Continuation)continuation);
   }

   @Override
   public Object update(final VehicleEntity vehicle, Continuation continuation) {
      return u5.b_2.f(this.database, false, true, given -> {
         b_2 _connection = (b_2) given;
         return VehicleDaoImpl.this.deleteVehicle(vehicle, _connection);
      }, (Continuation)continuation);
   }

   @Override
   public Object updateAll(final VehicleEntity[] vehicles, Continuation continuation) {
      return u5.b_2.f(this.database, false, true, given -> {
         b_2 _connection = (b_2) given;
         return VehicleDaoImpl.this.updateVehicles(vehicles, _connection);
      }, (Continuation)continuation);
   }

   /**
    * Returns every row as a list in the order the query yields them. An empty table gives an empty
    * list, never null.
    */
   @Override
   public Object getAll(Continuation continuation) {
      return u5.b_2.f(this.database, true, false, given -> {
         b_2 _connection = (b_2) given;
         d_2 _stmt = _connection.G0("SELECT * FROM vehicleTable");

         Object _value;
         try {
            int _columnIndexOfUId = j_2.c(_stmt, "uId");
            int _columnIndexOfCarId = j_2.c(_stmt, "carId");
            int _columnIndexOfVehicleType = j_2.c(_stmt, "vehicleType");
            int _columnIndexOfVehicleNo = j_2.c(_stmt, "vehicleNo");
            int _columnIndexOfBrand = j_2.c(_stmt, "brand");
            int _columnIndexOfModelYear = j_2.c(_stmt, "modelYear");
            int _columnIndexOfHeight = j_2.c(_stmt, "height");
            int _columnIndexOfWeight = j_2.c(_stmt, "weight");
            int _columnIndexOfWidth = j_2.c(_stmt, "width");
            int _columnIndexOfModel = j_2.c(_stmt, "model");
            int _columnIndexOfParkingType = j_2.c(_stmt, "parkingType");
            int _columnIndexOfPowerType = j_2.c(_stmt, "powerType");
            int _columnIndexOfPowerOption = j_2.c(_stmt, "powerOption");
            int _columnIndexOfPowerOptionString = j_2.c(_stmt, "powerOptionString");
            int _columnIndexOfDortaTecLink = j_2.c(_stmt, "dortaTecLink");
            List _result = new ArrayList();

            // Each row becomes one VehicleEntity, converted the same way as in findByCarId.
            while(_stmt.D0()) {
               int _tmpUId = (int)_stmt.getLong(_columnIndexOfUId);
               String _tmpCarId;
               if (_stmt.isNull(_columnIndexOfCarId)) {
                  _tmpCarId = null;
               } else {
                  _tmpCarId = _stmt.t0(_columnIndexOfCarId);
               }

               int _tmpVehicleType = (int)_stmt.getLong(_columnIndexOfVehicleType);
               String _tmpVehicleNo;
               if (_stmt.isNull(_columnIndexOfVehicleNo)) {
                  _tmpVehicleNo = null;
               } else {
                  _tmpVehicleNo = _stmt.t0(_columnIndexOfVehicleNo);
               }

               String _tmpBrand;
               if (_stmt.isNull(_columnIndexOfBrand)) {
                  _tmpBrand = null;
               } else {
                  _tmpBrand = _stmt.t0(_columnIndexOfBrand);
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
                  _tmpModel = _stmt.t0(_columnIndexOfModel);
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
                  _tmpPowerOptionString = _stmt.t0(_columnIndexOfPowerOptionString);
               }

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
            // Closed in finally, so the statement is released even when reading a row throws.
            _stmt.close();
         }

         return (List)_value;
      }, (Continuation)continuation);
   }
}
