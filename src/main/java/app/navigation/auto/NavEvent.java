/*
 * Defines twelve data-free event types under the NavEvent marker interface. Each nested class has
 * a private constructor and one public INSTANCE, so callers can match an event by type or by
 * reference. Its equals, fixed hashCode and toString make it act as a value in collections and
 * logs. None carries fields; the type alone is the event.
 */
package app.navigation.auto;

public interface NavEvent {
    /**
     * Holds no fields, so one shared INSTANCE can serve every use and no two objects of this type
     * can differ.
     */
    public static final class AndroidAutoUnplugged implements NavEvent {
        public static final AndroidAutoUnplugged INSTANCE = new AndroidAutoUnplugged();

        /**
         * The private constructor leaves INSTANCE as the only object that ordinary code can make.
         */
        private AndroidAutoUnplugged() {
        }

        public boolean equals(Object other) {
            return this == other || (other instanceof AndroidAutoUnplugged);
        }

        public int hashCode() {
            return 1333608075;
        }

        public String toString() {
            return "AndroidAutoUnplugged";
        }
    }

    public static final class CarAppDestroyed implements NavEvent {
        public static final CarAppDestroyed INSTANCE = new CarAppDestroyed();

        private CarAppDestroyed() {
        }

        /**
         * instanceof is false for null, so equals(null) returns false without a separate null
         * check.
         */
        public boolean equals(Object other) {
            return this == other || (other instanceof CarAppDestroyed);
        }

        public int hashCode() {
            // Any fixed value keeps the hashCode contract, because every object equal to this one
            // is a CarAppDestroyed.
            return 127851842;
        }

        public String toString() {
            return "CarAppDestroyed";
        }
    }

    public static final class MobileAppPurchaseSuccess implements NavEvent {
        /**
         * Built when this nested class is initialized; as a static final field it is then visible
         * to all threads without extra locking.
         */
        public static final MobileAppPurchaseSuccess INSTANCE = new MobileAppPurchaseSuccess();

        private MobileAppPurchaseSuccess() {
        }

        /**
         * Reference equality alone would do with one instance; the instanceof branch still holds
         * if a second object were ever made another way, such as by reflection.
         */
        public boolean equals(Object other) {
            return this == other || (other instanceof MobileAppPurchaseSuccess);
        }

        public int hashCode() {
            return 594070029;
        }

        public String toString() {
            return "MobileAppPurchaseSuccess";
        }
    }

    public static final class NavigationCarAppServiceCreated implements NavEvent {
        public static final NavigationCarAppServiceCreated INSTANCE = new NavigationCarAppServiceCreated();

        private NavigationCarAppServiceCreated() {
        }

        public boolean equals(Object other) {
            return this == other || (other instanceof NavigationCarAppServiceCreated);
        }

        public int hashCode() {
            // A negative constant is fine, since hash-based collections mix the bits themselves
            // and need no positive hash.
            return -49429346;
        }

        public String toString() {
            return "NavigationCarAppServiceCreated";
        }
    }

    public static final class NavigationScreenOnceReady implements NavEvent {
        public static final NavigationScreenOnceReady INSTANCE = new NavigationScreenOnceReady();

        private NavigationScreenOnceReady() {
        }

        public boolean equals(Object other) {
            return this == other || (other instanceof NavigationScreenOnceReady);
        }

        public int hashCode() {
            // The twelve hash constants in this interface are all different, so no two event types
            // share a hash code as keys in a hash map or set.
            return 1917465272;
        }

        public String toString() {
            return "NavigationScreenOnceReady";
        }
    }

    public static final class NavigationScreenStarted implements NavEvent {
        public static final NavigationScreenStarted INSTANCE = new NavigationScreenStarted();

        private NavigationScreenStarted() {
        }

        public boolean equals(Object other) {
            return this == other || (other instanceof NavigationScreenStarted);
        }

        public int hashCode() {
            return 2006158615;
        }

        public String toString() {
            // Gives only the simple class name, so logs show the event type with no enclosing
            // NavEvent prefix.
            return "NavigationScreenStarted";
        }
    }

    public static final class NavigationServiceConnected implements NavEvent {
        public static final NavigationServiceConnected INSTANCE = new NavigationServiceConnected();

        private NavigationServiceConnected() {
        }

        public boolean equals(Object other) {
            return this == other || (other instanceof NavigationServiceConnected);
        }

        public int hashCode() {
            return 463037938;
        }

        public String toString() {
            return "NavigationServiceConnected";
        }
    }

    public static final class NavigationServiceTimerInitialized implements NavEvent {
        public static final NavigationServiceTimerInitialized INSTANCE = new NavigationServiceTimerInitialized();

        private NavigationServiceTimerInitialized() {
        }

        public boolean equals(Object other) {
            return this == other || (other instanceof NavigationServiceTimerInitialized);
        }

        public int hashCode() {
            return -1288134842;
        }

        public String toString() {
            return "NavigationServiceTimerInitialized";
        }
    }

    /**
     * NavEvent is a plain interface, so code matching these types by instanceof needs a fallback
     * branch for any other implementer.
     */
    public static final class PurchaseRequested implements NavEvent {
        public static final PurchaseRequested INSTANCE = new PurchaseRequested();

        private PurchaseRequested() {
        }

        public boolean equals(Object other) {
            return this == other || (other instanceof PurchaseRequested);
        }

        public int hashCode() {
            return 1653775427;
        }

        public String toString() {
            return "PurchaseRequested";
        }
    }

    public static final class RequestFinishCarApp implements NavEvent {
        public static final RequestFinishCarApp INSTANCE = new RequestFinishCarApp();

        private RequestFinishCarApp() {
        }

        public boolean equals(Object other) {
            return this == other || (other instanceof RequestFinishCarApp);
        }

        public int hashCode() {
            return -1959795803;
        }

        public String toString() {
            return "RequestFinishCarApp";
        }
    }

    public static final class SessionPaused implements NavEvent {
        public static final SessionPaused INSTANCE = new SessionPaused();

        private SessionPaused() {
        }

        public boolean equals(Object other) {
            return this == other || (other instanceof SessionPaused);
        }

        public int hashCode() {
            // Unlike Object's identity hash, this literal is the same on every run.
            return 2125919034;
        }

        public String toString() {
            return "SessionPaused";
        }
    }

    public static final class SessionResumed implements NavEvent {
        public static final SessionResumed INSTANCE = new SessionResumed();

        private SessionResumed() {
        }

        /**
         * Comparing against INSTANCE with == gives the same answer as this equals.
         */
        public boolean equals(Object other) {
            return this == other || (other instanceof SessionResumed);
        }

        public int hashCode() {
            return -928242357;
        }

        public String toString() {
            return "SessionResumed";
        }
    }
}
