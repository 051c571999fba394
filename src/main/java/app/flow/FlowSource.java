package app.flow;

import kotlinx.coroutines.flow.Flow;

/**
 * Source of a single Flow stream that callers can collect from.
 */
public interface FlowSource {
    Flow getFlow();
}
