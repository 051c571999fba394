package app.navi.guidance;

public final class PredictDetourInfo {
    private final int detourSaveTimeInMinutes;
    private final boolean hasDetourRoute;

    /**
     * Mask bit 1 takes hasDetourRoute from predictDetourInfo, and bit 2 takes
     * detourSaveTimeInMinutes, in place of the passed values. With mask 2 and hasDetourRoute true,
     * the copy has true and the old minutes.
     */
    public static PredictDetourInfo copyDefault(PredictDetourInfo predictDetourInfo, boolean hasDetourRoute, int detourSaveTimeInMinutes, int mask, Object ignored) {
        if ((mask & 1) != 0) {
            hasDetourRoute = predictDetourInfo.hasDetourRoute;
        }
        if ((mask & 2) != 0) {
            detourSaveTimeInMinutes = predictDetourInfo.detourSaveTimeInMinutes;
        }
        return predictDetourInfo.copy(hasDetourRoute, detourSaveTimeInMinutes);
    }

    public final PredictDetourInfo copy(boolean hasDetourRoute, int detourSaveTimeInMinutes) {
        return new PredictDetourInfo(hasDetourRoute, detourSaveTimeInMinutes);
    }

    /**
     * Equal only when both hasDetourRoute and the minutes match.
     */
    @Override
    public boolean equals(Object other) {
        boolean sameRoute;
        boolean sameTime;
        if (this == other) {
            return true;
        }
        if (!(other instanceof PredictDetourInfo)) {
            return false;
        }
        PredictDetourInfo predictDetourInfo = (PredictDetourInfo) other;
        if (this.hasDetourRoute != predictDetourInfo.hasDetourRoute) {
            sameRoute = false;
        } else {
            sameRoute = true;
        }
        if (!sameRoute) {
            return false;
        }
        if (this.detourSaveTimeInMinutes != predictDetourInfo.detourSaveTimeInMinutes) {
            sameTime = false;
        } else {
            sameTime = true;
        }
        return sameTime;
    }

    public final int getDetourSaveTimeInMinutes() {
        return this.detourSaveTimeInMinutes;
    }

    public final boolean getHasDetourRoute() {
        return this.hasDetourRoute;
    }

    @Override
    public int hashCode() {
        // Matches equals; for example (true, 5) gives 1231 * 31 + 5 = 38166.
        return (Boolean.hashCode(this.hasDetourRoute) * 31) + Integer.hashCode(this.detourSaveTimeInMinutes);
    }

    @Override
    public String toString() {
        return "PredictDetourInfo(hasDetourRoute=" + this.hasDetourRoute + ", detourSaveTimeInMinutes=" + this.detourSaveTimeInMinutes + ")";
    }

    public PredictDetourInfo(boolean hasDetourRoute, int detourSaveTimeInMinutes) {
        this.hasDetourRoute = hasDetourRoute;
        this.detourSaveTimeInMinutes = detourSaveTimeInMinutes;
    }
}
