/*
 * Guards a stored callback with a flag. runIfIdle returns at once when isEnabled is true;
 * otherwise it sets the flag, then runs the callback. reset clears both the flag and the callback.
 */
package app.navigation.auto;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface ActionGate {
    Function0<Unit> getCallback();

    boolean isEnabled();

    default void reset() {
        setFlag(false);
        setCallback(null);
    }

    void setCallback(Function0<Unit> callback);

    void setFlag(boolean flag);

    default void runIfIdle() {
        if (isEnabled()) {
            return;
        }
        setFlag(true);
        Function0<Unit> function0Callback = getCallback();
        if (function0Callback != null) {
            function0Callback.invoke();
        }
    }
}
