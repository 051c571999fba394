/*
 * Lets optional process-wide hook functions replace schedulers as they are created or wrapped.
 * initMainScheduler either calls the Callable itself or, when computationHook is set, hands the
 * Callable to that hook and casts the result to a Scheduler. wrapScheduler passes a scheduler
 * through ioHook when that hook is set. Throwables from hooks or Callables are rethrown through
 * Exceptions.propagate, and a null scheduler becomes a NullPointerException.
 */
package schedulers;

import java.util.concurrent.Callable;

import reactive.Scheduler;

import errors.Exceptions;

import functions.HookFunction;

public abstract class SchedulerHooks {

    /**
     * Volatile so a hook set on one thread is seen by readers on other threads.
     */
    private static volatile HookFunction computationHook;
    private static volatile HookFunction ioHook;

    static Object applyHook(HookFunction hookFunction, Object value) {
        try {
            return hookFunction.apply(value);
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }

    /**
     * The hook receives the Callable itself, not the result of calling it, and must return a
     * non-null Scheduler.
     */
    static Scheduler applyHookCallable(HookFunction hookFunction, Callable callable) {
        Scheduler result = (Scheduler)applyHook(hookFunction, callable);
        if (result == null) {
            throw new NullPointerException("Scheduler Callable returned null");
        }
        return result;
    }

    static Scheduler callScheduler(Callable callable) {
        try {
            // A null result is thrown inside the try, so it also passes through
            // Exceptions.propagate.
            Scheduler result = (Scheduler)callable.call();
            if (result == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return result;
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }

    public static Scheduler initMainScheduler(Callable callable){
        if(callable==null){
            throw new NullPointerException("scheduler == null");
        }else{
            // The hook is read into a local once, so the null check and the call use the same hook
            // even if another thread replaces it.
            HookFunction f = computationHook;
            return f == null ? callScheduler(callable) : applyHookCallable(f, callable);
        }
    }
    public static Scheduler wrapScheduler(Scheduler s){
        if(s==null){
            throw new NullPointerException("scheduler == null");
        }else{
            HookFunction f = ioHook;
            return f == null ? s : (Scheduler)applyHook(f,s);
        }
    }
}
