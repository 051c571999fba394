/*
 * Turns an action request into a call on a sink. A pending request shows its key, a ready request
 * hides its key, and any other request type does nothing. The nested Creator is a stateless
 * factory that builds one dispatcher per sink and request pair.
 */
package app.target;

import a7.ActionRequest;
import a7.PendingRequest;
import a7.ReadyRequest;

public final class Dispatcher implements DispatchTarget {
    private final ActionSink sink;
    private final ActionRequest request;

    public Dispatcher(ActionSink sink, ActionRequest request) {
        this.sink = sink;
        this.request = request;
    }

    @Override
    public void dispatch() {
        ActionRequest r = request;
        // The pending check comes first, so a request that matched both types would be shown, not
        // hidden.
        if (r instanceof PendingRequest) {
            sink.show(((PendingRequest) r).getKey());
        } else if (r instanceof ReadyRequest) {
            sink.hide(r.getKey());
        }
    }

    public static final class Creator implements DispatchTarget.Factory {
        @Override
        public DispatchTarget create(ActionSink s, ActionRequest r) {
            return new Dispatcher(s, r);
        }
        /**
         * Creators hold no state, so any two are equal and share one hash.
         */
        @Override public boolean equals(Object o) { return o instanceof Dispatcher.Creator; }
        @Override public int hashCode() { return Dispatcher.Creator.class.hashCode(); }
    }
}
