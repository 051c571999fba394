/*
 * Turns a stream of pointer positions into a simulated mouse drag on the map. start opens a
 * session by sending mouse-down at the centre of the bounds, onMove feeds samples to a velocity
 * tracker and moves by the negated velocity, and finish sends mouse-up and clears the tracker. The
 * tracker's tracking flag is the shared state that gates each of these steps.
 */
package app.input;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.SystemClock;

import app.navi2.NaviBridge;

import gesture.Velocity;
import gesture.VelocityTracker2;

public class TouchHandler extends TouchPointTracker {
    private final VelocityTracker2 gestureTracker;

    public TouchHandler() {
        this.gestureTracker = new VelocityTracker2();
    }

    private final Point centerOf(Rect bounds) {
        // Without bounds the centre falls back to (300, 300); for example, bounds 0, 0, 1080, 720
        // give (540, 360).
        if (bounds == null) return new Point(300, 300);

        int cx = (bounds.left + bounds.right) / 2;
        int cy = (bounds.top + bounds.bottom) / 2;
        return new Point(cx, cy);
    }

    private final void beginSession() {
        NaviBridge.setPanning(true);

        Point center = this.centerOf(this.gestureTracker.getBounds());

        // Panning is enabled and centre movement paused before the mouse-down, and tracking is
        // switched on only after it.
        NaviBridge.pauseMoveCenter();
        this.sendMouseDown(center.x, center.y);

        this.gestureTracker.setTracking(true);
    }

    private final void scrollBy(Velocity velocity) {
        this.sendMove(-velocity.getX(), -velocity.getY());
    }

    private final boolean isSignificant(Velocity delta) {
        return Math.abs(delta.getX()) > 1.0F || Math.abs(delta.getY()) > 1.0F;
    }

    public void onMove(Rect bounds, float x, float y) {
        if (this.gestureTracker.isTracking()) {
            this.gestureTracker.setBounds(bounds);

            if (this.gestureTracker.addSample(x, y) != null) {
                Velocity velocity = this.gestureTracker.computeVelocity();

                // The check uses the x and y passed in: the drag continues while either one
                // exceeds 1 in absolute value, and otherwise the session ends.
                if (this.isSignificant(new Velocity(x, y))) {
                    this.scrollBy(velocity);
                } else {
                    this.finish();
                }
            }
        }
    }

    public void finish() {
        Point center = this.centerOf(this.gestureTracker.getBounds());
        this.sendMouseUp(center.x, center.y);

        this.gestureTracker.setTracking(false);
        this.gestureTracker.reset();
    }

    public void start(Rect bounds, float x, float y) {
        if (this.gestureTracker.isTracking()) return;

        this.gestureTracker.reset();
        this.gestureTracker.setLastEventTime(SystemClock.elapsedRealtime());
        this.gestureTracker.setBounds(bounds);

        this.beginSession();
    }
}
