/*
 * Joins IndexedQueue and Disposable into one type without adding members.
 */
package app.queue;

import app.disposable.Disposable;

public interface ManagedQueue extends IndexedQueue, Disposable { }
