/*
 * Fixed resource id constants for error and retry messages.
 */
package app.resourceids;

public abstract class StringIds {
    public static final int errorMessageId = 2131558869;
    public static final int retryMessageId = 2131558870;
}
