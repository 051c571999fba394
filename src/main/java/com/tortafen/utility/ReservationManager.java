/*
 * Books trips to a place for a chosen day and time slot, and reminds the user of stored
 * reservations. Booking runs pickDate, then onDateSelected (window and limit checks), then
 * startReservation, then checkAndReserve for a server count when online, then showSetTimeDialog,
 * then onConfirmSetting, which saves locally and, when online, also reserves on the server in the
 * background. Reminders go through loadReservations and showAlarmsIfAny, which open AlarmDialog,
 * with server status when reachable. The state and pending fields record which dialog is open so
 * resume can reopen the date picker or set-time dialog. The static suppressed flag, shared by all
 * instances, stops reminders once they are closed, skipped or found empty.
 */
package com.tortafen.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.list.ReservationSelectAdapter;
import app.auth.WebApi;
import io.reactivex.rxjava3.disposables.Disposable;
import app.extensions.NdbResultExtensionsKt;
import favorites.ReservationRepository;
import app.history.ReservationDb;
import app.navi2.NaviBridge;
import pickerbuilder.DatePickerBuilder;
import pickerview.DatePickerView;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import com.tortafen.engine.model.KwPosition;
import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.model.NDB_RESULT_MIX;
import com.tortafen.model.PlaceInfo2;
import com.tortafen.model.reservation.GetReservationId;
import com.tortafen.model.reservation.GetReservationStatus;
import com.tortafen.model.reservation.ReservationInfo;
import com.tortafen.navi.PoiSearch;
import com.tortafen.naviking.telemetrics.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class ReservationManager {

    /**
     * isHandled is checked before the online alarm is shown, onSelected gets the place chosen for
     * going now, and onCancel is called when no alarm is shown or it is closed.
     */
    public interface ReservationListener {
        boolean isHandled();
        void onSelected(PlaceInfo2 place);
        void onCancel();
    }

    /**
     * Indexed by the slot index the picker returns: 0 morning, 1 afternoon, 2 evening.
     * isWithinWindow and showSetTimeDialog use the same index.
     */
    private static final String[] timeSlotLabels =
            new String[]{"上午(00:00-12:00)", "下午(12:00-18:00)", "晚上(18:00-00:00)"};
    /**
     * Static, so one dismissal suppresses reminders for every instance; only suppress writes it,
     * always to true.
     */
    private static boolean suppressed;

    private final ReservationRepository repository;
    /**
     * Chosen day in epoch milliseconds. The repository gets it as is, while ReservationInfo gets
     * it divided by 1000 as seconds.
     */
    private long selectedTime = 0;
    private int selectedOffsetType = 0;
    /**
     * Remembered by pickDate so resume can rerun the flow for the same place.
     */
    private Object pendingObject;
    private String pendingName = "";
    private String pendingAddress = "";
    private int pendingType = 0;
    /**
     * 0 is idle, 1 means the date picker is open, 2 the set-time dialog and 3 the alarm dialog;
     * resume acts only on 1 and 2.
     */
    private int state = 0;
    private ProgressDialog progressDialog;
    /**
     * Server count text and its color for the set-time dialog, kept so resume redraws it with the
     * same values.
     */
    private String countText = "";
    private String colorHex = "";

    public ReservationManager(Context context) {
        repository = new ReservationRepository(new ReservationDb(context));
    }

    public boolean isSuppressed() {
        return suppressed;
    }

    public boolean hasReservationsToShow(Context context) {
        // loadReservations with a null listener calls suppress when nothing is active, so a false
        // result here also turns off later reminders.
        return !isSuppressed() && !loadReservations(context, null).isEmpty();
    }

    public void reserveSingle(Context context, ReservationInfo info, Observer observer) {
        ArrayList<ReservationInfo> list = new ArrayList<>();
        list.add(info);
        reserveList(context, list, observer);
    }

    public void reserveList(Context context, ArrayList<ReservationInfo> list, Observer observer) {
        // searchReservations is a blocking call run on the io scheduler, and its one result
        // reaches the observer on the main thread.
        Observable.create(emitter ->
                emitter.onNext(WebApi.ReservationApi.searchReservations(context, list))
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void suppress() {
        suppressed = true;
    }

    public void pickDate(Activity activity, Object poiObject, int type, String name, String address) {
        pendingObject = poiObject;
        pendingName = name;
        pendingAddress = address;
        pendingType = type;
        // State 1 is set before the picker shows, so a later resume reopens it.
        setState(1);

        ArrayList<String> offsets = new ArrayList<>();
        Collections.addAll(offsets, timeSlotLabels);

        Calendar now = Calendar.getInstance();
        // 90 days is 7,776,000,000 ms, so the picker range runs from now to 90 days ahead.
        long min = now.getTimeInMillis() + 90L * 24 * 60 * 60 * 1000;
        Calendar maxTime = Calendar.getInstance();
        maxTime.setTimeInMillis(min);

        DatePickerView picker = new DatePickerBuilder(activity,
                (date, offsetIndex, v) -> onDateSelected(activity, poiObject, type, name, address, date, offsetIndex, v)
        ).setRange(now, maxTime).build();
        // Any dismissal of the picker returns state to 0.
        picker.setOnDismissListener(o -> onTimePicked(o));
        picker.setSlotItems(offsets);
        picker.refresh();
        picker.show();
    }

    private void onDateSelected(Activity activity, Object poiObject, int type, String name,
                                String address, Date date, int offsetIndex, View view) {
        // A day whose slot has already ended is rejected with a toast, and nothing is stored.
        if (!isWithinWindow(date.getTime(), offsetIndex)) {
            showToast(activity, "請確認預約日期與時段");
            return;
        }
        selectedOffsetType = offsetIndex;
        selectedTime = date.getTime();
        // At the repository limit the user must confirm before reserving. Cancel only closes the
        // alert and leaves the selection stored.
        if (repository.isLimitReached()) {
            buildOverLimitDialog(activity,
                    (dialog, which) -> onDateConfirmed(activity, poiObject, type, name, address,
                            date, offsetIndex, dialog, which))
                    .show();
        } else {
            startReservation(activity, poiObject, type, name, address, date.getTime(), offsetIndex);
        }
    }

    private void onDateConfirmed(Activity activity, Object poiObject, int type, String name,
                                 String address, Date date, int offsetIndex, DialogInterface dialog, int which) {
        // dialog and which are unused, so this takes the same path as the under-limit case.
        startReservation(activity, poiObject, type, name, address, date.getTime(), offsetIndex);
    }

    private void onTimePicked(Object o) {
        setState(0);
    }

    public void showAlarmsIfAny(Context context, ReservationListener listener) {
        // Once suppressed, the listener gets onCancel at once and no dialog or network call is
        // made.
        if (isSuppressed()) {
            if (listener != null) listener.onCancel();
            return;
        }
        ArrayList<PlaceInfo2> reservations = loadReservations(context, listener);
        // On the empty path loadReservations has already called onCancel and suppress.
        if (reservations.isEmpty()) return;

        showMessage(context,
                context.getString(R.string.ga_category_navi_map),
                R.string.ga_event_reservation_show_alarm);

        // Offline, the alarm is built from local data only, without server status.
        if (!AppUtils.hasNetworkConnection(context)) {
            new AlarmDialog().showAlarmDialog(context, reservations, listener);
            return;
        }

        ArrayList<ReservationInfo> infoList = new ArrayList<>();
        for (PlaceInfo2 r : reservations) {
            // Dividing timestamp by 1000 turns the stored milliseconds into the seconds
            // ReservationInfo carries.
            infoList.add(new ReservationInfo(r.extra, r.name, r.memo, r.latitude, r.longitude,
                    r.pageNumber, r.timestamp / 1000, r.status));
        }

        reserveList(context, infoList, new Observer<GetReservationStatus>() {
            @Override
            public void onSubscribe(Disposable disposable) {}

            @Override
            public void onNext(GetReservationStatus status) {
                // If the listener already reports the event handled when the reply arrives, no
                // dialog is shown. A failed request shows nothing, because onError is empty.
                if (listener != null && listener.isHandled()) return;
                AlarmDialog dialog = new AlarmDialog();
                if (status.isSuccess()) {
                    dialog.showAlarmDialogWithList(context, reservations, listener, status.getList());
                } else {
                    dialog.showAlarmDialog(context, reservations, listener);
                }
            }

            @Override
            public void onError(Throwable e) {}

            @Override
            public void onComplete() {}
        });
    }

    public void resume(Activity activity) {
        // The values used are those saved by the last flow. States 0 and 3 do nothing.
        switch (state) {
            case 1:
                pickDate(activity, pendingObject, pendingType, pendingName, pendingAddress);
                break;
            case 2:
                showSetTimeDialog(activity, pendingObject, pendingType, selectedTime, selectedOffsetType, pendingName, countText, colorHex);
                break;
            default:
                break;
        }
    }

    public void runInBackground(Context context, String reservationId) {
        // A fire-and-forget thread; the result of cancelReservation is ignored.
        new Thread(() -> WebApi.ReservationApi.cancelReservation(context, reservationId)).start();
    }

    private void startReservation(Activity activity, Object poiObject, int type, String name, String address, long selectedTime, int selectedOffsetType) {
        // Online, the server is asked for a count first; offline, the dialog opens at once.
        if (AppUtils.hasNetworkConnection(activity)) {
            checkAndReserve(activity, poiObject, type, selectedTime, selectedOffsetType, name, address);
        } else {
            // Clears the stored count and color so a resume does not redraw a stale server count.
            this.countText = "";
            this.colorHex = "";
            showSetTimeDialog(activity, poiObject, type, selectedTime, selectedOffsetType, name, "", "");
        }
    }

    // The chosen day is still valid while the end of its time slot lies in the future
    private boolean isWithinWindow(long timestamp, int offsetIndex) {
        long minTime = System.currentTimeMillis();
        long timeSlot = timestamp;
        // Afternoon adds 6h × 3 = 64,800,000 ms, or 18h, which gives 18:00 when date is midnight
        // of the chosen day. Morning adds 12h and evening 24h; any other index adds nothing.
        if (offsetIndex == 1) timeSlot += 6L * 60 * 60 * 1000 * 3;
        else if (offsetIndex == 2) timeSlot += 24L * 60 * 60 * 1000;
        else if (offsetIndex == 0) timeSlot += 12L * 60 * 60 * 1000;
        // For example, picking today's morning slot at 13:00 gives midnight + 12h = 12:00, which
        // is not after now, so the choice is rejected.
        return timeSlot > minTime;
    }

    private void checkAndReserve(Activity activity, Object poiObject, int type, long selectedTime, int selectedOffsetType, String name, String address) {
        // The spinner stays up until the server answers, and both onNext and onError dismiss it.
        showLoading(activity);
        ReservationInfo info;

        if (poiObject instanceof NDB_RESULT) {
            NDB_RESULT res = (NDB_RESULT) poiObject;
            NDB_RESULT_MIX mix = PoiSearch.toResultMix(res);
            // The address comes from the mixed result when one exists; otherwise the name stands
            // in.
            String addr = mix != null ? mix.address : name;
            // Converts the engine's x/y into latitude and longitude.
            KwPosition p = NaviBridge.Coordinates.toKwPosition(res.x, res.y);
            info = new ReservationInfo(address, name, addr, p.getLat(), p.getLon(), res.roadid_and_se, selectedTime / 1000, selectedOffsetType);
        } else if (poiObject instanceof PlaceInfo2) {
            PlaceInfo2 p = (PlaceInfo2) poiObject;
            info = new ReservationInfo(address, p.name, p.memo, p.latitude, p.longitude, p.pageNumber, selectedTime / 1000, selectedOffsetType);
        } else {
            return;
        }

        reserveSingle(activity, info, new Observer<GetReservationStatus>() {
            @Override
            public void onSubscribe(Disposable disposable) {}

            @Override
            public void onNext(GetReservationStatus status) {
                // Skips all UI when the activity is finishing, so no dialog is shown on it.
                if (activity.isFinishing()) return;
                dismissProgress(activity);

                if (status.isSuccess()) {
                    ArrayList<GetReservationStatus.ReservationStatusInfo> list = status.getList();
                    // Only the first status entry supplies the count text and its color.
                    if (!list.isEmpty() && list.get(0) != null) {
                        String text = list.get(0).displayText;
                        String color = list.get(0).color;
                        showSetTimeDialog(activity, poiObject, type, selectedTime, selectedOffsetType, name, text, color);
                        return;
                    }
                }
                showSetTimeDialog(activity, poiObject, type, selectedTime, selectedOffsetType, name, "", "");
            }

            @Override
            public void onError(Throwable e) {
                if (activity.isFinishing()) return;
                dismissProgress(activity);
                // A failed lookup still opens the dialog, just without a count.
                showSetTimeDialog(activity, poiObject, type, selectedTime, selectedOffsetType, name, "", "");
            }

            @Override
            public void onComplete() {}
        });
    }

    private void showLoading(Context context) {
        progressDialog = ProgressDialog.show(context, null, context.getString(R.string.loading_more), true, false);
    }

    private void dismissProgress(Activity context) {
        if (!context.isFinishing() && progressDialog != null) progressDialog.dismiss();
    }

    private void showSetTimeDialog(Context context, Object poiObject, int type, long selectedTime, int selectedOffsetType, String name, String countText, String colorHex) {
        // Saved before the view is built so resume can rebuild this dialog in state 2.
        this.countText = countText;
        this.colorHex = colorHex;
        setState(2);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_reservation_select, null);
        TextView tvDate = view.findViewById(R.id.tv_date);
        TextView tvCount = view.findViewById(R.id.tv_total_count);

        // For example, 5 March with slot 2 gives "03月05日 晚上(18:00-00:00)". selectedOffsetType must
        // be 0–2 or the label lookup throws.
        tvDate.setText(new SimpleDateFormat("MM月dd日", Locale.TAIWAN).format(selectedTime) + " " + timeSlotLabels[selectedOffsetType]);

        if (!colorHex.isEmpty()) {
            try {
                // colorHex arrives without the leading #. An unparsable value is logged and the
                // default text color is kept.
                tvCount.setTextColor(Color.parseColor("#" + colorHex));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        if (countText != null && !countText.isEmpty()) {
            tvCount.setText(countText);
        } else {
            // With no count text the count line is hidden rather than left blank.
            tvCount.setVisibility(View.GONE);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("設定出發時間");
        builder.setView(view);
        builder.setNeutralButton(context.getString(R.string.cancel), (dialog, which) -> onCancelSetting(context, dialog, which));
        builder.setPositiveButton("預約", (d, i) -> onConfirmSetting(context, poiObject, type, selectedTime, selectedOffsetType, name, d, i));

        AlertDialog dialog = builder.create();
        // Touching outside does not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        showMessage(context, context.getString(R.string.ga_category_poi_page_empty), R.string.ga_event_reservation_show_setting);
    }

    private void onCancelSetting(Context context, DialogInterface dialog, int which) {
        dialog.dismiss();
        showMessage(context, context.getString(R.string.ga_category_poi_page_empty), R.string.ga_event_reservation_click_cancel);
        setState(0);
    }

    private void onConfirmSetting(Context context, Object poiObject, int type, long selectedTime, int selectedOffsetType, String name, DialogInterface dialog, int which) {
        if (AppUtils.hasNetworkConnection(context)) {
            // Online, the local save and the server call both run in reserveAsync off the main
            // thread.
            reserveAsync(context, poiObject, type, selectedTime, selectedOffsetType);
        } else {
            // Offline, an existing record with the same name, time and slot is deleted first, so
            // the save replaces it instead of adding a duplicate.
            if (repository.hasRecord(name, selectedTime, selectedOffsetType)) {
                repository.deleteRecord(name, selectedTime, selectedOffsetType);
            }
            repository.saveRecord(poiObject, type, selectedTime, selectedOffsetType, "");
        }
        // The toast shows right away, before the background save finishes and whatever its
        // outcome.
        showToast(context, "預約成功");
        dialog.dismiss();
        showMessage(context, context.getString(R.string.ga_category_poi_page_empty), R.string.ga_event_reservation_click_set);
        setState(0);
    }

    private void showMessage(Context context, String category, int eventRes) {
        // The event name is resolved from a string resource, and the last argument is passed as
        // null.
        AnalyticsHelper.logEvent(context, category, context.getString(eventRes), null);
    }

    private void setState(int state) {
        this.state = state;
    }

    public void reserveAsync(Context context, Object poiObject, int type, long selectedTime, int selectedOffsetType) {
        // The emitter never emits and the observer ignores every callback, so results and errors
        // of the save are dropped.
        Observable.<Void>create(emitter -> saveReservation(poiObject, selectedTime, selectedOffsetType, type, context, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {}

                    @Override
                    public void onNext(Void aVoid) {}

                    @Override
                    public void onError(Throwable e) {}

                    @Override
                    public void onComplete() {}
                });
    }

    private void saveReservation(Object poiObject, long selectedTime, int selectedOffsetType, int type, Context context, ObservableEmitter emitter) {
        ReservationInfo info = null;
        String poiName = "";

        // Builds the server request from either result type. Any other object leaves info null and
        // poiName empty, so only the local save runs.
        if (poiObject instanceof NDB_RESULT) {
            NDB_RESULT res = (NDB_RESULT) poiObject;
            NDB_RESULT_MIX mix = PoiSearch.toResultMix(res);
            KwPosition p = NdbResultExtensionsKt.toKwPosition(res);
            String ubcode = "";
            String address = res.name1;
            if (mix != null) {
                ubcode = mix.getUbcode();
                address = mix.address;
            }
            info = new ReservationInfo(ubcode, res.name1, address, p.getLat(), p.getLon(), res.roadid_and_se, selectedTime / 1000, selectedOffsetType);
            poiName = res.name1;
        } else if (poiObject instanceof PlaceInfo2) {
            PlaceInfo2 p = (PlaceInfo2) poiObject;
            info = new ReservationInfo(p.extra, p.name, p.memo, p.latitude, p.longitude, p.pageNumber, selectedTime / 1000, selectedOffsetType);
            poiName = p.name;
        }

        // Delete-then-save keeps one local record per name, time and slot.
        if (repository.hasRecord(poiName, selectedTime, selectedOffsetType)) {
            repository.deleteRecord(poiName, selectedTime, selectedOffsetType);
        }

        repository.saveRecord(poiObject, type, selectedTime, selectedOffsetType, "");

        if (info != null) {
            // A blocking network call, here on the io scheduler from reserveAsync.
            GetReservationId result = WebApi.ReservationApi.reserveNavi(context, info);
            if (result.isSuccess()) {
                // Only a successful reply attaches the server reservation id to the local record;
                // on failure the record stays without it.
                repository.markReserved(poiName, selectedTime, selectedOffsetType, result.reservationId);
            }
        }
    }

    private void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    private AlertDialog.Builder buildOverLimitDialog(Context context, DialogInterface.OnClickListener onContinue) {
        AlertDialog.Builder builder = buildAlert(context, R.string.dialog_favorite_over_limit_count_title, R.string.dialog_reservation_over_limit_count_desc);
        builder.setNegativeButton(R.string.cancle, (dialog, which) -> dialog.dismiss());
        builder.setPositiveButton(R.string.continue_to_use, onContinue);
        return builder;
    }

    private AlertDialog.Builder buildAlert(Context context, int titleRes, int descRes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // -1 means no title is set.
        if (titleRes != -1) builder.setTitle(titleRes);
        builder.setMessage(descRes);
        return builder;
    }

    private long getSkipTime(Context context) {
        SharedPreferences prefs = AppSettings.getSettingsPreferences(context, "NaviKing2_Settings");
        // Returns 0 when no skip time was saved, which callers read as no skip.
        return prefs.getLong("reservation_skip_time", 0);
    }

    private void saveSkipTime(Context context, Long time) {
        SharedPreferences.Editor prefs = AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").edit();
        prefs.putLong("reservation_skip_time", time);
        prefs.apply();
    }

    private void clearSkipTime(Context context) {
        SharedPreferences.Editor prefs = AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").edit();
        prefs.putLong("reservation_skip_time", 0);
        prefs.apply();
    }

    // True while the user chose to skip the reservation that is currently the latest one
    private boolean isSkipExpired(Context context) {
        long latest = repository.getLatestTime();
        long skipTime = getSkipTime(context);
        // For example, with a skip of 1000 and a latest reservation of 1000 the skip is active.
        // With a latest of 2000 the stale skip is cleared and false returned.
        if (skipTime == 0) return false;
        if (latest == skipTime) return true;
        if (skipTime < latest) clearSkipTime(context);
        return false;
    }

    public ArrayList<PlaceInfo2> loadReservations(Context context, ReservationListener listener) {
        ArrayList<PlaceInfo2> result = new ArrayList<>();
        // Expired records are removed first, so the latest time and the active list cover only the
        // remaining ones.
        repository.cleanupExpired();
        // A reservation newer than the skipped one clears the skip, so the user is reminded again.
        if (repository.getLatestTime() > getSkipTime(context)) clearSkipTime(context);

        if (isSkipExpired(context)) {
            if (listener != null) listener.onCancel();
            // Both a skip and an empty list notify the listener and suppress later reminders.
            suppress();
            return result;
        }

        result = repository.getActiveReservations();
        if (result.isEmpty()) {
            if (listener != null) listener.onCancel();
            suppress();
        }
        return result;
    }

    private class AlarmDialog {

        private Dialog buildAlarmDialog(Context context, ArrayList<PlaceInfo2> reservations, ReservationListener listener, ArrayList<GetReservationStatus.ReservationStatusInfo> orderedList) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_reservation_alarm, null);
            // Distances are refreshed before the display items are built from the reservations.
            FavoritesManager.updateDistances(context, reservations);

            ArrayList items = FavoritesManager.toDisplayItems(reservations);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            ListView listView = view.findViewById(R.id.reservation_list);

            // With only one reservation, the divider is hidden.
            if (reservations.size() == 1) {
                view.findViewById(R.id.div_lay).setVisibility(View.GONE);
            }

            CheckBox checkBox = view.findViewById(R.id.skip_this_time);
            // Checking saves the current latest reservation time as the skip time, and unchecking
            // clears it; loadReservations keeps skipping until a newer reservation appears.
            checkBox.setOnCheckedChangeListener((button, checked) -> onSkipToggled(context, button, checked));

            // onGotoClicked uses the adapter's selected position to index reservations, so items
            // must keep the same order as reservations.
            listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            ReservationSelectAdapter adapter = new ReservationSelectAdapter(context, items);
            adapter.enableSelection();
            listView.setAdapter(adapter);

            // Server statuses reach the adapter only when the online lookup returned some.
            if (orderedList != null && !orderedList.isEmpty()) adapter.setReservations(orderedList);

            builder.setTitle("預約前往");
            builder.setView(view);
            builder.setNegativeButton("關閉", (d, i) -> onCloseClicked(listener, context, d, i));
            builder.setPositiveButton("立即前往", (d, i) -> onGotoClicked(adapter, reservations, listener, context, d, i));
            return builder.create();
        }

        private void showAlarmDialog(Context context, ArrayList<PlaceInfo2> reservations, ReservationListener listener) {
            Dialog dialog = buildAlarmDialog(context, reservations, listener, new ArrayList<>());
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(this::onDismissed);
            dialog.show();
            // State 3 records the alarm dialog, which resume does not reopen.
            setState(3);
        }

        private void showAlarmDialogWithList(Context context, ArrayList<PlaceInfo2> reservations, ReservationListener listener, ArrayList<GetReservationStatus.ReservationStatusInfo> list) {
            Dialog dialog = buildAlarmDialog(context, reservations, listener, list);
            dialog.setCanceledOnTouchOutside(false);
            // Both dismiss listeners suppress, so an alarm once shown is not shown again while the
            // flag is set.
            dialog.setOnDismissListener(this::onDismissedWithList);
            dialog.show();
            setState(3);
        }

        private void onSkipToggled(Context context, CompoundButton button, boolean checked) {
            if (checked) {
                long latest = repository.getLatestTime();
                saveSkipTime(context, latest);
                showMessage(context, context.getString(R.string.ga_category_navi_map), R.string.ga_event_reservation_click_skip_this_time);
            } else {
                clearSkipTime(context);
            }
        }

        private void onCloseClicked(ReservationListener listener, Context context, DialogInterface dialog, int which) {
            // The negative button closes the dialog itself, which also fires the dismiss listener.
            if (listener != null) listener.onCancel();
            suppress();
            showMessage(context, context.getString(R.string.ga_category_navi_map), R.string.ga_event_reservation_click_close);
            setState(0);
        }

        private void onGotoClicked(ReservationSelectAdapter adapter, ArrayList<PlaceInfo2> reservations, ReservationListener listener, Context context, DialogInterface dialog, int which) {
            int pos = adapter.getSelectedPosition();
            // The chosen reservation is marked in the repository by name, timestamp and status
            // before it is handed to the listener.
            repository.markSelected(reservations.get(pos).name, reservations.get(pos).timestamp, reservations.get(pos).status);
            if (listener != null) listener.onSelected(reservations.get(pos));
            dialog.dismiss();
            showMessage(context, context.getString(R.string.ga_category_navi_map), R.string.ga_event_reservation_click_goto);
            setState(0);
            suppress();
        }

        private void onDismissed(DialogInterface dialog) {
            suppress();
        }

        private void onDismissedWithList(DialogInterface dialog) {
            suppress();
        }
    }
}
