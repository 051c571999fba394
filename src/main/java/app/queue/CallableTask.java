/*
 * A Callable whose call() declares no checked exceptions and returns a raw Object.
 */
package app.queue;

import java.util.concurrent.Callable;

public interface CallableTask extends Callable
{
	@Override
	Object call();
}
