/*
 * Maps an offset past the scroll bounds to a resistance value.
 */
package app.resistance;

import androidx.compose.ui.unit.Density;

public interface ResistanceCalculator {

    float calculate(Density density, float offsetFromBounds, float overscrollOffset);
}
