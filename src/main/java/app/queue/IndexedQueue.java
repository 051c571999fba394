/*
 * Extends ObjectQueue with priorityOf, which maps an int id to an int.
 */
package app.queue;

public interface IndexedQueue extends ObjectQueue
{
	int priorityOf(int id);
}
