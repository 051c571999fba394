/*
 * Factory helpers that return either a shared empty disposable or one that runs a given Runnable
 * when disposed.
 */
package app.disposable;

import disposables.EmptyDisposable;

import util.ObjectHelper;

public abstract class Disposables {
    public static Disposable empty() {
        return EmptyDisposable.INSTANCE;
    }

    public static Disposable fromRunnable(Runnable run) {
        // A null Runnable is rejected here, at creation, rather than later when the disposable is
        // disposed.
        ObjectHelper.requireNonNull(run, "run is null");
        return new RunnableDisposable(run);
    }
}
