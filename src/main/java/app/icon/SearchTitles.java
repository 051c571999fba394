/*
 * Static helpers that use an activity's title to show the search text being typed. Characters are
 * appended or removed at the end, and the POI or address default title acts as a placeholder that
 * typing replaces.
 */
package app.icon;

import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.NaviBaseActivity;

public  abstract class SearchTitles
{

    /**
     * Append new search string to the title, dropping the default title where appropriate.
     */
    public static void appendToTitle(NaviBaseActivity act,CharSequence current,boolean poi, boolean toXY)
    {
        // When the title still equals the default for this search type, the default is dropped and
        // the new text replaces it. With toXY set, the text is appended after the default instead.
        String now = stripDefaultTitle(act,poi,toXY);
        act.setTitle(now + current);
    }

    /**
     * Removes the last character of the title.
     */

    public static void trimTitle(NaviBaseActivity act)
    {
        String now = SearchTitles.getTitle(act);
        // An empty title is left alone, so trimming never cuts below zero length.
        if (!now.isEmpty()) {
            act.setTitle(now.substring(0, now.length() - 1));
        }
    }

    public static void clearTitle(NaviBaseActivity act )
    {
        act.setTitle("");
    }

    private static String defaultTitle(NaviBaseActivity act, boolean poi)
    {
        return act.getString(poi ? R.string.search_title_poi : R.string.search_title_address);
    }

    public static String getTitle(NaviBaseActivity act)
    {
        // String.valueOf turns a null title into the text "null" instead of failing.
        return String.valueOf(act.getTitle());
    }

    private static String stripDefaultTitle(NaviBaseActivity act, boolean poi, boolean toXY)
    {
        String now = SearchTitles.getTitle(act);
        String defaultTitle =  SearchTitles.defaultTitle(act, poi);
        if (now.equals(defaultTitle) && !toXY) {
            now = "";
        }
        return now;
    }

    public static boolean isDefaultTitle(NaviBaseActivity act, boolean poi)
    {
        String now = getTitle(act);
        String defaultTitle =  defaultTitle(act, poi);


        try {
            return (now.equals(defaultTitle));

        } catch (NullPointerException E) {
            E.printStackTrace();
        }

        return false;    }

    public static void setTitleText(NaviBaseActivity act, String titleString)
    {
        act.setTitle(titleString);
    }

    public static void setDefaultTitle(NaviBaseActivity act, boolean poi)
    {
        act.setTitle(defaultTitle(act, poi));
    }
}
