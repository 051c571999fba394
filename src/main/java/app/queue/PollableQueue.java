/*
 * Redeclares poll from ObjectQueue with the same signature.
 */
package app.queue;

public interface PollableQueue extends ObjectQueue
{
	@Override
	Object poll();
}
