/*
 * Provides a single flag check that returns true on every call.
 */
package app.settings.carinfo;

public abstract class FeatureFlags {
   public static boolean isEnabled() {
      return true;
   }
}
