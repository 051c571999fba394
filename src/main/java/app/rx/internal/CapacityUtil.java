package app.rx.internal;

public abstract class CapacityUtil {

    // rounds up to the next power of two
    public static int tableSizeFor(int capacity) {
        // E.g. 10 gives 16 and 16 gives 16; 1 and 0 both give 1.
        return 1 << 32 - Integer.numberOfLeadingZeros(capacity - 1);
    }
}
