/*
 * Nine parking display kinds, each carrying an int code from getType that equals its declaration
 * position, 0 through 8. @Keep stops shrinking tools from stripping or renaming the constants, and
 * getEntries returns a Kotlin EnumEntries list built once from values().
 */
package com.tortafen.enums;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public enum ParkingDisplayType {
  PARKING_LOT(0),
  PRE_HOUR(1),
  PRE_TIME(2),
  DEDICATED(3),
  DEDICATED_PRE_HOUR(4),
  DEDICATED_PRE_TIME(5),
  REGULAR(6),
  REGULAR_PRE_HOUR(7),
  REGULAR_PRE_TIME(8);
  
  private final int type;

  private ParkingDisplayType(int type) {
    this.type = type;
  }

  public final int getType() {
    return this.type;
  }
  
  public static EnumEntries getEntries() {
    return entries;
 }
  private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

}
