/*
 * Immutable snapshot of navigation state, built from four constructor inputs, with two guide-mode
 * flags derived from the integer mode. Equality, hashing and the string form all use only those
 * four inputs. Because the derived flags follow from guideMode, they stay consistent with
 * equality.
 */
package app.navi;

public final class NaviStatus {
    private final boolean isNavigation;
    private final boolean isRouteGuideEnable;
    private final int guideMode;
    private final boolean isCarToCenter;
    private final boolean isNormalMode;
    private final boolean isSimpleMode;

    /**
     * The mode decides the derived flags: 0 gives normal mode, 1 gives simple mode, and any other
     * value, such as 2, leaves both false.
     */
    public NaviStatus(boolean navigation, boolean routeGuideEnable, int mode, boolean carToCenter) {
        this.isNavigation = navigation;
        this.isRouteGuideEnable = routeGuideEnable;
        this.guideMode = mode;
        this.isCarToCenter = carToCenter;
        // The flags are computed once here and never recomputed, which is safe only because
        // guideMode is final.
        this.isNormalMode = mode == 0;
        this.isSimpleMode = mode == 1;
    }

    public final int getGuideMode() {
        return this.guideMode;
    }

    public final boolean isSimpleMode() {
        return this.isSimpleMode;
    }

    public final boolean isNormalMode() {
        return this.isNormalMode;
    }

    public final boolean isNavigation() {
        return this.isNavigation;
    }

    public final boolean isRouteGuideEnable() {
        return this.isRouteGuideEnable;
    }

    /**
     * The four compared fields match those hashed below, so equal instances always produce equal
     * hash codes.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof NaviStatus)) return false;
        NaviStatus rhs = (NaviStatus) other;
        if (this.isNavigation != rhs.isNavigation) return false;
        if (this.isRouteGuideEnable != rhs.isRouteGuideEnable) return false;
        if (this.guideMode != rhs.guideMode) return false;
        return this.isCarToCenter == rhs.isCarToCenter;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier fold over the same four fields that equals compares, in the same
        // order.
        int result = Boolean.hashCode(this.isNavigation);
        result = result * 31 + Boolean.hashCode(this.isRouteGuideEnable);
        result = result * 31 + Integer.hashCode(this.guideMode);
        result = result * 31 + Boolean.hashCode(this.isCarToCenter);
        return result;
    }

    @Override
    public String toString() {
        return "NaviStatus(" +
                "isNavigation=" + this.isNavigation + ", " +
                "isRouteGuideEnable=" + this.isRouteGuideEnable + ", " +
                "guideMode=" + this.guideMode + ", " +
                "isCarToCenter=" + this.isCarToCenter +
                ')';
    }
}
