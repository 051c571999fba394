package app.navi.support;

import app.navi.guidance.PredictDetourInfo;

import kotlinx.coroutines.flow.Flow;

import kotlin.coroutines.Continuation;

/**
 * Offers the same operations as NaviSession, except for setMuted.
 */
public interface NaviSessionView {
    boolean isRunning();

    Flow getStateFlow();

    Object loadSuspend(Continuation<?> cont);

    void stop();

    boolean isPaused();

    void setPaused(boolean paused);

    PredictDetourInfo getSettings();

    void reset();
}
