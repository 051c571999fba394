/*
 * Supplies a SignBoardUiState on demand each time invoke is called.
 */
package app.signpost;

import app.main.SignBoardUiState;

public interface ViewSupplier {
    SignBoardUiState invoke();
}
