package sequence;

import java.util.Iterator;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public abstract class SequenceCollector
{
	public abstract Object emit(Object value, Continuation continuation);

	public final Object collectAll(g_2 sequence, Continuation continuation)
	{
		Object result = collectIterator(sequence.iterator(), continuation);
		// Only that exact result passes through unchanged; every other result is replaced by
		// Unit.INSTANCE.
		if (result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED())
			return result;
		return Unit.INSTANCE;
	}

	public abstract Object collectIterator(Iterator iterator, Continuation continuation);
}
