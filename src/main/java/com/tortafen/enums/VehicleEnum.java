/*
 * Vehicle kinds whose engine codes are not their ordinals: CAR is 0, BIKE 2 and BIG_BIKE 3, with
 * no constant for 1, so callers need getEngineValue rather than ordinal().
 */
package com.tortafen.enums;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public enum VehicleEnum {
  CAR(0),
  BIKE(2),
  BIG_BIKE(3);
  
  private final int engineValue;

  private VehicleEnum(int engineValue) {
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
