/*
 * Static native methods control GPS logging: starting it for a folder with a maximum count,
 * marking events, ending it and checking its state.
 */
package com.tortafen.engine;

import androidx.annotation.Keep;

@Keep
public final class KwEngineGpsJni
{
  public final static KwEngineGpsJni INSTANCE = new KwEngineGpsJni();

  private KwEngineGpsJni()
  {
  }

  public static native void GPS_LogStart(String folder, int maxCount);

  public static native void GPS_LogEnd();

  public static native void GPS_LogEventNow(String eventCode);

  public static native boolean GPS_IsLogging();
}
