/*
 * Encodes observer events as plain objects so they can be stored in one Object slot. Values pass
 * through unchanged, completion is the COMPLETE singleton, and an error is wrapped in an
 * ErrorNotification. accept decodes an entry and calls the matching Observer method. It returns
 * true only for the two terminal kinds, so a replay loop such as LinkedArrayList.replayTo knows to
 * stop.
 */
package app.rx.internal;

import java.io.Serializable;

import app.rx.Observer;
import util.Preconditions;

public enum NotificationLite {
    // singleton marker for the completion event
    COMPLETE;

    // returns the value as is
    public static Object next(Object value) {
        return value;
    }

    // error observable stream notification with the given value
    public static Object error(Throwable error) {
        return new NotificationLite.ErrorNotification(error);
    }

    // returns the complete event
    public static Object complete() {
        return NotificationLite.COMPLETE;
    }


    // dispatches the notification to the observer; returns true for terminal events
    public static boolean accept(Object p, Observer subscriber) {
        // Identity comparison is enough because COMPLETE is the single enum instance.
        if (p == NotificationLite.COMPLETE) {
            subscriber.onComplete();
            return true;
        }
        else if (p instanceof NotificationLite.ErrorNotification) {
            subscriber.onError(
                    ((NotificationLite.ErrorNotification) p).throwable);
            return true;
        }
        // Every other object, null included, is treated as a plain value.
        subscriber.onNext(p);
        return false;
    }

    /**
     * Only COMPLETE exists, so this fixed text names it.
     */
    @Override
    public String toString() {
        return "NotificationLite.Complete";
    }

    /**
     * Two error notifications are equal when Preconditions.equalObjects reports their throwables
     * equal.
     */
    static final class ErrorNotification implements Serializable {
        final Throwable throwable;

        ErrorNotification(Throwable throwable) {
            this.throwable = throwable;
        }

        @Override
        public boolean equals(Object other) {
            if (other instanceof NotificationLite.ErrorNotification) {
                NotificationLite.ErrorNotification notification =
                        (NotificationLite.ErrorNotification) other;

                return Preconditions.equalObjects(throwable, notification.throwable);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return throwable.hashCode();
        }

        @Override
        public String toString() {
            return "NotificationLite.Error[" + throwable + "]";
        }
    }
}
