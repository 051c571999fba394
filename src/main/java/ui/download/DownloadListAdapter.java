/*
 * Adapts a list of groups to download-list rows, where each element of items is a List of
 * AppDownloadInfo. getView inflates a row only when no recycled view is given and keeps its child
 * views in a ListItemViewHolder tag. bindGroup styles the row from the first entry's category and
 * shows the summed realSize of the whole group. bindDownloadButton makes the settings button open
 * a message dialog with that entry's intro. Categories 10 and 11 show only the settings button,
 * and one shared flag enables or disables every row together.
 */
package ui.download;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.tortafen.api.utility.UtilityApi;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.utility.AppUtils;
import com.tortafen.utility.DialogFactory;

import java.util.List;

import app.download.AppDownloadInfo;
import app.download.ListItemViewHolder;

public class DownloadListAdapter extends BaseAdapter {
    Context context;
    /**
     * Each element is cast to List in getView, and every entry in it is treated as
     * AppDownloadInfo.
     */
    List items;
    /**
     * Returned by isEnabled for every position.
     */
    boolean enabled = true;

    public DownloadListAdapter(Context context, List downloadList) {
        this.context = context;
        this.items = downloadList;
    }

    // Category codes: 0 = map, 1 = app, 7 = vr, 10 and 11 = intro entries.
    private String categoryText(Context context, int category) {

        // Used as the dialog title; categories 10, 11 and any other code give an empty string.
        switch (category) {
            case 0:
                return context.getString(R.string.update_cate_map);
            case 1:
                return context.getString(R.string.update_cate_app);
            case 7:
                return context.getString(R.string.update_cate_vr);
            default:
                return "";
        }
    }

    private int categoryStringRes(int etCategory) {
        // Title resource for the settings button; unknown codes fall back to update_cate_null.
        switch (etCategory) {
            case 0:
                return R.string.update_cate_map;
            case 1:
                return R.string.update_cate_app;
            case 7:
                return R.string.update_cate_vr;
            default:
                return R.string.update_cate_null;
        }
    }

    private int categoryIcon(int category) {
        // Unknown codes, including 10 and 11, fall back to the avatar drawable.
        switch (category) {
            case 0:
                return R.drawable.arrow_01_00;
            case 1:
                return R.drawable.arrow_01_01;
            case 7:
                return R.drawable.arrow_01_02;
            default:
                return R.drawable.avatar;
        }
    }

    private String titleText(int category){
        // Unlike the other lookups, this one also covers the intro categories 10 and 11.
        switch (category) {
            case 0:
                return context.getString(R.string.ui_tv_map_data);
            case 1:
                return context.getString(R.string.ui_tv_app);
            case 7:
                return context.getString(R.string.ui_tv_vr);
            case 11:
                return context.getString(R.string.ui_tv_update_cate_footview_vr);
            case 10:
                return context.getString(R.string.ui_tv_cate_footview);
            default:
                return "";
        }
    }

    private long totalSize(List itemGroup) {
        // An empty group sums to 0; a non-AppDownloadInfo entry throws ClassCastException.
        long size = 0;
        for (AppDownloadInfo downloadInfo : (List<AppDownloadInfo>) itemGroup) {
            size += downloadInfo.realSize;
        }
        return size;
    }

    private void setDividerStyle(ListItemViewHolder holder, int backgroundResId, int leftMargin, float alpha) {
        // The divider must sit in a LinearLayout for this cast; its params are changed in place
        // and then set again.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.arrow.getLayoutParams();
        layoutParams.setMargins(leftMargin, 0, 0, 0);
        // A resource id of 0 removes the background.
        holder.arrow.setBackgroundResource(backgroundResId);
        holder.arrow.setLayoutParams(layoutParams);
        holder.arrow.setAlpha(alpha);
    }

    private void bindViews(View itemView, ListItemViewHolder holder) {
        // Runs once per inflated row; recycled rows reuse these lookups through the tag.
        holder.icon = itemView.findViewById(R.id.imageViewIcon);
        holder.title = itemView.findViewById(R.id.textViewName);
        holder.subtitle = itemView.findViewById(R.id.textViewSize);
        holder.detail = itemView.findViewById(R.id.textViewVersion);
        holder.value = itemView.findViewById(R.id.textViewProgressValue);
        holder.checkBox = itemView.findViewById(R.id.checkBox);
        holder.progressBar = itemView.findViewById(R.id.progressBar);
        holder.settingsButton = itemView.findViewById(R.id.btn_intro);
        holder.badge = itemView.findViewById(R.id.TextView_index);
        holder.arrow = itemView.findViewById(R.id.imageView_divider);
    }

    private void bindDownloadButton(ListItemViewHolder holder, final AppDownloadInfo itemInfo) {
        // Re-set on every bind so a recycled row opens the dialog for the item it now shows.
        holder.settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int cate = itemInfo.category;
                // Intro rows (10 and 11) open no dialog.
                if (cate != 10 && cate != 11) {
                    DialogFactory.createMessageDialog(context, categoryText(context, cate), itemInfo.intro, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                }
            }
        });
    }


    private void bindGroup(View itemView, final ListItemViewHolder holder, List itemGroup) {
        // A null or empty group leaves the recycled row as it was.
        if (itemGroup != null && itemGroup.size() > 0) {
            AppDownloadInfo itemInfo = (AppDownloadInfo) itemGroup.get(0);
            holder.icon.setImageResource(categoryIcon(itemInfo.category));
            holder.title.setText(titleText(itemInfo.category));
            // Everything is made visible first because a recycled row may have been hidden by an
            // earlier 10 or 11 bind.
            holder.title.setVisibility(View.VISIBLE);
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.value.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.VISIBLE);
            holder.badge.setVisibility(View.VISIBLE);
            holder.arrow.setVisibility(View.VISIBLE);
            holder.settingsButton.setVisibility(View.GONE);


            if (itemInfo.category == 7) {
                // INVISIBLE keeps the version's space in the layout for VR rows.
                holder.detail.setVisibility(View.INVISIBLE);
            } else if (itemInfo.category == 10 || itemInfo.category == 11) {
                holder.title.setVisibility(View.GONE);
                holder.subtitle.setVisibility(View.GONE);
                holder.detail.setVisibility(View.GONE);
                holder.value.setVisibility(View.GONE);


                holder.checkBox.setChecked(false);
                // Unchecked and invisible, so it still takes its place in the layout.
                holder.checkBox.setVisibility(View.INVISIBLE);
                holder.progressBar.setVisibility(View.GONE);

                holder.settingsButton.setVisibility(View.VISIBLE);
                holder.settingsButton.setTitle(titleText(itemInfo.category));
                holder.settingsButton.hideRightIcon();


                holder.icon.setVisibility(View.GONE);
                holder.badge.setVisibility(View.GONE);
                holder.arrow.setVisibility(View.GONE);
            } else {
                holder.detail.setVisibility(View.VISIBLE);
                holder.detail.setText(itemInfo.version);
            }

            // Set even when the subtitle is hidden, so a later bind of the same view shows a
            // current value.
            holder.subtitle.setText(AppUtils.formatDataSize(totalSize(itemGroup)));


            // A non-empty intro shows the button for any category, with its title from
            // categoryStringRes.
            if (UtilityApi.checkStringNotEmpty(itemInfo.intro)) {
                holder.settingsButton.setBackgroundResource(R.drawable.selector_preference_item_n5_download);
                holder.settingsButton.setTitle(categoryStringRes(itemInfo.category));
                holder.settingsButton.setVisibility(View.VISIBLE);

                // The divider gets the parent line drawable at 40% opacity.
                setDividerStyle(holder, R.drawable.divide_line_parent, 0, 0.4f);
            } else {
                // A recycled row may still carry the intro look: back to the inflated one.
                holder.settingsButton.setBackgroundResource(0);
                // Full opacity and no divider background.
                setDividerStyle(holder, 0, 0, 1f);
            }


        }
    }

    @Override
    public int getCount() {
        // One row per group, not per download entry.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ListItemViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            convertView = inflater.inflate(R.layout.inflate_download_list, null);

            holder = new ListItemViewHolder();
            bindViews(convertView, holder);

            convertView.setTag(holder);
        } else {
            holder = (ListItemViewHolder) convertView.getTag();
        }

        // Throws ClassCastException if an element is not a List.
        List itemList = (List) this.items.get(position);

        // An empty group is returned without rebinding.
        if (itemList.isEmpty()) {
            return convertView;
        }
        bindGroup(convertView, holder, itemList);
        // The first entry of the group supplies the intro shown by the button.
        bindDownloadButton(holder, (AppDownloadInfo) itemList.get(0));
        return convertView;
    }

    public void setEnabled(boolean enabled) {
        // Applies to all rows at once; isEnabled ignores the position.
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled(int position) {
        return this.enabled;
    }
}
