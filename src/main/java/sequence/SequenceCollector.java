package sequence;

import java.util.Iterator;

import mk.b0_2;

import rk.e_2;

public abstract class SequenceCollector
{
	public abstract Object emit(Object value, e_2 continuation);

	public final Object collectAll(g_2 sequence, e_2 continuation)
	{
		Object result = collectIterator(sequence.iterator(), continuation);
		// Only that exact result passes through unchanged; every other result is replaced by
		// b0_2.a.
		if (result == sk.b_2.e())
			return result;
		return b0_2.a;
	}

	public abstract Object collectIterator(Iterator iterator, e_2 continuation);
}
