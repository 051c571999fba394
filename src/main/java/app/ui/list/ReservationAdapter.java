/*
 * Builds reservation rows for a list of POI items, pairing each row with the status entry at the
 * same position in a separate reservations list. Every row is inflated fresh and wires its click,
 * long-click and goto buttons to an optional ReservationActionListener. Time works in slots:
 * currentSlotTime rounds the clock down to 00:00, 12:00 or 18:00, computeSlotTime maps an item's
 * timestamp and level to a slot start, and selectedTime picks the slot whose goto button is shown.
 * Status lookups go by position, so the items and reservations lists must be in the same order.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class ReservationAdapter extends PoiListAdapter {
	/**
	 * Static cache filled on the first row build; -1 means not loaded yet.
	 */
	static int selectedBackgroundColor = -1;
	/**
	 * Status entries matched to items by list position, not by id; setReservations replaces the
	 * whole content.
	 */
	private final ArrayList reservations = new ArrayList();
	/**
	 * getView passes this as the forceNewView argument of createReservationViewWithFlag.
	 */
	boolean selectionMode = false;
    private boolean gotoEnabled = false;
    private boolean selectionEnabled = false;
    /**
     * Index of the checked radio button; a list with a single row forces it to 0.
     */
    private int selectedPosition = 0;
    private ReservationActionListener actionListener;
    /**
     * Start of the slot whose rows may show a goto button; begins as the current slot and can be
     * moved by selectCurrentSlot.
     */
    private long selectedTime = 0L;

    public interface ReservationActionListener {
        void onItemClick(int position);
        void onItemLongClick(int position);
        void onGotoClick(int position);
    }

    private final Context context2;

    /**
     * Kept for string lookups in setGotoButtonState.
     */
    public ReservationAdapter(Context context, ArrayList items) {
		super(context, items, R.layout.listitem_reservation);
        this.context2 = context;
        selectedTime = currentSlotTime();
    }

    // Level 1 starts at 12:00 and level 2 at 18:00 of the base day.
    private long computeSlotTime(long baseTime, int level) {
        long offset;
        // Level 1 adds 12 × 3,600,000 = 43,200,000 ms and level 2 adds 64,800,000 ms; any other
        // level returns the base time itself, the 00:00 slot.
        if (level == 1) {
            offset = 12L * 60 * 60 * 1000;
        } else if (level == 2) {
            offset = 18L * 60 * 60 * 1000;
        } else {
            return baseTime;
        }
        return baseTime + offset;
    }

    /**
     * Returns false, so the long press is reported to the view system as not consumed.
     */
    private boolean notifyLongClick(int position, View v) {
        ReservationActionListener listener = actionListener;
        if (listener != null) {
            listener.onItemLongClick(position);
        }
        return false;
    }

    /**
     * Each notify helper reads the listener into a local once and does nothing when none is set;
     * because the field is read at click time, setActionListener also affects rows already built.
     */
    private void notifyClick(int position, View v) {
        ReservationActionListener listener = actionListener;
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    private void notifyGotoClick(int position, View v) {
        ReservationActionListener listener = actionListener;
        if (listener != null) {
            listener.onGotoClick(position);
        }
    }

    /**
     * With no entry at this position the view is left untouched. The stored color lacks the '#',
     * so FF8800 becomes #FF8800; a value Color.parseColor rejects keeps the current text color,
     * and the short text is still set.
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

            countTextView.setText(((GetReservationStatus.ReservationStatusInfo)reservations.get(position)).shortDisplayText);
        }
    }

    /**
     * Congestion level 0 hides the icon, 1 and 2 each pick their own drawable, and any other
     * value, negatives included, uses the third drawable.
     */
    private void setTrafficIcon(ImageView countImageView, int position) {
        if (reservations != null && reservations.size() > 0 && reservations.size() > position) {
            int resId = -1;
            int congestionLevel = ((GetReservationStatus.ReservationStatusInfo)reservations.get(position)).congestionLevel;
            if (congestionLevel == 0) {
                countImageView.setVisibility(View.GONE);
            } else {
                countImageView.setVisibility(View.VISIBLE);
                if (congestionLevel == 1) {
                    resId = R.drawable.trafficjam_00;
                } else if (congestionLevel == 2) {
                    resId = R.drawable.trafficjam_01;
                } else {
                    resId = R.drawable.trafficjam_02;
                }
                countImageView.setImageResource(resId);
            }
        }
    }

    /**
     * Priority 1 items never show the button. Otherwise the button is enabled when the current
     * slot equals the item's slot, shows a disabled countdown when the item's slot is later, and
     * is left as inflated when that slot has passed.
     */
    private void setGotoButtonState(Button gotoButton, PoiItem item) {
        if (item.getPriority() == 1) {
            gotoButton.setVisibility(View.GONE);
            return;
        }

        long now = currentSlotTime();
        long slotTime = computeSlotTime(item.getTimestamp(), item.getLevel());

        // Equality holds only when the item's timestamp plus its level offset lands exactly on the
        // slot start that currentSlotTime returns.
        if (now == slotTime) {
            gotoButton.setText(this.context2.getString(R.string.dialog_official_user_transfer_success_btn_open));
            gotoButton.setEnabled(true);
            gotoButton.setBackgroundResource(R.drawable.button_selector_highlight_1);
            gotoButton.setVisibility(View.VISIBLE);
        } else if (now < slotTime) {
            // Days are fractional and rounded up: with now at 00:00 and a slot at 12:00 the next
            // day, 36 h / 24 h = 1.5 is shown as 2. Under one day, the fixed label is shown
            // instead, still disabled.
            double days = daysBetween(now, slotTime);
            if (days >= 1.0D) {
                gotoButton.setText(String.format(this.context2.getString(R.string.reservation_remain_day), (int)Math.ceil(days)));
                gotoButton.setEnabled(false);
                gotoButton.setBackgroundResource(R.drawable.button_disable_2);
            } else {
                gotoButton.setText("即將前往");
                gotoButton.setEnabled(false);
                gotoButton.setBackgroundResource(R.drawable.button_disable_2);
            }
            gotoButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static setter used by the radio-button click listener built in createReservationView.
     */
    static void setSelectedPosition(ReservationAdapter adapter, int position) {
        adapter.selectedPosition = position;
    }

    /**
     * 8.64E7 is the number of milliseconds in a day, so a gap of 43,200,000 ms gives 0.5.
     */
    private double daysBetween(long startTime, long endTime) {
        return (double)(endTime - startTime) / 8.64E7D;
    }

    /**
     * A new SimpleDateFormat is built on each call and formats in the device's default time zone.
     */
    private static String formatDate(long timeInMillis) {
        return (new SimpleDateFormat("yyyy/MM/dd", Locale.TAIWAN)).format(timeInMillis);
    }

    /**
     * Null gives an empty string; otherwise the day of the item's timestamp, a space, then the
     * period label for its level.
     */
    public static String formatSchedule(PoiItem item) {
        if (item == null) return "";
        String period = periodLabel(item.getLevel());
        return formatDate(item.getTimestamp()) + " " + period;
    }

    /**
     * Levels 1 and 2 get their own labels, matching the 12:00 and 18:00 slots; every other level
     * gets the label of the 00:00 slot.
     */
    private static String periodLabel(int level) {
        if (level == 1) return "下午";
        if (level == 2) return "晚上";
        return "上午";
    }

    public void setActionListener(ReservationActionListener listener) {
        this.actionListener = listener;
    }

    public LinearLayout createReservationView(Context context, int position, View convertView, PoiItem item, String keyword, String cityName, boolean forceNewView, int titleTextColor) {
        LinearLayout poiItemView = null;
        // A new row is inflated on every call rather than reusing convertView, so the listeners
        // that capture position always belong to this row.
        poiItemView = (LinearLayout) inflateView(context, R.layout.listitem_reservation);
        if (selectedBackgroundColor == -1) {
            selectedBackgroundColor = context.getResources().getColor(R.color.listview_selected_background);
        }

        // Rows built here always get a transparent background.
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

        // Ready items stop after icon and numbered title, with no listeners, status or buttons.
        if (item.isReady()) {
            return poiItemView;
        } else {

            LinearLayout infoLay = (LinearLayout)poiItemView.findViewById(R.id.reservation_info_lay);
            infoLay.setOnLongClickListener(view -> notifyLongClick(position, view));
            infoLay.setOnClickListener(view -> notifyClick(position, view));
            TextView poiAddr = (TextView)poiItemView.findViewById(R.id.item_poi_address);
            TextView poiDistance = (TextView)poiItemView.findViewById(R.id.item_poi_distance);
            ImageView poiDirect = (ImageView)poiItemView.findViewById(R.id.item_poi_image_direction);
            ImageView poiBooking = (ImageView)poiItemView.findViewById(R.id.imageview_booking);
            ImageView rsvTrafficLv = (ImageView)poiItemView.findViewById(R.id.imageview_count);
            TextView rsvCount = (TextView)poiItemView.findViewById(R.id.item_poi_count);
            this.setStatusText(rsvCount, position);
            poiDistance.setVisibility(View.GONE);
            poiDirect.setVisibility(View.GONE);
            RadioButton activeRb = (RadioButton)poiItemView.findViewById(R.id.list_slected);
            Button gotoButton = (Button)poiItemView.findViewById(R.id.btn_goto);
            gotoButton.setOnClickListener(view -> notifyGotoClick(position, view));
            // With goto enabled, only rows whose slot equals selectedTime can show the button and
            // every other row hides it; with goto disabled, the button keeps the layout's own
            // visibility.
            if (gotoEnabled) {
                long slotTime = computeSlotTime(item.getTimestamp(), item.getLevel());
                if (selectedTime == slotTime) {
                    setGotoButtonState(gotoButton, item);
                } else {
                    gotoButton.setVisibility(View.GONE);
                }
            }

            // Clicking a radio stores its position and redraws the whole list, so the previously
            // checked row is rebuilt unchecked. With exactly one row, the radio is hidden and the
            // selection is reset to 0.
            if (selectionEnabled) {
                activeRb.setVisibility(View.VISIBLE);
                activeRb.setChecked(position == selectedPosition);
                activeRb.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        ReservationAdapter.setSelectedPosition(ReservationAdapter.this, position);
                        ReservationAdapter.this.notifyDataSetChanged();
                    }
                });
                if (getCount() == 1) {
                    selectedPosition = 0;
                    activeRb.setVisibility(View.GONE);
                }
            }

            poiBooking.setVisibility(View.GONE);
            if (poiAddr != null) {
                // The address view shows the date and period of the reservation rather than a
                // street address.
                poiAddr.setText(formatSchedule(item));
            }

            setTrafficIcon(rsvTrafficLv, position);
            poiDistance.setText(item.getLabel());
            return poiItemView;

        }
    }

	public LinearLayout createReservationViewWithFlag(Context context, int position, View view, PoiItem item, String keyword, boolean forceNewView) {
		return this.createReservationView(context, position, view, item, keyword, (String)null, forceNewView, -1000);
	}

	/**
	 * Only rows built afterwards are affected; the list is not redrawn here.
	 */
	public void enableGotoButton() {
        gotoEnabled = true;
    }


    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list are
     * not seen, then redraws every row.
     */
    public void setReservations(ArrayList reservationArr) {
        reservations.clear();
        reservations.addAll(reservationArr);
        notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		PoiItem item = (PoiItem)this.items.get(position);
		return createReservationViewWithFlag(this.context, position, convertView, item, this.keyword, this.selectionMode);
	}

    /**
     * First looks for an item whose slot is exactly the current slot; failing that, takes the
     * first item in list order whose slot is later. If neither exists, selectedTime keeps its
     * value. Nothing is redrawn here.
     */
    public void selectCurrentSlot() {
        long currentTime = currentSlotTime();
        int i;
        PoiItem item;
        for (i = 0; i < getCount(); ++i) {
            item = (PoiItem)getItem(i);
            long slotTime = computeSlotTime(item.getTimestamp(), item.getLevel());
            if (currentTime == slotTime) {
                selectedTime = currentTime;
                return;
            }
        }

        for (i = 0; i < getCount(); ++i) {
            item = (PoiItem)getItem(i);
            final long slotTime = computeSlotTime(item.getTimestamp(), item.getLevel());

            if (slotTime > currentTime) {
                selectedTime = slotTime;
                return;
            }
        }
    }

    /**
     * Rounds the current local time down to its slot start: 14:37:12 becomes 12:00:00.000 of the
     * same day, 09:05 becomes 00:00, and 20:10 becomes 18:00.
     */
    public long currentSlotTime() {
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        if (hour >= 0 && hour < 12) {
            cal.set(Calendar.HOUR_OF_DAY, 0);
        } else if (hour >= 12 && hour < 18) {
            cal.set(Calendar.HOUR_OF_DAY, 12);
        } else {
            cal.set(Calendar.HOUR_OF_DAY, 18);
        }
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }
}
