/*
 * Holds one mutable static tag string that any code can read or reassign.
 */
package app.content;

public abstract class LogConstants {

    public static String logTag = "rb.b";

}
