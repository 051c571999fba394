package app.navi.support;

import app.navi.guidance.PredictDetourInfo;

import kotlinx.coroutines.flow.Flow;

import kotlin.coroutines.Continuation;

/**
 * Control surface for a navigation session: run state, pause, mute, settings and reset.
 */
public interface NaviSession {
    boolean isRunning();

    Flow getStateFlow();

    Object loadSuspend(Continuation<?> cont);

    void stop();

    boolean isPaused();

    void setPaused(boolean paused);

    PredictDetourInfo getSettings();

    void setMuted(boolean muted);

    void reset();
}
