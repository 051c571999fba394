/*
 * Fixed resource id constants for a dialog title, dialog message, button label and list item.
 */
package app.resourceids;

public abstract class CommonIds {
    public static final int dialogTitleId = 2131099835;
    public static final int dialogMessageId = 2131099837;
    public static final int buttonLabelId = 2131100464;
    public static final int listItemId = 2131100521;
}
