/*
 * Builds selectable reservation rows for POI items, each with status text, a traffic label and
 * icon, an optional radio button and an optional goto button whose text counts down whole days to
 * the item's timestamp. Each row is inflated fresh, and status and traffic data come from a
 * separate reservations list matched by position. enableSelection turns on the radio buttons, and
 * getSelectedPosition reports the checked row. Clicking a radio redraws the list so only one row
 * stays checked.
 */
package app.ui.list;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tortafen.model.PoiItem;
import com.tortafen.model.reservation.GetReservationStatus;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.service.EngineService;
import com.tortafen.utility.PoiListAdapter;

import java.util.ArrayList;

public class ReservationSelectAdapter extends PoiListAdapter {
	/**
	 * Static cache filled on the first row build; -1 means not loaded yet.
	 */
	static int selectedBackgroundColor = -1;
	/**
	 * Status entries matched to items by position; setReservations replaces the whole content.
	 */
	private final ArrayList reservations = new ArrayList();
	boolean selectionMode = false;
    /**
     * Milliseconds in one day, 86,400,000, used to turn the time until opening into whole days.
     */
    final long dayMillis = 24L * 60 * 60 * 1000;
	private boolean gotoEnabled = false;
	private boolean selectionEnabled = false;
    /**
     * Index of the checked row, read through getSelectedPosition; defaults to the first row.
     */
    private int selectedPosition = 0;

	public interface SelectionCallback {
	}

	private final Context context3;

	public ReservationSelectAdapter(Context context, ArrayList items) {
		// getLayoutRes is static because an argument to super cannot call an instance method.
		super(context, items, getLayoutRes());
		this.context3 = context;
	}

	// No callback is ever attached to this adapter.
	static SelectionCallback getActionListener(ReservationSelectAdapter adapter) {
		return null;
	}

	private static int getLayoutRes() {
		return R.layout.listitem_reservation_select;
	}

	/**
	 * Static setter used by the radio-button click listener.
	 */
	static void setSelectedPosition(ReservationSelectAdapter adapter, int value) {
		adapter.selectedPosition = value;
	}

	/**
	 * The view is hidden when there is no entry at this position or its short text is null or
	 * empty. Otherwise it shows the text in the entry's color, where a stored 00AA00 is parsed as
	 * #00AA00 and an unparseable color keeps the current text color.
	 */
	private void setStatusText(TextView countTextView, int position) {
		if (reservations != null && reservations.size() > position) {
			String color = "";

			try {
				color = "#" + ((GetReservationStatus.ReservationStatusInfo)reservations.get(position)).color;
				countTextView.setTextColor(Color.parseColor(color));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}

            String countText = ((GetReservationStatus.ReservationStatusInfo)reservations.get(position)).shortDisplayText;

            if (countText != null && countText.length() > 0) {
				countTextView.setText(((GetReservationStatus.ReservationStatusInfo)reservations.get(position)).shortDisplayText);
				countTextView.setVisibility(View.VISIBLE);
			} else {
				countTextView.setVisibility(View.GONE);
			}
		} else {
			countTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * Level 0 hides both views, 1 and 2 get their own label and drawable, and any other value gets
	 * the congestion label and third drawable. With no entry at this position, both views stay as
	 * inflated.
	 */
	private void setTrafficStatus(TextView trafficTextView, ImageView countImageView, int position) {
		if (reservations != null && reservations.size() > 0 && reservations.size() > position) {
			int resId = -1;
			int congestionLevel = ((GetReservationStatus.ReservationStatusInfo)reservations.get(position)).congestionLevel;
			if (congestionLevel == 0) {
				trafficTextView.setVisibility(View.GONE);
				countImageView.setVisibility(View.GONE);
			} else {
				trafficTextView.setVisibility(View.VISIBLE);
				countImageView.setVisibility(View.VISIBLE);
				if (congestionLevel == 1) {
					trafficTextView.setText(this.context3.getString(R.string.traffic_status_smooth));
					resId = R.drawable.trafficjam_00;
				} else if (congestionLevel == 2) {
					trafficTextView.setText(this.context3.getString(R.string.traffic_status_more));
					resId = R.drawable.trafficjam_01;
				} else {
					trafficTextView.setText(this.context3.getString(R.string.traffic_status_congestion));
					resId = R.drawable.trafficjam_02;
				}

				countImageView.setImageResource(resId);
			}
		}

	}

	/**
	 * Whole days are truncated: a timestamp 30 h ahead gives 108,000,000 / 86,400,000 = 1 and a
	 * disabled one-day countdown, while anything under 24 h ahead, or already past, gives 0 or
	 * less and an enabled open button.
	 */
	private void setGotoButtonText(Button gotoButton, long timestamp) {
		long millisToOpening = timestamp - System.currentTimeMillis();
		int dayToOpening = (int)(millisToOpening / dayMillis);
		if (dayToOpening > 0) {
			gotoButton.setText(String.format(this.context3.getString(R.string.reservation_remain_day), dayToOpening));
			gotoButton.setEnabled(false);
			gotoButton.setBackgroundResource(R.drawable.button_disable_2);
		} else {
			gotoButton.setText(this.context3.getString(R.string.dialog_official_user_transfer_success_btn_open));
			gotoButton.setEnabled(true);
			gotoButton.setBackgroundResource(R.drawable.button_selector_highlight_1);
		}

	}

	/**
	 * Copies the entries, then redraws every row.
	 */
	public void setReservations(ArrayList reservations) {
		this.reservations.clear();
		this.reservations.addAll(reservations);
		this.notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		PoiItem item = (PoiItem)this.items.get(position);
		return this.createSelectViewWithFlag(this.context, position, convertView, item, this.keyword, this.selectionMode);
	}

	public int getSelectedPosition() {
		return this.selectedPosition;
	}

	public LinearLayout createSelectView(Context context, int position, View convertView, PoiItem item, String keyword, String cityName, boolean forceNewView, int titleTextColor) {
		LinearLayout poiItemView = null;
		// A fresh row on every call, so the position captured by its listeners always belongs to
		// it.
		poiItemView = (LinearLayout) inflateView(context, getLayoutRes());
		if (selectedBackgroundColor == -1) {
			selectedBackgroundColor = context.getResources().getColor(R.color.listview_selected_background);
		}

		poiItemView.setBackgroundColor(0);
		final ImageView poiIcon = (ImageView)poiItemView.findViewById(R.id.item_poi_icon);
		TextView poiName = (TextView)poiItemView.findViewById(R.id.item_poi_name);

		PoiListAdapter.ImageHelper.loadIntoView(item, poiIcon, EngineService.Companion.getState());

		if (poiName != null) {
			poiName.setText(formatNumberedText(item, position));
			if (titleTextColor != -1000) {
				poiName.setTextColor(titleTextColor);
			} else {
				poiName.setTextColor(context.getResources().getColor(R.color.text_main));
			}
		}

		// Ready items stop after icon and numbered title.
		if (item.isReady()) {
			return poiItemView;
		} else {

			LinearLayout infoLay = (LinearLayout)poiItemView.findViewById(R.id.reservation_info_lay);
			infoLay.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View view) {
					ReservationSelectAdapter.getActionListener(ReservationSelectAdapter.this);
					return false;
				}
			});

			TextView addr = (TextView)poiItemView.findViewById(R.id.item_poi_address);
			TextView distance = (TextView)poiItemView.findViewById(R.id.item_poi_distance);
			final ImageView poiDirect = (ImageView)poiItemView.findViewById(R.id.item_poi_image_direction);
			final ImageView poiBooking = (ImageView)poiItemView.findViewById(R.id.imageview_booking);
			ImageView countImage = (ImageView)poiItemView.findViewById(R.id.imageview_count);
			this.setStatusText((TextView)poiItemView.findViewById(R.id.item_poi_count), position);
			distance.setVisibility(View.GONE);
			poiDirect.setVisibility(View.GONE);
			RadioButton selected = (RadioButton)poiItemView.findViewById(R.id.list_slected);
			Button gotoButton = (Button)poiItemView.findViewById(R.id.btn_goto);
			gotoButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					ReservationSelectAdapter.getActionListener(ReservationSelectAdapter.this);
				}
			});
			// The countdown uses the item's raw timestamp, not a slot start.
			if (this.gotoEnabled) {
				gotoButton.setVisibility(View.VISIBLE);
				this.setGotoButtonText(gotoButton, item.getTimestamp());
			}

			// Picking a radio stores its position and redraws the list. With one row, the radio is
			// hidden and the selection reset to 0.
			if (this.selectionEnabled) {
				selected.setVisibility(View.VISIBLE);
				selected.setChecked(position == this.selectedPosition);
				selected.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						ReservationSelectAdapter.setSelectedPosition(ReservationSelectAdapter.this, position);
						ReservationSelectAdapter.this.notifyDataSetChanged();
					}
				});
				if (this.getCount() == 1) {
					this.selectedPosition = 0;
					selected.setVisibility(View.GONE);
				}
			}

			// Runs after the goto block, so priority 1 hides the button even when goto is enabled.
			if (item.getPriority() == 1) {
				gotoButton.setVisibility(View.GONE);
			}

			poiBooking.setVisibility(View.GONE);
			// The address view is passed in as the traffic label; this adapter sets no address
			// text.
			this.setTrafficStatus(addr, countImage, position);
			distance.setText(item.getLabel());
			return poiItemView;

		}
	}

	public LinearLayout createSelectViewWithFlag(Context context, int position, View view, PoiItem item, String keyword, boolean forceNewView) {
		return this.createSelectView(context, position, view, item, keyword, (String)null, forceNewView, -1000);
	}

	/**
	 * Only rows built afterwards are affected; the list is not redrawn here.
	 */
	public void enableSelection() {
		this.selectionEnabled = true;
	}


}
