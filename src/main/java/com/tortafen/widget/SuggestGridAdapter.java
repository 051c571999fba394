/*
 * Shows one page of suggestion strings as text cells in a GridView that always has cellCount
 * cells, hiding cells that fall past the end of the list. setItems stores the list, sets the
 * grid's columns and cell count for the orientation, optionally resets paging, and notifies the
 * grid. nextPage and previousPage move pageOffset by pageSize and call setItems again without
 * resetting. When binding, the first cell of a later page becomes a "<" cell tagged "pre", and the
 * window's last cell becomes a ">" cell tagged "next".
 */
package com.tortafen.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.tortafen.naviking.telemetrics.R;
import com.tortafen.utility.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SuggestGridAdapter extends BaseAdapter {

    /**
     * Static, mutable settings; the cell counts are computed once at class load: 11 by default and
     * 7×3 = 21.
     */
    public abstract static class GridConfig {
        public static int portraitColumns = 11;
        public static int landscapeColumns = 7;
        public static int defaultCellCount = portraitColumns;
        public static int landscapeCellCount = landscapeColumns * 3;
    }

    List items = new ArrayList();
    int cellCount = GridConfig.defaultCellCount;

    /**
     * pageCount is the number of pages (0 means no paging), pageIndex the current page, pageOffset
     * the list index shown in cell 0, and pageSize the step between pages.
     */
    int pageCount = 0;
    int pageIndex = 0;
    int pageOffset = 0;
    int pageSize;

    Context context;
    GridView gridView;

    public SuggestGridAdapter(Context context, GridView gridView) {
        this.context = context;
        this.gridView = gridView;
    }

    private float getSuggestTextSize() {
        // Dividing the pixel dimension by density gives a dp value, which obtainCell applies in
        // DIP units, so the text appears at the resource's size.
        return context.getResources().getDimension(R.dimen.suggest_word_size) / context.getResources().getDisplayMetrics().density;
    }

    private String getDisplayText(int position) {
        String text = (String) getItem(position);
        // A lone space would show as a blank cell, so it is displayed as a visible space symbol.
        if (text.equals(" ")) {
            text = "⎵";
        }
        return text;
    }

    @Override
    public int getCount() {
        // The grid always has cellCount cells, however many items there are; getView hides the
        // ones past the list.
        return cellCount;
    }

    @Override
    public Object getItem(int position) {
        // Takes an absolute list index, since getView passes pageOffset plus the cell position.
        if (items == null) {
            return null;
        } else if (isListEmpty()) {
            return "";
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * This method will recalculate the page count after
     * items changed via setItems().
     */
    private void recalcPageCount() {
        // reset to zero at first before do anything.
        pageCount = 0;
        // Resetting the index and offset sends the grid back to the first page whenever the count
        // is recalculated.
        pageIndex = 0;
        pageOffset = 0;
        if (items == null) {
            return;
        }
        // the page step leaves room for the pre and next cells
        if (AppUtils.isPortrait(context)) {
            // The step is two less than the cell count (21−2 in portrait, 11−2 otherwise).
            // Portrait page 0 shows items 0–19 as text with item 20's cell as ">"; page 1, at
            // offset 19, turns item 19's cell into "<" and shows items 20–38.
            pageSize = 19;
        } else {
            pageSize = 9;
        }

        // no paging while the items fit on one page
        if ((items.size() - (pageSize + 1)) <= 0) {
            pageCount = 0;

        } else {
            pageCount = items.size() / pageSize;
            pageCount = items.size() % pageSize == 0 ? pageCount : pageCount + 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TextView view = obtainCell(convertView);
        // Cells past the list are INVISIBLE rather than GONE, so they still hold their grid slot.
        if (pageOffset + position < getListSize()) {
            view.setVisibility(View.VISIBLE);
            view.setText(getDisplayText(pageOffset + position));
            // The normal colour is set on every bind, so a recycled cell that was an arrow loses
            // the arrow colour before the arrow checks run.
            view.setTextColor(resolveColor(R.color.search_suggest_gridview_text_highlight_color));
            stylePreButton(view, position + pageOffset);
            styleNextButton(view, position + pageOffset);

        } else {
            view.setVisibility(View.INVISIBLE);
        }
        return view;
    }


    TextView obtainCell(View convertView) {
        if (convertView == null) {
            TextView defaultView = new TextView(context);
            defaultView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getSuggestTextSize());
            defaultView.setBackgroundResource(R.drawable.button_hollon);
            defaultView.setSingleLine();
            defaultView.setEllipsize(TextUtils.TruncateAt.END);
            defaultView.setGravity(Gravity.CENTER);
            return defaultView;
        }
        return (TextView) convertView;
    }

    int resolveColor(int colorResource) {
        return context.getResources().getColor(colorResource);
    }

    boolean isListEmpty() {
        return (items == null || items.size() == 0);
    }

    void stylePreButton(TextView button, int position) {
        // Only the first cell of a page after the first becomes "<".
        if (position == pageOffset && pageOffset != 0) {
            button.setText("<");
            button.setTag("pre");
            button.setTextColor(context.getResources().getColor(R.color.zhuin_keyboard_pre_and_next_color));
        }
    }

    void styleNextButton(TextView button, int position) {
        // Matches the window's last cell, but getView styles only cells inside the list, so the
        // last page shows no ">" when the list ends earlier.
        if (position == (getEndIndex() - 1)) {
            button.setText(">");
            button.setTag("next");
            button.setTextColor(context.getResources().getColor(R.color.zhuin_keyboard_pre_and_next_color));
        }
    }

    public int getListSize() {
        return this.items != null ? items.size() : 0;
    }

    public int getEndIndex() {
        return cellCount + pageOffset;
    }

    public int getPageOffset() {
        return pageOffset;
    }

    public void nextPage() {
        // Both branches give (pageIndex+1)×pageSize. setItems with false re-applies the columns
        // and notifies without resetting the page, and pageIndex advances afterwards.
        if (pageIndex < pageCount) {
            if (pageIndex == 0) {
                pageOffset = pageSize;
            } else {
                pageOffset = (pageIndex + 1) * pageSize;
            }
            setItems(items, false);
            pageIndex++;
        }
    }

    public void previousPage() {
        if (pageIndex > 0) {
            pageIndex--;
            if (pageIndex == 0) {
                pageOffset = 0;
            } else {
                pageOffset = pageIndex * pageSize;
            }
            setItems(items, false);
        }
    }


    /**
     * Passing true recalculates the pages and returns to page one; the paging methods pass false
     * to keep the current offset.
     */
    public void setItems(List items, boolean recalcCount) {
        this.items = items;
        updateColumns();
        if (recalcCount) {
            recalcPageCount();
        }
        notifyDataSetChanged();
    }

    void updateColumns() {
        // In portrait the grid gets 7 columns and 21 cells (three rows); otherwise 11 columns and
        // 11 cells. These counts must stay two above the pageSize chosen in recalcPageCount.
        if (AppUtils.isPortrait(context)) {
            gridView.setNumColumns(GridConfig.landscapeColumns);
            setCellCount(GridConfig.landscapeColumns * 3);
        } else {
            gridView.setNumColumns(GridConfig.portraitColumns);
            setCellCount(GridConfig.portraitColumns);
        }
    }

    public void setCellCount(int cellCount) {
        this.cellCount = cellCount;
    }
}
