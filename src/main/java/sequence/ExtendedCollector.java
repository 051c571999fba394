/*
 * Abstract subclass of r_2 that declares no members of its own.
 */
package sequence;

public abstract class ExtendedCollector extends r_2
{
}
