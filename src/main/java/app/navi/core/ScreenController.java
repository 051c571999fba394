package app.navi.core;

import ol.l0_2;

import rk.e_2;

public interface ScreenController {

    l0_2 getPresenter();

    void setVisible(boolean visible);

    void dismiss();

    /**
     * Returns Object, so callers cast whatever resolve hands back themselves.
     */
    Object resolve(e_2 continuation);
}
