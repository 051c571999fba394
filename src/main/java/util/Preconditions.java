/*
 * Static argument checks and comparison helpers. requireNonNull and requirePositive return the
 * value unchanged when valid and throw otherwise. compareInts and compareLongs return -1, 0 or 1
 * by direct comparison, avoiding the overflow a subtraction could cause. equalObjects compares
 * without failing on null, and DEFAULT_CALLBACK is an RxJava Action that does nothing.
 */
package util;

import io.reactivex.rxjava3.functions.Action;

public abstract class Preconditions
{
    /**
     * verifies that item is not null.  If it is, throw an exception with message
     */
    public static Object requireNonNull(Object item, String exceptionMessage)
    {
        if (item != null) {
            return item;
        } else {
            throw new NullPointerException(exceptionMessage);
        }
    }

    /**
     * verifies that item is greater than 0, if not throw exception with message
     */
    public static int requirePositive(int value, String exceptionMessage)
    {

        if (value > 0) {
            return value;
        } else {
            // Zero is rejected as well: requirePositive(0, "count") throws with the message "count
            // > 0 required but it was 0".
            throw new IllegalArgumentException(new StringBuilder(exceptionMessage).append(" > 0 required but it was ").append(value).toString());
        }
    }

    public static int compareInts (int a, int b)

    { 
    	if (a < b)
    	{
    		return - 1; 
    	}
    	else
    	{
    		if (a > b)
    		{
    			return 1; 
    		}
    		else
    		{
    			return 0; 
    		}
    	}
   	
    }
   
    public static int compareLongs (long a, long b)

    { 
    	if (a < b)
    	{
    		return - 1; 
    	}
    	else
    	{
    		if (a > b)
    		{
    			return 1; 
    		}
    		else
    		{
    			return 0; 
    		}
    	}
    }
    
    public static boolean equalObjects (Object obj1, Object obj2)
    {
    	// Two nulls are equal through the reference check; a null first argument with a non-null
    	// second gives false without calling equals.
    	return obj1 == obj2 || obj1 != null && obj1.equals (obj2); 
    }
    
    static final Action DEFAULT_CALLBACK = new NullCallback ();

    /**
     * run does nothing, so DEFAULT_CALLBACK can be passed where an Action is required but no work
     * is wanted.
     */
    static final class NullCallback implements Action
    {   	
        @Override
        public void run() {
        }
    }
    
    
}
