/*
 * Wraps a head-unit destination in a ResumeNavigationScreen.DisplayData; create passes the point
 * unchanged to a private helper that only calls the DisplayData constructor.
 */
package app.car.screen;

import com.tortafen.car.navigation.car.screen.ResumeNavigationScreen;
import com.tortafen.model.TargetPoint;

public abstract class ResumeNavigationFactory {
    public static final ResumeNavigationScreen.DisplayData create(TargetPoint headUnitDestPos) {
        return createDisplayData(headUnitDestPos);
    }

    private static final ResumeNavigationScreen.DisplayData createDisplayData(TargetPoint targetPoint) {
        return new ResumeNavigationScreen.DisplayData(targetPoint);
    }
}
