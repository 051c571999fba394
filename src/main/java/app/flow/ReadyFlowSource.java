/*
 * Extends a flow source with per-key readiness checks and suspending loads.
 */
package app.flow;

import kotlin.coroutines.Continuation;

public interface ReadyFlowSource extends FlowSource {
    boolean isReady(FlowKey key);

    Object loadSuspend(FlowKey key, Continuation<?> cont);
}
