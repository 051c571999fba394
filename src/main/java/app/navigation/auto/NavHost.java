/*
 * Host contract that the controller receives through attachHost. It exposes the app object and car
 * screen state, listener add and remove, clearing the session, screen refresh and update, release,
 * showing a dialog built from a NavScreenFactory, and restoring state from a Bundle with a
 * RouteInfo.
 */
package app.navigation.auto;

import android.os.Bundle;

import androidx.car.app.CarContext;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.tortafen.NaviKingApp;
import com.tortafen.car.navigation.car.NavigationState;
import com.tortafen.navi.RouteInfo;

import app.auto.session.NavScreenFactory;

public interface NavHost {
    NaviKingApp getNaviApp();

    void addListener(Function1<? super Bundle, Unit> listener);

    void clearSession();

    NavigationState getCarScreen();

    void release();

    void refreshScreen();

    void updateScreen();

    void removeListener(Function1<? super CarContext, Unit> listener);

    void showDialog(NavScreenFactory navScreenFactory);

    void restoreState(Bundle bundle, boolean restoring, RouteInfo routeInfo);
}
