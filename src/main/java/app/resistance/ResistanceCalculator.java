package app.resistance;

import s2.d_2;

public interface ResistanceCalculator {

    /**
     * Maps an out-of-bounds drag offset to resistance, with the density parameter available for
     * unit conversion.
     */
    float calculate(d_2 density, float offsetFromBounds, float overscrollOffset);
}
