/*
 * Fills a list view with one row per RoadNode item, each showing a node name, two speed buttons, a
 * route icon and two camera buttons. getView obtains or inflates the row layout and wraps it in a
 * JunctionViewHolder. It then binds in a fixed order (name, highlight, speeds, route icon, camera
 * buttons, dividers), so later steps override visibility set by earlier ones. State set from
 * outside (the data source, highlighted position and display mode) is read during each bind, so a
 * change only shows on rows bound afterwards. Taps on the route icon and camera buttons are
 * forwarded to the ActionListener.
 */
package com.tortafen.widget;

import app.traffic.KmptRoad;
import app.traffic.OtherRoadInfo;
import app.ui.list.HighwayIconMapper;
import dallazo.RoadNode;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortafen.naviking.telemetrics.R;

import java.util.ArrayList;

public class JunctionAdapter extends BaseAdapter
{
    private final Context context;
    private final ActionListener actionListener;
    private final ModeProvider modeProvider;
    /**
     * Passed to SpeedBackgroundResolver, which derives the road type that colours the speed
     * buttons; setDataSource replaces it.
     */
    private KmptRoad dataSource;

    /**
     * Raw list whose elements getView casts to RoadNode; null counts as empty in getCount.
     */
    private ArrayList items;

    /**
     * -1 matches no row position, so it means no highlighted row.
     */
    private int highlightedPosition = -1;
    /**
     * TWO_WAY shows both directions; POSITIVE or REVERSE hides the controls of the other
     * direction, see isDirectionHidden.
     */
    private Direction displayMode = Direction.TWO_WAY;
    
    public JunctionAdapter(Context context, KmptRoad dataSource,
                           ArrayList items,
                           ModeProvider modeProvider,
                           ActionListener actionListener) {
        this.context = context;
        this.dataSource = dataSource;
        this.items = items;
        this.actionListener = actionListener;
        this.modeProvider = modeProvider;
    }
    
    // Outside simple mode, puts each character on its own line while keeping runs of digits together
    private String formatText(String text) {
        // Null and empty text are returned unchanged, as is any text when modeProvider is null or
        // reports simple mode.
        if (text == null || text.isEmpty()) {
            return text;
        }

        if (modeProvider == null || modeProvider.isSimpleMode()) {
            return text;
        }

        StringBuilder builder = new StringBuilder();

        // Trace for "A12B": A gets a break because it is no digit, 1 gets none because 2 follows,
        // 2 gets a break because B follows, and B ends the text, giving "A\n12\nB".
        for (int i = 0; i < text.length(); i++) {
            try {
                char cCurrent = text.charAt(i);
                builder.append(cCurrent);

                boolean isLast = i == text.length()-1;
                if (!isLast) {
                    char cNext = text.charAt(i+1);
                    if (!Character.isDigit(cCurrent) || !Character.isDigit(cNext)) {
                        builder.append("\n");
                    }
                }
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        return builder.toString();
    }

    private void bindDividers(final JunctionViewHolder holder, final int position) {
        // Runs after bindSpeeds, so on the last row it hides the speed buttons even though
        // setSpeedText made them visible. The last row removes the empty block from layout (GONE),
        // while other rows keep its space but hide it (INVISIBLE).
        if (position == getCount() - 1) {
            holder.positiveSpeedButton.setVisibility(View.INVISIBLE);
            holder.reverseSpeedButton.setVisibility(View.INVISIBLE);
            if (holder.cameraEmptyBlock != null) {
                holder.cameraEmptyBlock.setVisibility(View.GONE);
            }
        } else {
            if (holder.cameraEmptyBlock != null)
                holder.cameraEmptyBlock.setVisibility(View.INVISIBLE);
        }
    }

    private void notifyItemSelected(OtherRoadInfo info, View view) {
        if (actionListener != null) {
            actionListener.onItemSelected(info);
        }
    }

    private void notifySpeedSelected(int speed, View view) {
        actionListener.onSpeedSelected(speed);
    }

    private String stripInterchange(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }

        if (modeProvider.isSimpleMode()) {
            return text;
        }

        // Outside simple mode, every occurrence of the interchange string resource is removed from
        // the name before formatText stacks it vertically.
        return text.replace(context.getString(R.string.interchange), "");
    }

    public void resetHighlight() {
        highlightedPosition = -1;
    }

    boolean isDirectionHidden(Direction direction) {
        // Example: with displayMode POSITIVE, REVERSE is hidden and POSITIVE is not; with TWO_WAY
        // nothing is hidden.
        return displayMode != Direction.TWO_WAY && displayMode != direction;
    }

    private void bindSpeedButton(Button button, SpeedBackgroundResolver.Direction displayDirection,
                                 int speed, Direction speedDirection) {
        // A hidden button keeps its space and its background from any earlier bind.
        if (isDirectionHidden(speedDirection)) {
            button.setVisibility(View.INVISIBLE);
            return;
        }

        button.setVisibility(View.VISIBLE);

        SpeedBackgroundResolver resolver = SpeedBackgroundResolver.INSTANCE;
        // The resolver combines the road type of dataSource with the speed into a colour, then
        // maps that colour to a drawable for the given arrow direction.
        int drawable = SpeedBackgroundResolver.getSpeedDrawable(resolver.getSpeedColor(resolver.getRoadType(dataSource), speed), displayDirection);

        button.setBackgroundResource(drawable);
    }

    private void setSpeedText(Button button, int speed) {
        button.setVisibility(View.VISIBLE);

        String text = String.valueOf(speed);
        // -1 marks a missing speed: the button stays visible but shows no text.
        boolean isInvalid = (speed == -1);
        button.setText(isInvalid ? "" : text);
    }

    private void bindCamera(ImageView button, ViewGroup outer, OtherRoadInfo left, OtherRoadInfo right) {
        // Hidden when both neighbouring points are null. Otherwise the left (previous) point wins
        // over the right, and its road name picks the highway icon; when no icon maps, the image
        // from an earlier bind stays.
        boolean hasRoad = (left != null || right != null);
        if (!hasRoad) {
            outer.setVisibility(View.INVISIBLE);
            button.setVisibility(View.INVISIBLE);
            button.setOnClickListener(null);
            return;
        }

        OtherRoadInfo target = (left != null) ? left : right;
        Integer iconRes = HighwayIconMapper.INSTANCE.getIconForRoadName(target.getRoadName());
        if (iconRes != null) {
            button.setImageResource(iconRes);
        }

        outer.setVisibility(View.VISIBLE);
        button.setVisibility(View.VISIBLE);

        // The listener captures the chosen point, which is what onItemSelected receives.
        button.setOnClickListener(v -> notifyItemSelected(target, v));
    }

    private void bindCameraButton(ImageView button, boolean hasData, int tag, Direction direction) {
        if (isDirectionHidden(direction)) {
            button.setVisibility(View.INVISIBLE);
            return;
        }

        button.setVisibility(hasData ? View.VISIBLE : View.INVISIBLE);

        if (hasData) {
            // The int tag reaches onSpeedSelected on click; getView passes the speed limit for the
            // positive side and the road class for the reverse side.
            button.setOnClickListener(v -> notifySpeedSelected(tag, v));
        }
    }

    ViewGroup obtainView(View convertView) {
        View view;

        boolean reuse = (convertView != null);

        // A recycled row is reused only in simple mode; in the other mode a fresh layout is
        // inflated on every call and the recycled view is ignored.
        boolean isSimpleMode = modeProvider.isSimpleMode();
        reuse = reuse && isSimpleMode;

        if (reuse) {
            view = convertView;
        } else {
            view = View.inflate(context, R.layout.layout_include_kmpt_item, null);
        }

        return (ViewGroup) view;
    }

    public ArrayList getItems() {
        return items;
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }

        return items.size();
    }

    @Override
    public Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int index) {
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No holder is cached on the view, so every call looks up all child views again by id.
        ViewGroup rowView = obtainView(convertView);

        final JunctionViewHolder holder = new JunctionViewHolder(rowView);
        // Items must be RoadNode instances, or this cast fails.
        final RoadNode item = (RoadNode) getItem(position);

        bindName(holder, item);
        bindHighlight(holder, position);
        bindSpeeds(holder, item);
        bindCamera(holder.positiveRouteButton, holder.positiveRouteOuter, item.getPrevPoint(), item.getNextPoint());
        bindCameraButton(holder.positiveCameraButton, item.hasLeft(), item.getSpeedLimit(), Direction.POSITIVE);
        bindCameraButton(holder.reverseCameraButton, item.hasRight(), item.getRoadClass(), Direction.REVERSE);
        bindDividers(holder, position);

        return rowView;
    }

    public void setHighlight(int position) {
        highlightedPosition = position;
    }

    public void setItems(ArrayList data) {
        items = data;
    }

    void bindHighlight(JunctionViewHolder holder, int position) {
        // Every row gets one of two backgrounds, so a reused row never keeps a highlight from its
        // earlier position.
        if (highlightedPosition == position) {
            holder.nameView.setBackgroundResource(R.drawable.bg_junction_now);
        } else {
            holder.nameView.setBackgroundResource(R.drawable.bg_junction);
        }
    }

    void bindName(JunctionViewHolder holder, RoadNode item) {
        String name = stripInterchange(item.getRoadName());
        name = formatText(name);
        holder.nameView.setText(name);
    }

    public void setDisplayMode(Direction mode) {
        displayMode = mode;
    }

    void bindSpeeds(JunctionViewHolder holder, RoadNode item) {
        // Text is set first and makes both buttons visible; the positive button shows getLinkIndex
        // and the reverse button shows getIndex.
        setSpeedText(holder.positiveSpeedButton, item.getLinkIndex());
        setSpeedText(holder.reverseSpeedButton, item.getIndex());

        // Without a mode provider, the buttons keep their text but get no background and no
        // direction hiding.
        if (modeProvider == null) return;

        // Simple mode draws the arrows as DOWN and UP, and the other mode draws them as RIGHT and
        // LEFT.
        if (modeProvider.isSimpleMode()) {
            bindSpeedButton(holder.positiveSpeedButton, SpeedBackgroundResolver.Direction.DOWN,
                    item.getLinkIndex(), Direction.POSITIVE);
            bindSpeedButton(holder.reverseSpeedButton, SpeedBackgroundResolver.Direction.UP,
                    item.getIndex(), Direction.REVERSE);
        } else {
            bindSpeedButton(holder.positiveSpeedButton, SpeedBackgroundResolver.Direction.RIGHT,
                    item.getLinkIndex(), Direction.POSITIVE);
            bindSpeedButton(holder.reverseSpeedButton, SpeedBackgroundResolver.Direction.LEFT,
                    item.getIndex(), Direction.REVERSE);
        }
    }

    public void setDataSource(KmptRoad dataSource) {
        this.dataSource = dataSource;
    }

    class JunctionViewHolder
    {
        TextView nameView;

        Button positiveSpeedButton;
        Button reverseSpeedButton;

        ImageView positiveRouteButton;
        ViewGroup positiveRouteOuter;

        ImageView reverseRouteButton;
        ViewGroup reverseRouteOuter;

        ImageView positiveCameraButton;
        ImageView reverseCameraButton;

        ViewGroup cameraEmptyBlock;

        public JunctionViewHolder(ViewGroup root) {
            nameView = (TextView) root.findViewById(R.id.txtNodeName);

            positiveSpeedButton = (Button) root.findViewById(R.id.btnPositiveSpeed);
            reverseSpeedButton = (Button) root.findViewById(R.id.btnReverseSpeed);

            positiveRouteButton = (ImageView) root.findViewById(R.id.btnMoveToPositiveRoute);
            reverseRouteButton = (ImageView) root.findViewById(R.id.btnMoveToReverseRoute);

            positiveCameraButton = (ImageView) root.findViewById(R.id.btnShowPositiveCamera);
            reverseCameraButton = (ImageView) root.findViewById(R.id.btnShowReverseCamera);

            cameraEmptyBlock = (ViewGroup) root.findViewById(R.id.cameraSpeedEmptyBlock);

            positiveRouteOuter = (ViewGroup) root.findViewById(R.id.btnMoveToPositiveRouteOuter);
            reverseRouteOuter = (ViewGroup) root.findViewById(R.id.btnMoveToReverseRouteOuter);
        }
    }

    /**
     * Row tap callbacks: the route icon passes a road point, and a camera button passes its int
     * tag.
     */
    public interface ActionListener {
        void onItemSelected(OtherRoadInfo index);
        void onSpeedSelected(int index);
    }

    public enum Direction {
        TWO_WAY,
        POSITIVE,
        REVERSE
    }

    public interface ModeProvider {
        boolean isSimpleMode();
    }
}
