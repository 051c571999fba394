/*
 * Static helpers for group destinations. One builds a TripToPoiBundle from a group's goal; the
 * other reads a selected destination back out of a result Intent and passes it to a callback.
 */
package app.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.group.model.GroupInfo;
import app.trip.state.TripToPoiBundle;
import com.tortafen.ui.info.SimplifyPoiInfo;

public abstract class GroupIntentKt {
    public static final void dispatchGroupDestination(Intent data, Function1<? super SimplifyPoiInfo, Unit> callback) {
        deliverDestination(data, callback);
    }

    public static final TripToPoiBundle buildGroupDestination(GroupInfo group, String address, Bundle state) {
        return createDestinationInfo(group, address, state);
    }

    /**
     * A null goal name becomes empty, the poi id is always empty, and the two leading ints are
     * zero.
     */
    private static final TripToPoiBundle createDestinationInfo(GroupInfo group, String address, Bundle state) {
        String name = group.getGoalName();
        if (name == null) {
            name = "";
        }

        double lat = group.getGoalLat();
        double lon = group.getGoalLon();
        String ubcode = group.getUbcode();
        String poiId = "";
        return new TripToPoiBundle(0, 0, name, "", "", lat, lon, ubcode, poiId, address, state);
    }

    /**
     * Calls back at most once, and only when the Intent sets isSelectBack and holds a
     * SimplifyPoiInfo under group_destination. From API 33 the typed getParcelableExtra is used;
     * older releases read an untyped Parcelable and drop it unless it is a SimplifyPoiInfo.
     */
    private static final void deliverDestination(Intent data, Function1<? super SimplifyPoiInfo, Unit> callback) {
        if (!hasSelectBackExtra(data)) return;

        SimplifyPoiInfo destination = null;
        if (data != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                destination = data.getParcelableExtra("group_destination", SimplifyPoiInfo.class);
            } else {
                Parcelable parcel = data.getParcelableExtra("group_destination");
                if (!(parcel instanceof SimplifyPoiInfo)) parcel = null;
                destination = (SimplifyPoiInfo) parcel;
            }
        }

        if (destination == null) return;
        callback.invoke(destination);
    }

    /**
     * A null Intent or an absent flag counts as false.
     */
    private static final boolean hasSelectBackExtra(Intent intent) {
        if (intent == null) return false;
        return intent.getBooleanExtra("isSelectBack", false);
    }
}
