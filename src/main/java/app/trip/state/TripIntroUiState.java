/*
 * Immutable state for the trip intro screen that holds only whether the user is logged in. copy
 * builds a new instance, and equality, hash and text form all depend on that single flag.
 */
package app.trip.state;

public final class TripIntroUiState {
    private final boolean isLogIn;
    public TripIntroUiState(boolean isLogIn) {
        this.isLogIn = isLogIn;
    }
    public final TripIntroUiState copy(boolean isLogIn) {
        return new TripIntroUiState(isLogIn);
    }

    public final boolean isLogIn() { return isLogIn; }
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TripIntroUiState)) return false;
        TripIntroUiState other = (TripIntroUiState) o;
        return isLogIn == other.isLogIn;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(isLogIn);
    }

    @Override
    public String toString() {
        return "TripIntroUiState(isLogIn=" + isLogIn + ")";
    }
}
