/*
 * Converts a nullable distance value to kilometres by dividing it by 1000, mapping both null and
 * zero to 0.
 */
package com.tortafen.model;

public final class DistanceConverter {

   /**
    * Single shared instance; the private constructor stops any other from being made.
    */
   public static final DistanceConverter INSTANCE = new DistanceConverter();

   private DistanceConverter() {
   }

   /**
    * For example, 2500 gives 2.5, while null or 0 gives 0.
    */
   public final float toKilometers(Float value) {
      if (value != null) {
         // zero is treated as no value
         boolean isZero = false;
         if (value.floatValue() == 0.0F) {
            isZero = true;
         }

         if (isZero) {
            value = null;
         }

         if (value != null) {
            float raw = value;
            return raw / 1000L;
         }
      }

      return 0.0F;
   }

   /**
    * Computes exactly as toKilometers does, so both give the same result for every input.
    */
   public final float toKilometersAlt(Float value) {
      if (value != null) {
         // zero is treated as no value
         boolean isZero = false;
         if (value.floatValue() == 0.0F) {
            isZero = true;
         }

         if (isZero) {
            value = null;
         }

         if (value != null) {
            float raw = value;
            return raw / 1000L;
         }
      }

      return 0.0F;
   }
}
