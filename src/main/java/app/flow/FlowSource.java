package app.flow;

import ol.Flow2;

/**
 * Source of a single Flow2 stream that callers can collect from.
 */
public interface FlowSource {
    Flow2 getFlow();
}
