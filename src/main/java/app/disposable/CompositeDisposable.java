/*
 * Tracks a set of disposables and disposes them together. Once the container is disposed it stays
 * disposed, and anything added later is disposed at once. Each method reads the flag without the
 * lock first, then checks it again inside the lock before touching the set. dispose swaps the set
 * out under the lock and disposes its members outside the lock. Failures are collected and
 * rethrown only after every member has been tried.
 */
package app.disposable;

import app.rx.internal.ExceptionHelper;
import app.rx.internal.OpenHashSet;

import disposables.DisposableContainer;

import exceptions.CompositeException;
import exceptions.Exceptions;

import util.ObjectHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A disposable container that can hold onto multiple other disposables.
 *
 * <p>Note that since a composite is itself disposable, you can put a composite inside
 * another composite, allowing you to make trees out of disposables.
 *
 * <p>If you want to remove disposables earlier from the container, be sure to keep a
 * separate reference to them.
 *
 * <p>Thread-safe.
 */
public final class CompositeDisposable implements Disposable, DisposableContainer {

    /**
     * Created on the first add and set to null on dispose; it is read and written only while
     * holding this object's lock.
     */
    OpenHashSet disposables;

    /**
     * Volatile so the unlocked fast-path checks see a dispose made on another thread.
     */
    volatile boolean disposed;

    @Override
    public boolean delete(Disposable disposable) {
        ObjectHelper.requireNonNull(disposable, "disposables is null");
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }
            OpenHashSet set = disposables;
            // A null set means nothing was ever added. delete only removes the item and never
            // disposes it.
            if (set == null || !set.remove(disposable)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean add(final Disposable disposable) {
        ObjectHelper.requireNonNull(disposable, "disposable is null");
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    OpenHashSet set = disposables;
                    if (set == null) {
                        set = new OpenHashSet();
                        disposables = set;
                    }
                    set.add(disposable);
                    return true;
                }
            }
        }
        // Reached only once the container is disposed. The incoming item is disposed right away
        // and false is returned.
        disposable.dispose();
        return false;
    }


    @Override
    public boolean remove(Disposable disposable) {
        // Disposes the item only if it was actually found in and removed from this container.
        if (delete(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    void disposeAll(OpenHashSet set) {
        if (set == null) {
            return;
        }

        List errors = null;

        // The instanceof check skips nulls and entries that are not Disposable.
        for (Object o : set.keys()) {
            if (o instanceof Disposable) {
                try {
                    ((Disposable)o).dispose();
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    // Non-fatal failures are collected so the remaining members are still
                    // disposed.
                    if (errors == null) {
                        errors = new ArrayList();
                    }
                    errors.add(ex);
                }
            }
        }

        if (errors != null) {
            // A single failure is rethrown through ExceptionHelper; two or more are bundled into
            // one CompositeException.
            if (errors.size() == 1) {
                throw ExceptionHelper.wrapOrThrow((Throwable)errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        OpenHashSet set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            // The flag and the set are swapped together under the lock, so no add can land in the
            // set after this snapshot.
            disposed = true;
            set = disposables;
            disposables = null;
        }

        disposeAll(set);
    }

    public boolean isDisposed() {
        return disposed;
    }
}
