package app.listener;

/**
 * Reports a newly created plan, a cancellation, or the end of an operation.
 */
public interface ErrorListener {
    void onPlanCreated(String newPlanId);
    void onCancel();
    void onDone();
}
