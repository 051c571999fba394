package lanes;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the list views of one screen (the vertical list and its horizontal variant) as one list:
 * they share the adapter and scroll together. A view the current layout lacks (null) is skipped.
 */
public class ListViewController {
    private final List<AbsListView> listViews = new ArrayList<>();
    private ListAdapter adapter;

    public void addListView(View view) {
        if (view instanceof AbsListView) {
            listViews.add((AbsListView) view);
        }
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        for (AbsListView listView : listViews) {
            listView.setAdapter(adapter);
        }
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void scrollTo(int position) {
        for (AbsListView listView : listViews) {
            listView.setSelection(position);
        }
    }
}
