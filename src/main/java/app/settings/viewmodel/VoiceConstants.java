/*
 * Holds one shared static string naming a class.
 */
package app.settings.viewmodel;

public abstract class VoiceConstants
{

    public static String className = "yg.c";
}
