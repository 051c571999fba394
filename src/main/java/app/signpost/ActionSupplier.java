/*
 * Supplies a DemoBarState on demand each time invoke is called.
 */
package app.signpost;

import app.navi.ui.DemoBarState;

public interface ActionSupplier {
    DemoBarState invoke();
}
