/*
 * Contract for a controller that handles car screen and service lifecycle calls, runs a timer,
 * answers readiness and navigation checks, and exposes three observable state streams. The NavHost
 * it works with is handed in through attachHost.
 */
package app.navigation.auto;

import android.content.Context;

import androidx.car.app.CarContext;

import app.auto.session.UiEvent;
import app.common.MobileAppUiState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.StateFlow;

public interface AutoScreenController {
    /**
     * Fills omitted arguments from a mask. Mask value 4 means secondFlag was left out and becomes
     * false. firstFlag has no default and passes through unchanged, and any non-null superCall is
     * rejected. E.g. mask 4 with secondFlag true ends in startAutoMainActivity(carContext,
     * firstFlag, false).
     */
    public static void startAutoMainActivity$default(AutoScreenController autoScreenController, CarContext carContext, boolean firstFlag, boolean secondFlag, int defaultMask, Object superCall) {
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: startAutoMainActivity");
        }
        if ((defaultMask & 4) != 0) {
            secondFlag = false;
        }
        autoScreenController.startAutoMainActivity(carContext, firstFlag, secondFlag);
    }

    void attachHost(NavHost navHost);

    boolean canNavigate(CarContext carContext);

    boolean isInstalled(Context context);

    void onBindService(CarContext carContext);

    void onConfigChanged();

    void onCreateScreen();

    void onDestroyScreen();

    void onNavigate(CarContext carContext);

    void onPauseScreen();

    void onRefresh(CarContext carContext);

    void onResumeScreen();

    void onRoute(CarContext carContext, String route);

    void onSessionEnd();

    void onSessionStart(CarContext carContext);

    void onStartService(CarContext carContext);

    void onStopService(CarContext carContext);

    void resetTimer();

    void setStatus(String status);

    void startAutoMainActivity(CarContext carContext, boolean firstFlag, boolean secondFlag);

    void stopTimer();

    void startTimer();

    boolean isNavigationReady();

    StateFlow<CarUiState> getTertiaryState();

    boolean isReady(CarContext carContext);

    boolean isTimerRunning();

    void setListener(Function1<Object, Unit> listener);

    boolean isConnected();

    /**
     * This is a SharedFlow, not a StateFlow, so UiEvent values arrive as emissions with no current
     * value to read, unlike the primary and tertiary StateFlow getters.
     */
    SharedFlow<UiEvent> getSecondaryState();

    StateFlow<MobileAppUiState> getPrimaryState();
}
