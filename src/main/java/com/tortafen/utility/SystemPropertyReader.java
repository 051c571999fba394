/*
 * Reads Android system properties by reflection on the hidden android.os.SystemProperties class,
 * returning the caller's default whenever the class or the call is unavailable.
 */
package com.tortafen.utility;

import java.lang.reflect.Method;

public abstract class SystemPropertyReader
{
    private static Class<?> systemPropertiesClass;//use reflection to get the SystemProperties class
    static
    {
        try
        {
            systemPropertiesClass = Class.forName("android.os.SystemProperties");
        }
        catch (ClassNotFoundException ignore) {}
    }

    public static String getSystemProperty(String key,String def)
    {
        try {
            Method _getMeth = systemPropertiesClass.getMethod("get",String.class,String.class);
            String json = (String) _getMeth.invoke(null, key, def);
            return json;
        } catch (Exception ex){
            // This also covers a missing class: the null class field makes getMethod throw, which
            // lands here.
            return def;
        }
    }
}
