/*
 * Writes four data sources straight into the matching fields of a UIDemoActivity, one static
 * setter per field, so the activity's dependencies can be set from outside it. Each setter only
 * assigns the value it is given and does no checks.
 */
package app.demo.compose;

import com.tortafen.ui.demo.UIDemoActivity;

import app.plan.detail.MyTripDetailLocalDataSource;
import app.plan.detail.MyTripListLocalDataSource;
import app.plan.detail.TripListLocalSource;
import app.plan.detail.TripRepository;

public abstract class DemoActivityFieldSetter {
    public static void setMyTripDetailLocalDataSource(UIDemoActivity activity, MyTripDetailLocalDataSource src) {
        activity.myTripDetailLocalDataSource = src;
    }

    public static void setMyTripLocalDataSource(UIDemoActivity activity, MyTripListLocalDataSource src) {
        activity.myTripLocalDataSource = src;
    }

    public static void setSuggestedTripDetailLocalDataSource(UIDemoActivity activity, TripRepository src) {
        activity.suggestedTripDetailLocalDataSource = src;
    }

    public static void setSuggestedTripLocalDataSource(UIDemoActivity activity, TripListLocalSource src) {
        activity.suggestedTripLocalDataSource = src;
    }
}
