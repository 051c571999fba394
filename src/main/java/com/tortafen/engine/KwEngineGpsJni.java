package com.tortafen.engine;

import androidx.annotation.Keep;

@Keep
public final class KwEngineGpsJni
{
  public final static KwEngineGpsJni INSTANCE = new KwEngineGpsJni();

  private KwEngineGpsJni()
  {
  }

  public static native void GPS_LogStart(String p0, int p1);

  public static native void GPS_LogEnd();

  public static native void GPS_LogEventNow(String p0);

  public static native boolean GPS_IsLogging();
}
