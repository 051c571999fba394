/*
 * Shows the coupons for the device's current position in a list, switching between a loading
 * spinner, the list and a no-data message. On creation it restores the coupon list saved in the
 * instance-state bundle, or else fetches it on a background task. A broadcast received while the
 * screen is resumed triggers a refetch. After such a broadcast, later loads refresh the list
 * without changing which view is visible. Results with items save today's date to settings and
 * clear a shared flag. Tapping a row opens the detail screen for that coupon.
 */
package com.tortafen.ui.info;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.tortafen.engine.model.KwPosition;
import com.tortafen.model.CouponData;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.NaviBaseActivity;
import com.tortafen.utility.AppSettings;
import com.tortafen.utility.AppUtils;
import com.tortafen.utility.LocationTracker;
import com.tortafen.utility.MapVersion.FlagHolder;
import com.tortafen.widget.CouponListAdapter;
import app.address.CouponRequest;
import app.auth.WebApi;
import app.extensions.ActivityExtensionsKt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class UIInfoCouponList extends NaviBaseActivity {

    CouponListAdapter adapter;
    ListView listView;
    TextView noDataView;
    ProgressBar progressBar;
    /**
     * Holds the list last fetched or restored from the bundle. The adapter is built from this same
     * list, so a clicked row's position indexes straight into it. It is also the list saved in
     * onSaveInstanceState.
     */
    ArrayList couponList;
    /**
     * Set true only by the update receiver and never reset in this class. Once true, loads leave
     * the current view state alone, so a refresh updates the adapter behind whatever is showing.
     */
    boolean updateReceived = false;
    public String category;

    /**
     * A list with items updates the adapter and stamps the update date. An empty or missing list
     * saves no date and only switches to the no-data view.
     */
    private void showCoupons(ArrayList coupons) {
        if (ActivityExtensionsKt.hasItems(this, coupons)) {
            this.updateAdapter(coupons);
            this.saveLastUpdateDate();
            if (!this.updateReceived) {
                this.setViewState(301);
            }
        } else if (!this.updateReceived) {
            this.setViewState(302);
        }
    }

    /**
     * The first call creates the adapter and attaches it to the list view. Later calls hand the
     * new list to the same adapter and notify it, which keeps the adapter that
     * onConfigurationChanged reattaches.
     */
    private void updateAdapter(ArrayList coupons) {
        Object current = this.adapter;
        if (current == null) {
            this.adapter = new CouponListAdapter(this, coupons, R.drawable.photo_default);
            listView.setAdapter(this.adapter);
        } else {
            ((CouponListAdapter) current).refreshCoupons(coupons);
            ((CouponListAdapter) this.adapter).notifyDataSetChanged();
        }

    }

    @Override
    public int getLayoutResId() {
        return R.layout.info_coupon_info_list;
    }

    @Override
    public String getPageName() {
        return this.getString(R.string.ga_event_coupon_list_page);
    }

    @Override
    public void onReady() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // A row is acted on only when the list exists and its entry at that position is
                // non-null.
                if (couponList != null && couponList.get(position) != null) {
                    UIInfoCouponList.this.category = UIInfoCouponList.this.getString(R.string.ga_category_coupon);

                    UIInfoCouponList.this.showMessageWithTitle(
                            UIInfoCouponList.this.category
                            , R.string.ga50_action_coupon_enter_content,
                            ((CouponData.Coupon) UIInfoCouponList.this.couponList.get(position)).name
                    );
                    Intent intent = UIInfoCoupon.createIntent(UIInfoCouponList.this, (CouponData.Coupon) UIInfoCouponList.this.couponList.get(position));
                    startActivity(intent);
                }

            }
        });
    }

    // 300: loading, 301: show list, 302: no data
    public void setViewState(int state) {
        // Codes other than 300, 301 and 302 leave every visibility as it was.
        switch (state) {
            case 300:
                listView.setVisibility(View.GONE);
                noDataView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                break;
            case 301:
                noDataView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                break;
            case 302:
                listView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void saveLastUpdateDate() {
        // Stores the day only, formatted as year-month-day in the default time zone, so two loads
        // on the same day save the same value.
        AppSettings.setCheckCouponTime(this, (new SimpleDateFormat("yyyy-MM-dd")).format(new Date()));
        FlagHolder.INSTANCE.setFlag(false);
    }

    /**
     * Without a network connection nothing runs, and the views keep whatever state they already
     * had.
     */
    public void fetchCoupons() {
        if (AppUtils.hasNetworkConnection(this)) {
            new AsyncTask() {
                protected CouponData loadCoupons(Void... params) {
                    KwPosition currentPosition = LocationTracker.getCurrentPosition(UIInfoCouponList.this);
                    // Coordinates are scaled by one million and truncated toward zero. For
                    // example, a latitude of 12.3456789 becomes 12345678, and -1.2345678 becomes
                    // -1234567.
                    CouponRequest request = new CouponRequest("", (int) (currentPosition.getLat() * 1000000), (int) (currentPosition.getLon() * 1000000));
                    return WebApi.getOnlineCpInfo(UIInfoCouponList.this, request);
                }

                // A null response or one with no coupons counts as no data. On the first load that
                // still stamps the update date before showing the no-data view. A response with
                // items goes through applyCoupons, which stamps the date itself.
                protected void onLoaded(CouponData data) {
                    super.onPostExecute(data);
                    if (data != null && ActivityExtensionsKt.hasItems(UIInfoCouponList.this, data.getCoupons())) {
                        couponList = data.getCoupons();
                        UIInfoCouponList.applyCoupons(UIInfoCouponList.this, couponList);
                    } else {
                        if (!updateReceived) {
                            UIInfoCouponList.this.saveLastUpdateDate();
                            UIInfoCouponList.this.setViewState(302);
                        }
                    }
                }

                // The raw AsyncTask signature is bridged here: loadCoupons runs on the worker
                // thread, and onPostExecute casts the result back on the main thread.
                @Override
                protected Object doInBackground(Object[] params) {
                    return loadCoupons((Void[]) params);
                }

                @Override
                protected void onPostExecute(Object result) {
                    onLoaded((CouponData) result);
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    if (!UIInfoCouponList.this.updateReceived) {
                        UIInfoCouponList.this.setViewState(300);

                    }
                }
            }.execute(new Void[0]);
        }

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        // Re-inflating the layout replaces every view, so the view fields must be rebound and the
        // click listener reattached before the old adapter is set again. Without an adapter yet,
        // the new views keep the layout's default visibility.
        super.onConfigurationChanged(configuration);
        setContentView(getLayoutResId());
        initViews();
        onReady();
        if (adapter != null) {
            listView.setAdapter(adapter);
            setViewState(301);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (bundle != null) {
            // The key must match the one written in onSaveInstanceState.
            couponList = (ArrayList) bundle.getParcelableArrayList("couponDataList");
        }

        if (couponList != null) {
            showCoupons(couponList);
        } else {
            fetchCoupons();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BroadcastReceiver receiver = this.updateReceiver;
        if (receiver != null) {

            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered. That exception is caught and only printed.
                this.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("broadcast_update_coupon");
        // Registered in onResume and removed in onPause, so broadcasts arrive only while the
        // screen is in the foreground. The not-exported flag limits delivery to the app's own
        // broadcasts.
        ContextCompat.registerReceiver(this, this.updateReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (couponList != null) {
            bundle.putParcelableArrayList("couponDataList", couponList);
        }

    }

    @Override
    public void initViews() {
        super.initViews();
        noDataView = (TextView) findViewById(R.id.no_data);
        listView = (ListView) findViewById(R.id.listview_coupon);
        progressBar = (ProgressBar) findViewById(R.id.progressbar_loading);
    }

    @Override
    public void parseArgs(Bundle bundle) {
    }

    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("broadcast_update_coupon")) {
                UIInfoCouponList.this.updateReceived = true;
                fetchCoupons();
            }

        }
    };

    /**
     * Lets the background task's callback reach the private showCoupons.
     */
    static void applyCoupons(UIInfoCouponList activity, ArrayList coupons) {
        activity.showCoupons(coupons);
    }
}
