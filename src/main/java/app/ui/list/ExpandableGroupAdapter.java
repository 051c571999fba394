/*
 * Gives expandable-list adapters a shared base: subclasses supply the groups, children and their
 * views, while this class makes ids equal to positions, marks every child selectable and recolors
 * a group row when it expands or collapses. Subclasses call updateGroupIndicator while building a
 * group view, passing the row and its title view.
 */
package app.ui.list;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tortafen.naviking.telemetrics.R;

public abstract class ExpandableGroupAdapter extends BaseExpandableListAdapter {
    protected Context context;

    public ExpandableGroupAdapter(Context context) {
        this.context = context;
    }

    /**
     * The title's parent must be a LinearLayout and the row must hold an ImageView with the group
     * image id, or the casts or calls fail. Both branches set the image and the color, so a reused
     * row is always reset.
     */
    protected void updateGroupIndicator(boolean isExpanded, View groupView, TextView textView){
        final ViewParent parent = textView.getParent();
        LinearLayout layout = (LinearLayout) parent;

        final View view = groupView.findViewById(R.id.exp_list_group_img);
        ImageView img = (ImageView) view;

        if (isExpanded) {
            img.setBackgroundResource(R.drawable.triangle_up);
            layout.setBackgroundColor(ContextCompat.getColor(context, R.color.expendablelist_isexpand_true));
        }
        else {
            img.setBackgroundResource(R.drawable.triangle_down);
            layout.setBackgroundColor(ContextCompat.getColor(context, R.color.expendablelist_isexpand_false));
        }
    }

    @Override
    public long getGroupId(int position) {
        return position;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
