/*
 * Vehicle power sources with no custom codes, so only name and ordinal identify them, and
 * reordering the constants shifts every ordinal.
 */
package com.tortafen.enums;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public enum VehiclePower {
  NONE,
  FUEL,
  ELECTRIC;
  public static EnumEntries getEntries() {
    return entries;
  }
  private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
