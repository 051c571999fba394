/*
 * Untyped queue contract for adding, removing, emptiness checks and clearing objects.
 */
package app.queue;

public interface ObjectQueue
{
	boolean offer(Object object);
	Object poll();
	boolean isEmpty();
	
	void clear();
}
