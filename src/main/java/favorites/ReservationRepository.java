package favorites;

import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.model.NDB_RESULT_MIX;
import com.tortafen.model.PlaceInfo2;
import com.tortafen.navi.PoiSearch;

import app.history.ReservationDb;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The reservation store. A reservation is keyed by place name, day (create_time, local midnight in
 * ms) and time slot (use_frequency: 0 morning, 1 afternoon, 2 evening); its Tags column holds the
 * server's reservation id. Every call opens and closes the database around its work.
 */
public class ReservationRepository {

    private final ReservationDb db;

    public ReservationRepository(ReservationDb db) {
        this.db = db;
    }

    public boolean isLimitReached() {
        db.openWritable();
        boolean reached = db.getRowCount() >= db.getMaxCount();
        db.close();
        return reached;
    }

    public boolean hasRecord(String name, long time, int slot) {
        db.openWritable();
        boolean exists = db.existsRecord(name, time, slot);
        db.close();
        return exists;
    }

    public boolean deleteRecord(String name, long time, int slot) {
        db.openWritable();
        boolean deleted = db.deleteByKey(name, time, slot);
        db.close();
        return deleted;
    }

    /**
     * Stores a PlaceInfo2 as it is, or an NDB_RESULT through its mixed result with the given type as
     * basic option. Other objects store nothing and give 0.
     */
    public long saveRecord(Object poiObject, int type, long time, int slot, String tags) {
        long id = 0L;
        db.openWritable();
        if (poiObject instanceof PlaceInfo2) {
            id = db.insertRecord((PlaceInfo2) poiObject, time, slot, tags);
        } else if (poiObject instanceof NDB_RESULT) {
            NDB_RESULT_MIX mix = PoiSearch.toResultMix((NDB_RESULT) poiObject);
            id = db.insertFromMix(mix, type, time, slot, tags);
        }
        db.close();
        return id;
    }

    public void markReserved(String name, long time, int slot, String reservationId) {
        db.openWritable();
        db.updateTags(name, time, slot, reservationId);
        db.close();
    }

    /** The stored reservation id, or "" when no reservation matches. */
    public String findReservation(String name, long time, int slot) {
        db.openWritable();
        String id = db.getTagsByKey(name, time, slot);
        db.close();
        return id;
    }

    /** Marks the reservation as used, so it no longer counts as active. */
    public void markSelected(String name, long time, int slot) {
        db.openWritable();
        db.markAsSaved(name, time, slot);
        db.close();
    }

    /** Deletes reservations of days before today. */
    public void cleanupExpired() {
        db.openWritable();
        db.deleteOlderThan(todayStart());
        db.close();
    }

    /** The latest reservation day stored, or 0 when there is none. */
    public long getLatestTime() {
        long latest = 0L;
        for (PlaceInfo2 record : db.getRecordsSince(0L, 0)) {
            latest = Math.max(latest, record.timestamp);
        }
        return latest;
    }

    /** Today's reservations for the current time slot that were not used yet. */
    public ArrayList<PlaceInfo2> getActiveReservations() {
        return db.getUnsavedRecords(todayStart(), currentSlot());
    }

    public ArrayList loadAll() {
        return db.loadAll();
    }

    public List getIds() {
        return db.getIds();
    }

    public void removeItems(List ids) {
        db.openWritable();
        for (Object id : ids) {
            db.deleteById((Long) id);
        }
        db.close();
    }

    public void clearAll() {
        db.openWritable();
        db.deleteAll();
        db.close();
    }

    private static long todayStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    // Slot boundaries as in the reservation lists: afternoon from 12:00, evening from 18:00.
    private static int currentSlot() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= 18 ? 2 : (hour >= 12 ? 1 : 0);
    }
}
