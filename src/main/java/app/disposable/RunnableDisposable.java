/*
 * Wraps a Runnable in a ReferenceDisposable so that disposing runs it. The Runnable is the held
 * reference, and it is handed back to onDisposed.
 */
package app.disposable;

final class RunnableDisposable extends ReferenceDisposable {

    RunnableDisposable(Runnable r) {
        super(r);
    }

    @Override
    protected void onDisposed(Object run) {
        execute((Runnable)run);
    }

    protected void execute(Runnable run) {
        run.run();
    }

    @Override
    public String toString() {
        // Reports the disposed flag together with the currently held reference.
        return "RunnableDisposable(disposed=" + isDisposed() + ", " + String.valueOf((Object) get()) + ")";
    }
}
