package app.navi.core;

import kotlinx.coroutines.flow.StateFlow;

import kotlin.coroutines.Continuation;

public interface ScreenController {

    StateFlow getPresenter();

    void setVisible(boolean visible);

    void dismiss();

    /**
     * Returns Object, so callers cast whatever resolve hands back themselves.
     */
    Object resolve(Continuation continuation);
}
