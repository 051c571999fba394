package progressstyle;

/**
 * Styles of the circular progress views; BaseCircularProgressView takes its start angle from
 * DEFAULT's ordinal until a subclass sets its own.
 */
public enum ProgressStyle {
    DEFAULT
}
