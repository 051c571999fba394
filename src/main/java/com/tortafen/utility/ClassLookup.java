/*
 * Turns a fully qualified class name into its Class, returning null when the name is null or the
 * class cannot be found, after printing the failure.
 */
package com.tortafen.utility;

public abstract class ClassLookup {
    public static Class loadClass(String name) {
        if (name != null) {
            try {
                return Class.forName(name);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        return null;
    }
}
