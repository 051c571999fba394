package app.rx.internal;

import java.util.concurrent.atomic.AtomicReference;

import app.rx.CompositeThrowable;

public abstract class ExceptionHelper {

    // marker stored once the reference is terminated
    public static final Throwable TERMINATED = new TerminatedException();


    // atomically adds the given throwable to the reference
    //  if the reference is not in terminated state.
    public static boolean addThrowable(AtomicReference ref, Throwable ex) {
        while (true) {
            Throwable current = (Throwable) ref.get();

            if (current == TERMINATED) {
                return false;
            }

            Throwable update;

            // no error stored yet: store the given throwable as is
            if (current == null) {
                update = ex;
            } else {
                // A second error nests the stored one with the new one, so repeated adds build
                // nested composites.
                update = new CompositeThrowable(current, ex);
            }
            // Fails if another thread changed the reference since get; the loop then rereads and
            // retries.
            if (ref.compareAndSet(current, update)) {
                return true;
            }
        }
    }

    // atomically swaps in the terminated marker and returns the previous value
    public static Throwable terminate(AtomicReference ref) {
        Throwable ex = (Throwable) ref.get();
        // The read first skips a write when already terminated.
        if (ex != TERMINATED) {
            // Returns null if nothing was stored; a second terminate returns TERMINATED itself, so
            // callers compare against it.
            ex = (Throwable) ref.getAndSet(TERMINATED);
        }

        return ex;
    }

    // throws errors, returns runtime exceptions as is,
    //  and wraps anything else in a runtime exception
    public static RuntimeException wrapOrThrow(Throwable ex) {
        if (ex instanceof Error) {
            throw (Error) ex;
        }

        if (ex instanceof RuntimeException) {
            return (RuntimeException) ex;
        }

        return new RuntimeException(ex);
    }

    /**
     * Created once as a shared marker, so a stack trace would only point at class initialisation.
     */
    static final class TerminatedException extends Throwable {
        TerminatedException() {
            super("No further exceptions");
        }

        @Override
        public Throwable fillInStackTrace() {
            // no stack trace is captured
            return this;
        }
    }
}
