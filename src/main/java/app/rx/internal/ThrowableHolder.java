/*
 * An AtomicReference of accumulated errors that passes add and terminate straight to
 * ExceptionHelper.
 */
package app.rx.internal;

import java.util.concurrent.atomic.AtomicReference;

public final class ThrowableHolder extends AtomicReference {
    public boolean addThrowable(Throwable value) {
        return ExceptionHelper.addThrowable(this, value);
    }

    public Throwable terminate() {
        return ExceptionHelper.terminate(this);
    }
}
