/*
 * Holds one mutable static tag string that any code can read or reassign.
 */
package app.content;

public abstract class DebugConstants {

    public static String debugTag = "rb.b";

}
