/*
 * Builds object pools by wrapping a SynchronizedPool in ResettingPool, which creates objects on
 * demand and cleans them on return. acquire hands out a stored object or, when the inner pool
 * yields null, a new one from the factory; release resets the object before giving it back to the
 * inner pool. Objects implementing Poolable get their PoolState in-pool flag switched on both
 * paths. createPool pairs a caller's factory with a shared no-op resetter, while createListPool
 * clears each list on release.
 */
package app.pool;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import pool.Pool;
import pool.SynchronizedPool;

/**
 * Helper class for creating pools of objects.
 */
public abstract class Pools {

    /**
     * Wraps any Pool; how many released objects are kept is decided by the inner pool.
     */
    private static class ResettingPool<T> implements Pool<T> {
        private final Pool<T> pool;
        private final Factory<T> factory;
        private final Resetter<T> resetter;

        ResettingPool(Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            T result = pool.acquire();
            // A null here means the inner pool has nothing stored, so a fresh object is built by
            // the factory.
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    result.getClass().toString();
                }
            }
            // The flag is cleared for both reused and new objects, so a Poolable just handed out
            // reads as not in the pool.
            if (result instanceof Poolable) {
                ((Poolable)result).getPoolState().setInPool(false);
            }
            return result;
        }

        @Override
        public boolean release(@NonNull T element) {
            // The element is flagged and reset before the inner pool decides whether to keep it,
            // so this happens even when the inner pool returns false, and that answer is what the
            // caller gets.
            if (element instanceof Poolable) {
                ((Poolable)element).getPoolState().setInPool(true);
            }
            resetter.reset(element);
            return pool.release(element);
        }
    }

    /**
     * @param <T> The type of the object whose state may be maintained.
     */
    public interface Poolable<T> {
        @NonNull
        PoolState getPoolState();
    }

    /**
     * @param <T> The type of object that is managed by the pool.
     */
    public interface Resetter<T> {
        void reset(T object);
    }

    public interface Factory<T> {
        T create();
    }

    /**
     * One raw instance shared by every element type; getNoOpResetter casts it to any T, which
     * works because reset never touches its argument.
     */
    private static final Resetter NO_OP_RESETTER = new Resetter() {
        @Override
        public void reset(Object object) {
            // do nothing.
        }
    };

    private static <T> Pool<T> withNoOpResetter(Pool<T> pool, Factory<T> factory) {
        return newResettingPool(pool, factory, getNoOpResetter());
    }

    private static <T> Pool<T> newResettingPool(Pool<T> pool, Factory<T> factory,
                                                Resetter<T> resetter) {
        return new ResettingPool<>(pool, factory, resetter);
    }

    @SuppressWarnings("unchecked")
    private static <T> Resetter<T> getNoOpResetter() {
        return NO_OP_RESETTER;
    }


    @NonNull
    public static <T> Pool<T> createPool(int size, @NonNull Factory<T> factory) {
        // size goes straight to SynchronizedPool as its capacity, and released objects are
        // returned without any reset.
        final Pool<T> pool = new SynchronizedPool<>(size);
        return withNoOpResetter(pool, factory);
    }

    @NonNull
    public static Pool<List<Object>> createDefaultPool() {
        // Default list pool with capacity 20.
        return createListPool(20);
    }

    @NonNull
    public static Pool<List<Object>> createListPool(int size) {
        return newResettingPool(new SynchronizedPool<List<Object>>(size),
                new Factory<List<Object>>() {
                    @Override
                    public List<Object> create() {
                        return new ArrayList<Object>();
                    }
                },
                new Resetter<List<Object>>() {
                    @Override
                    public void reset(List<Object> object) {
                        // Clearing on release means a list acquired from this pool is empty
                        // whether it was reused or newly created.
                        clearList(object);

                    }

                    void clearList(List<Object> list) {
                        list.clear();
                    }
                });

    }
}
