/*
 * Sends each scroll step to NaviBridge as a scale call between beginRotate and endRotate; the
 * factor is 10 only when distance is exactly 2.0, and 1 otherwise.
 */
package app.input;

import app.navi2.NaviBridge;

public final class ScrollSensitivity {
    private final float threshold = 2.0F;

    public final void applyScroll(float x, float y, float distance) {
        NaviBridge.beginRotate((int) x, (int) y);
        float threshold = this.threshold;
        NaviBridge.onScale(distance, distance == threshold ? 10.0F : 1.0F);
        NaviBridge.endRotate();
    }

    public final void onStart(float x, float y) {
    }
}
