/*
 * Shows a row of three parking filter choices (exclusive, near and cheap), and only one carries
 * the focus background at a time. The constructor inflates the layout and wires the three views. A
 * tap highlights its choice through setFilter and then tells the optional listener. The public
 * select methods only move the highlight and do not call the listener.
 */
package com.tortafen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortafen.naviking.telemetrics.R;

public class ParkingFilterView extends LinearLayout {

    /**
     * Values that setFilter acts on; any other value leaves all three unhighlighted.
     */
    public final int FILTER_EXCLUSIVE = 0;
    public final int FILTER_NEAR = 1;
    public final int FILTER_CHEAP = 2;

    private TextView exclusiveButton, nearButton, cheapButton;
    private ParkingFilterListener filterListener;

    public ParkingFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    private void initViews() {
        inflateLayout();
        setupClickListeners();
    }

    private void inflateLayout() {
        if (isInEditMode()) {
            return;
        }

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent, so wrap-content params are set here before the view is added
        // as the single child.
        View root = inflater.inflate(R.layout.parking_filter_view, null);
        root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(root);
    }

    private void setupClickListeners() {
        exclusiveButton = findViewById(R.id.parking_filter_exclusive);
        nearButton = findViewById(R.id.parking_filter_near);
        cheapButton = findViewById(R.id.parking_filter_cheap);

        // The highlight is set before notifying, so the listener sees the new selection; a null
        // listener is skipped.
        exclusiveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectExclusive();

                if (filterListener != null) {
                    filterListener.onExclusiveSelected();
                }
            }
        });

        nearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectNear();

                if (filterListener != null) {
                    filterListener.onNearSelected();
                }
            }
        });

        cheapButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCheap();

                if (filterListener != null) {
                    filterListener.onCheapSelected();
                }
            }
        });
    }

    public void hideExclusiveButton() {
        exclusiveButton.setVisibility(View.GONE);
    }

    public void selectCheap() {
        setFilter(FILTER_CHEAP);
    }

    public void selectNear() {
        setFilter(FILTER_NEAR);
    }

    public void selectExclusive() {
        // Showing the button again undoes hideExclusiveButton before it is highlighted.
        exclusiveButton.setVisibility(View.VISIBLE);

        setFilter(FILTER_EXCLUSIVE);
    }

    public void setFilter(int filter) {
        // Resource 0 clears all three backgrounds, so only the chosen view keeps the focus
        // drawable.
        exclusiveButton.setBackgroundResource(0);
        nearButton.setBackgroundResource(0);
        cheapButton.setBackgroundResource(0);

        switch (filter) {
            case FILTER_EXCLUSIVE:
                exclusiveButton.setBackgroundResource(R.drawable.parking_filter_focus);
                break;
            case FILTER_NEAR:
                nearButton.setBackgroundResource(R.drawable.parking_filter_focus);
                break;
            case FILTER_CHEAP:
                cheapButton.setBackgroundResource(R.drawable.parking_filter_focus);
                break;
        }
    }

    public interface ParkingFilterListener {
        public void onExclusiveSelected();
        public void onNearSelected();
        public void onCheapSelected();
    }

    public void setOnFiltering(ParkingFilterListener parkingFilterListener) {
        this.filterListener = parkingFilterListener;
    }
}
