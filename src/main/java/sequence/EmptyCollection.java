/*
 * Stateless singleton collection with no elements: iteration yields nothing, and a(count) returns
 * the same singleton for any count.
 */
package sequence;

import java.util.Iterator;

import kotlin.collections.EmptyIterator;

final class EmptyCollection
  implements g_2, c_2
{
  public static final EmptyCollection INSTANCE = new EmptyCollection();

  private EmptyCollection()
  {
  }

  @Override
  public EmptyCollection a(int count)
  {
    return INSTANCE;
  }

  @Override
  public Iterator iterator()
  {
    return EmptyIterator.INSTANCE;
  }
}
