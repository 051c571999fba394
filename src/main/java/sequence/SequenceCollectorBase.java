/*
 * Package-private abstract subclass of o_2 that declares no members.
 */
package sequence;

abstract class SequenceCollectorBase extends o_2
{
}
