package app.navigation.auto;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The plain {@link ActionGate}: holds the flag and the callback that runIfIdle fires once. The car
 * surface renderers forward their ActionGate calls to one of these.
 */
public final class DefaultActionGate implements ActionGate {
    private Function0<Unit> callback;
    private boolean flag;

    @Override
    public Function0<Unit> getCallback() {
        return callback;
    }

    @Override
    public boolean isEnabled() {
        return flag;
    }

    @Override
    public void setCallback(Function0<Unit> callback) {
        this.callback = callback;
    }

    @Override
    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
