package app.settings.carinfo;

/**
 * Holds a class name as a plain string, assigned once at class load.
 */
public abstract class ClassNameHolder {
    // Fully qualified class name, kept as a plain string.
    public static String targetClassName;

    static {
        targetClassName = "zd.e6";
    }
}
