package app.listener;

/**
 * Reports an error message, a cancellation, or the end of an operation.
 */
public interface ErrorListener {
    void onError(String error);
    void onCancel();
    void onDone();
}
