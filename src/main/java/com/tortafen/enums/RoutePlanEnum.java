/*
 * Route planning choices carrying the int code the engine takes, BEST as 0 and SHORTEST as 1, read
 * through getEngineValue; getEntries exposes a Kotlin EnumEntries list built once from values().
 */
package com.tortafen.enums;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public enum RoutePlanEnum {
  BEST(0),
  SHORTEST(1);
  
  private final int engineValue;

  private RoutePlanEnum(int engineValue) {
    this.engineValue = engineValue;
  }

  public final int getEngineValue() {
    return this.engineValue;
  }
  
  public static EnumEntries getEntries() {
    return entries;
 }
  private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

}
