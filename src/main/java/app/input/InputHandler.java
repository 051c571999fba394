/*
 * Routes map input to one of two lazily created handlers, chosen by the current mode: touch
 * gestures go to a TouchHandler and rotary gestures to a ScrollTouchHandler. onTouchStart and
 * setRotaryMode switch that mode, and dispatchScroll reads it on each event. Scroll distances go
 * separately to a ScrollSensitivity, and the first step of a run also triggers its onStart.
 */
package app.input;

import android.graphics.Rect;

import app.navi2.NaviBridge;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;

public final class InputHandler {
    private final ScrollSensitivity scrollSensitivity;

    private InputMode mode = InputMode.TOUCH;
    private final Lazy touchHandler;
    private final Lazy rotaryHandler;
    // Distance of the previous scroll step; 0 until the first step arrives.
    private float lastDistance;

    public InputHandler() {
        this.scrollSensitivity = new ScrollSensitivity();
        // Each handler is built on its first getValue, so a mode that is never used never creates
        // its handler.
        this.touchHandler = LazyKt.lazy(InputHandler::createTouchHandler);
        this.rotaryHandler = LazyKt.lazy(InputHandler::createRotaryHandler);
    }

    private ScrollTouchHandler getRotaryHandler() {
        return (ScrollTouchHandler) this.rotaryHandler.getValue();
    }

    private TouchHandler getTouchHandler() {
        return (TouchHandler) this.touchHandler.getValue();
    }

    private void dispatchRotary(Rect mainMapBounds, float x, float y) {
        this.getRotaryHandler().onGesture(mainMapBounds, x, y);
    }

    private void dispatchTouch(Rect mainMapBounds, float x, float y) {
        // start returns at once while a session is tracking, so only the first event of a gesture
        // opens a session; every event is then passed to onMove.
        this.getTouchHandler().start(mainMapBounds, x, y);
        this.getTouchHandler().onMove(mainMapBounds, x, y);
    }

    private static ScrollTouchHandler createRotaryHandler() {
        return new ScrollTouchHandler();
    }

    private static TouchHandler createTouchHandler() {
        return new TouchHandler();
    }

    public final void onTouchStart(Rect mainMapBounds) {
        this.mode = InputMode.TOUCH;
        this.getTouchHandler().updateCenter(mainMapBounds);
    }

    public final void onDragEnd(float x, float y) {
    }

    public final void onScroll(float x, float y, float distance) {
        // A zero value marks the first step; if callers pass a distance of 0, every call counts as
        // a first step again.
        if (this.lastDistance == 0.0F) {
            this.scrollSensitivity.onStart(x, y);
            this.lastDistance = distance;
        }

        this.scrollSensitivity.applyScroll(x, y, distance);
        this.lastDistance = distance;
    }

    public final void dispatchScroll(Rect mainMapBounds, float x, float y) {
        switch (this.mode) {
            case TOUCH -> this.dispatchTouch(mainMapBounds, x, y);
            case ROTARY -> this.dispatchRotary(mainMapBounds, x, y);
            default -> throw new NoWhenBranchMatchedException();
        }
    }

    public final void setRotaryMode(boolean resetPivot) {
        this.mode = InputMode.ROTARY;
        NaviBridge.setPanning(resetPivot);
        // Panning is set to the same flag either way, but centre movement is paused only when
        // resetPivot is true.
        if (resetPivot) {
            NaviBridge.pauseMoveCenter();
            return;
        }
    }
}
