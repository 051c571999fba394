/*
 * Feeds a route list that mixes plain route steps, which have no TMC info, with camera and event
 * rows, and draws each row's speed bar, distance, road name, icon and background. Plain steps show
 * the distance from the nearest earlier plain step, and TMC rows borrow the speed data of the row
 * above. The bar height is unknown until a row is laid out, so the first row measured sets a
 * shared height and the list is then rebound.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tortafen.model.RouteItem;
import com.tortafen.model.tmc.CameraInfo;
import com.tortafen.model.tmc.TmcEvent;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.widget.TmcSpeedView;
import com.tortafen.utility.DistanceFormatter;

import app.navi2.NaviBridge;
import app.tmc.RouteState;

import java.util.ArrayList;
import java.util.List;

public class TmcRouteListAdapter extends BaseAdapter {

    private final Context context;
    private final int itemLayoutRes;

    private LayoutInflater inflater;
    private ArrayList items;
    /**
     * Height of a measured row, shared by every speed bar. -1 means no row has been measured yet.
     */
    private int cachedHeight = -1;

    // cached colors
    private int highwayBackgroundColor = 0;
    private int defaultBackgroundColor = 0;

    /**
     * Index of the first item without TMC info, or 0 when every item has TMC info or the list is
     * empty. It is recomputed on each updateItems.
     */
    private int currentIndex = 0;
    private int originDistance = 0;

    public TmcRouteListAdapter(Context context, List items, int layoutResource, int originDistance) {
        this.context = context;

        // This runs after context is set because resolveBackgroundColors reads it. refresh is
        // false because nothing can observe the adapter before it is constructed.
        updateItems(items, false, originDistance);

        this.itemLayoutRes = layoutResource;
        this.items = new ArrayList(items);
    }

    // ──────────────────── View setup ────────────────────

    private void setupSpeedBar(View rowView, TmcSpeedView speedBar) {
        // While no height is cached, each bound row registers its own layout listener. Once a
        // height is cached, the bar is sized directly.
        if (cachedHeight == -1) {
            awaitLayout(rowView, speedBar);
        } else {
            setBarHeight(speedBar, cachedHeight);
        }
    }

    private int findFirstUnpassedIndex() {
        for (int i = 0; i < items.size(); i++) {
            RouteItem item = (RouteItem) items.get(i);
            if (!item.hasTmcInfo()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Walks back from the row above until it finds an item without TMC info. If it gets down to
     * index 0 it returns that item whatever its kind, and at position 0 it returns null. For
     * example, at position 3 with TMC info on items 2 and 1, it returns item 0. A position more
     * than one past the end fails on the first read, is caught and gives null.
     */
    private RouteItem getPreviousItem(int position) {
        RouteItem previous = null;
        try {
            int index = position;
            while (index > 0) {
                previous = (RouteItem) items.get(index - 1);
                if (!previous.hasTmcInfo()) break;
                index--;
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return previous;
    }

    private int computeDistance(RouteItem item, int position) {
        // The current step, and any row with nothing earlier to measure from, shows its distance
        // from the origin.
        if (position == currentIndex) {
            return distanceFromStart(item);
        }

        if (position >= 1) {
            RouteItem previous = getPreviousItem(position);
            if (previous != null) {
                // For example, a previous item at 1200 and this item at 1500 give 300. If the
                // previous start distance is 0 or less, the distance already driven from
                // RouteGuide is subtracted instead, and a negative gap shows as 0.
                int currentDist = (previous.getDistFromStart() > 0)
                        ? item.getDistFromStart() - previous.getDistFromStart()
                        : item.getDistFromStart() - NaviBridge.RouteGuide.getPastDist();
                return (currentDist < 0) ? 0 : currentDist;
            }
        }

        return distanceFromStart(item);
    }

    private int distanceFromStart(RouteItem item) {
        int dist = item.dist_from_start - originDistance;
        return (dist < 0) ? 0 : dist;
    }

    /**
     * The listener removes itself on the first layout pass of this row and applies its height
     * once.
     */
    private void awaitLayout(final View rowView, final TmcSpeedView speedBar) {
        rowView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        rowView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        applyMeasuredHeight(rowView, speedBar);
                    }
                }
        );
    }

    private void applyMeasuredHeight(View rowView, TmcSpeedView speedBar) {
        // Only the first measured row refreshes the list, so rows bound before any height was
        // known are bound again and take the cached size. Later pending listeners just overwrite
        // the cached height with their own row's height.
        if (cachedHeight < 0) {
            notifyDataSetChanged();
        }
        cachedHeight = rowView.getHeight();
        setBarHeight(speedBar, cachedHeight);
    }

    private void resolveBackgroundColors() {
        // 0 stands for not loaded, so each colour is read once. A colour that resolves to 0 would
        // be read again on every call.
        if (highwayBackgroundColor == 0) {
            highwayBackgroundColor = ContextCompat.getColor(
                    context, R.color.navi_route_nextroad_list_in_highway_background_color);
        }
        if (defaultBackgroundColor == 0) {
            defaultBackgroundColor = ContextCompat.getColor(
                    context, R.color.navi_route_nextroad_list_background_color);
        }
    }

    // ──────────────────── Speed view helpers ────────────────────

    /** Binds the item's own speed data to the bar */
    private void bindSpeedView(RouteItem item, TmcSpeedView speedBar, int position) {
        double avgSpeed = item.computeSpeed();
        double originSpeed = item.getAverageSpeed();
        int ord = item.getOrdinal();
        int ccd = item.getCongestionCode();

        // The last row hides the bar's bottom part. getView calls showBars first, so a recycled
        // row gets that part back.
        if (position == items.size() - 1) {
            speedBar.hideBottomBar();
        }

        speedBar.updateSpeedColors(ord, avgSpeed, ccd, originSpeed);
        speedBar.invalidate();
    }

    /** Binds the previous item's speed data to the bar and copies it onto the item */
    private void bindSpeedViewWithPrevious(RouteItem item, RouteItem previous,
                                            TmcSpeedView speedBar, int position) {
        // Returning at position 0 before reading previous is what keeps the null that getView
        // passes there from being dereferenced.
        if (position == 0) {
            return;
        }

        // Use previous item's data
        double avgSpeed = previous.getAverageSpeed();
        int ccd = previous.getCongestionCode();

        if (position == items.size() - 1) {
            speedBar.hideBottomBar();
        }

        // Writes the borrowed speed and congestion code onto the item itself. That is the same
        // object the caller holds, because the list copy is shallow.
        item.setSpeedInfo(avgSpeed, ccd);

        speedBar.updateSpeedColors(ccd, avgSpeed, ccd, avgSpeed);
        speedBar.invalidate();
    }

    private void setBarHeight(TmcSpeedView speedBar, int height) {
        if (speedBar.getLayoutParams().height != height) {
            speedBar.getLayoutParams().height = height;
            speedBar.invalidate();
        }
    }

    // ──────────────────── BaseAdapter implementation ────────────────────

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        if (items == null) return null;
        // A position past the end, or a null entry, gives a fresh empty RouteItem, so getView
        // always has an item while the list exists.
        RouteItem result = (position < items.size()) ? (RouteItem) items.get(position) : null;
        return (result == null) ? new RouteItem() : result;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        if (convertView == null) {
            convertView = inflater.inflate(itemLayoutRes, null);
        }

        RouteItem item = (RouteItem) getItem(position);

        TextView distanceTextView = (TextView) convertView.findViewById(R.id.tbtTextDistance);
        TextView roadNameTextView = (TextView) convertView.findViewById(R.id.tbtTextRoadName);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.tbtImage);
        TmcSpeedView speedBar = (TmcSpeedView) convertView.findViewById(R.id.tmcBarFirst);

        speedBar.showBars();

        boolean passed = (item != null) && !item.hasTmcInfo();
        setupSpeedBar(convertView, speedBar);

        // These defaults clear whatever a recycled row showed: empty texts, icon id 0, which
        // clears the image, and background 0, which is transparent.
        String distanceText = "";
        String roadNameText = "";
        int bgColor = 0;
        int iconResId = 0;

        try {
            if (passed) {
                bindSpeedView(item, speedBar, position);

                int dist = computeDistance(item, position);
                distanceText = DistanceFormatter.formatDistanceText(dist);

                roadNameText = (String) item.getNextRoadName();
                iconResId = item.getImageId();

                imageView.setVisibility(View.VISIBLE);
                speedBar.showDot();

            } else {
                RouteItem prev = (position != 0) ? (RouteItem) (items.get(position - 1)) : null;
                bindSpeedViewWithPrevious(item, prev, speedBar, position);

                List segmentList = (item != null) ? item.getSegmentList() : null;
                if (segmentList != null && !segmentList.isEmpty()) {
                    iconResId = R.drawable.icon_cctv;
                    distanceText = "CCTV";
                    CameraInfo cam = (CameraInfo) segmentList.get(0);
                    roadNameText = cam.getCameraName();
                    bgColor = ContextCompat.getColor(
                            context, R.color.tmc_route_list_cctv_background);
                }

                TmcEvent eventInfo = (item != null) ? item.getTmcRoadInfo() : null;
                // This is checked after the camera block, so an item with both a camera and an
                // event shows the event.
                if (eventInfo != null) {
                    iconResId = RouteState.getSegmentCount(context, eventInfo.getEventType());
                    distanceText = eventInfo.getEventType();
                    roadNameText = eventInfo.getRoadName();
                    bgColor = ContextCompat.getColor(
                            context, R.color.tmc_route_list_event_background);
                }
                speedBar.hideDot();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        imageView.setImageResource(iconResId);
        distanceTextView.setText(distanceText);
        roadNameTextView.setText(roadNameText);
        convertView.setBackgroundColor(bgColor);

        return convertView;
    }

    // ──────────────────── Public API ────────────────────

    public void updateItems(List newItems, boolean refresh, int originDist) {
        // The list is copied, so later changes to the caller's list show up only after another
        // updateItems call.
        this.items = new ArrayList(newItems);
        this.currentIndex = findFirstUnpassedIndex();
        this.originDistance = originDist;
        resolveBackgroundColors();
        // Without refresh, an attached list is not told about the new items.
        if (refresh) {
            notifyDataSetChanged();
        }
    }
}
