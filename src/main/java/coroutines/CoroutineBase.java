/*
 * Public abstract base that adds nothing to the suspension support it inherits.
 */
package coroutines;

public abstract class CoroutineBase extends CoroutineSuspension {
}
