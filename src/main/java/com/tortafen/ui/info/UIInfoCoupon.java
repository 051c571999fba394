/*
 * Displays one coupon: the summary passed in the launching intent is drawn at once, then the full
 * detail is fetched in the background to fill the member or shop parts, the use button and a
 * distance-sorted list of places. A three-state switch (loading, content, no data) controls the
 * content area. The loaded detail is the shared state most handlers read, and share, detail link,
 * precautions and use do nothing until it is present. Pressing use starts a purchase flow and
 * marks a reload, so on restart the detail is refetched without a spinner, only the button is
 * rebound, and a broadcast goes out within the package. Summary and detail are saved together
 * across recreation, so a restored instance skips the network.
 */
package com.tortafen.ui.info;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tortafen.engine.model.KwPosition;
import com.tortafen.model.CouponData;
import com.tortafen.model.CouponInfo;
import com.tortafen.model.Poi;
import com.tortafen.navi.PoiSearch;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.ActionBarMenus;
import com.tortafen.ui.NaviBaseActivity;
import com.tortafen.ui.info.PoiInfoActivity2.IntentFactory;
import com.tortafen.utility.AppUtils;
import com.tortafen.utility.DialogFactory;
import com.tortafen.utility.LocationTracker;

import app.auth.WebApi;
import app.extensions.ActivityExtensionsKt;
import app.extensions.StringExtensionsKt;
import app.packagecheck.CouponPurchaser;
import purchaseerror.AccountException;
import purchaseerror.PurchaseException;
import purchaseerror.ServiceException;

import java.util.ArrayList;

/**
 * Shows a coupon's details and the list of POIs where it can be used.
 */
public class UIInfoCoupon extends NaviBaseActivity {

    public final static int DEFAULT_VALUE = 0;
    /**
     * Value assigned to selectedIndex when the coupon is not member-only.
     */
    final int defaultIndex = -1;
    /**
     * Summary passed in by createIntent under the "CouponData" key; its cpId keys the detail
     * request, so loadDetail needs it non-null.
     */
    CouponData.Coupon couponData;
    int selectedIndex;
    /**
     * Raw list of Poi, replaced on every loadPoiList call with the distance-sorted result.
     */
    ArrayList poiItems;
    ImageView couponTag, couponImage;
    TextView couponTitle, marketingTitle, couponName, couponTime, couponContent, priceMsg, couponNote, noDataView, couponDetails, couponPrecautions;
    LinearLayout poiList;
    View couponLine;
    ProgressBar loadingBar;
    FrameLayout frameView;
    Button useButton, poiListSpace;
    Animation fadeInAnim, fadeOutAnim;
    /**
     * Full detail from the server; null until a fetch succeeds or it is restored from saved state,
     * and every action handler checks it before use.
     */
    CouponInfo.CouponData couponDetail;
    public String analyticsCategory;

    /**
     * True from the moment a purchase is started until the next detail fetch finishes; while true,
     * a fetch runs without the spinner, a failed fetch leaves the screen as it is, and a
     * successful one only rebinds the use button.
     */
    boolean reloadPending = false;

    private boolean isNonEmpty(String str) {
        return StringExtensionsKt.isNotEmpty(str);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.info_coupon_info;
    }

    @Override
    public void parseArgs(Bundle bundle) {
        if (bundle != null) {
            // Same key that createIntent uses for the extra.
            couponData = bundle.getParcelable("CouponData");
        }
    }

    @Override
    public String getPageName() {
        return getString(R.string.ga_event_coupon_page);
    }

    @Override
    public void onReady() {
        // Wires listeners only; the view fields must already be set by initViews, which is why
        // onConfigurationChanged calls this again after re-inflating.
        couponDetails.setOnClickListener(view -> showDetailDialog(view));

        couponPrecautions.setOnClickListener(view -> openPrecautions(view));

        useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button acts only when the detail is loaded and its btnType is positive.
                if ((couponDetail != null) && (couponDetail.btnType > 0)) {
                    int defaultValue = DEFAULT_VALUE;
                    int cpId = couponDetail.cpId;
                    try {
                        // Set before purchasing so that, when the user comes back, onRestart
                        // refetches the detail and sends the update broadcast.
                        reloadPending = true;
                        CouponPurchaser.purchase(UIInfoCoupon.this, String.valueOf(couponDetail.cpId));
                    } catch (PurchaseException e) {
                        // A PurchaseException is only logged, with no dialog.
                        e.printStackTrace();
                    } catch (AccountException e) {
                        // An AccountException leads to a dialog that offers the Play Store listing
                        // for the package named below.
                        e.printStackTrace();
                        DialogFactory.showNotInstalledDialog(UIInfoCoupon.this, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                AppUtils.openPlayStoreListing(UIInfoCoupon.this, "com.tortafen.localkingfun.tw");
                            }
                        });
                    } catch (ServiceException e) {
                        e.printStackTrace();
                        DialogFactory.showVersionNotSupportedDialog(UIInfoCoupon.this);
                    }
                }
            }
        });
    }

    private void showDetailDialog(View view) {
        // The URL opens only after the user confirms leaving the app in this dialog.
        DialogFactory.createLeaveBrowserDialog(this, (dialog1, which) -> {
            openDetailUrl(dialog1, which);
        }).show();
    }

    private void openDetailUrl(DialogInterface dialog, int which) {
        // Nothing is logged or opened when the detail is missing or its URL is empty.
        if (couponDetail != null && isNonEmpty(couponDetail.getArtOrCpUrl())) {
            showMessage(analyticsCategory, R.string.ga51_action_coupon_click_coupon_detail);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(couponDetail.getArtOrCpUrl()));
            startActivity(intent);
        }
    }

    private void openPrecautions(View view) {
        if (couponDetail != null) {
            showMessage(analyticsCategory, R.string.ga52_action_coupon_click_attention);
            startActivity(UIInfoCouponPrecautions.createIntent(this, couponDetail));
        }
    }

    /**
     * Fetches the detail for couponData.cpId, with the current position, on a background thread;
     * with no network it returns at once without touching the view state, so reloadPending stays
     * as it was.
     */
    public void loadDetail() {

        if (!AppUtils.hasNetworkConnection(UIInfoCoupon.this)) {
            return;
        }

        new AsyncTask<Void, Void, CouponInfo>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // onPreExecute runs on the calling thread, so the spinner shows before loadDetail
                // returns; a reload after a purchase keeps the current content visible instead.
                if (!reloadPending) {
                    showState(300);
                }
            }

            @Override
            protected CouponInfo doInBackground(Void... params) {
                KwPosition currentPosition = LocationTracker.getCurrentPosition(UIInfoCoupon.this);
                // The current position is sent along with the coupon id; a null response counts as
                // failure.
                return WebApi.getCpContentById(UIInfoCoupon.this, Integer.toString(couponData.cpId), currentPosition);
            }

            @Override
            protected void onPostExecute(CouponInfo couponInfo) {
                super.onPostExecute(couponInfo);

                // A response without a coupon counts as failure: the no-data view shows on a first
                // load, while a reload leaves the existing content.
                if (couponInfo != null && couponInfo.getCoupon() != null) {
                    couponDetail = couponInfo.getCoupon();
                    onCouponDetailLoaded(couponDetail);
                } else if (!reloadPending) {
                    showState(302);
                }

                // Cleared here as well, covering the failure path where onCouponDetailLoaded is
                // not called.
                reloadPending = false;
            }
        }.execute();
    }

    /**
     * Icon and text both come from the detail, so this is what refreshes the button after a
     * purchase.
     */
    private void bindUseButton() {
        int buttonIcon = couponDetail.getButtonIcon();
        useButton.setBackgroundResource(buttonIcon);
        useButton.setText(couponDetail.getButtonText());
        useButton.setVisibility(View.VISIBLE);
    }

    /**
     * Requires couponDetail non-null. Member coupons get the use button, the member tag and
     * poiListSpace kept as invisible space; other coupons hide the button, reset selectedIndex and
     * remove the space. The tag set here replaces the one chosen by cpType in bindCoupon.
     */
    private void bindCouponDetail() {

        if (couponDetail.isForMember()) {
            bindUseButton();

            if (couponTag != null) {
                couponTag.setImageResource(R.drawable.coupon_lk);
                couponTag.setVisibility(View.VISIBLE);
            }

            poiListSpace.setVisibility(View.INVISIBLE);
        } else {
            useButton.setVisibility(View.GONE);
            selectedIndex = defaultIndex;
            if (couponTag != null) {
                couponTag.setImageResource(R.drawable.coupon_shop);
                couponTag.setVisibility(View.VISIBLE);
            }

            poiListSpace.setVisibility(View.GONE);
        }

        // Content is only ever shown here, never hidden, so an empty value leaves the layout's own
        // visibility.
        if (couponContent != null && isNonEmpty(couponDetail.content)) {
            couponContent.setText(couponDetail.content);
            couponContent.setVisibility(View.VISIBLE);
        }

        if (couponNote != null && isNonEmpty(couponDetail.note)) {

            couponNote.setText(couponDetail.getNoteText());
            couponNote.setVisibility(View.VISIBLE);
        } else {
            couponNote.setVisibility(View.GONE);
        }

        // The details link appears only when there is a URL for openDetailUrl to open.
        if (couponDetails != null && isNonEmpty(couponDetail.getArtOrCpUrl())) {
            couponDetails.setVisibility(View.VISIBLE);
        } else {
            couponDetails.setVisibility(View.GONE);
        }

        if (priceMsg != null && isNonEmpty(couponDetail.getPriceText())) {
            priceMsg.setText(couponDetail.getPriceText());
            priceMsg.setVisibility(View.VISIBLE);
        } else {
            priceMsg.setVisibility(View.GONE);
        }
    }

    /**
     * On a reload only the button is refreshed, leaving the bound text and the place list
     * untouched; otherwise the whole detail is bound, the list built and the content revealed.
     */
    private void onCouponDetailLoaded(CouponInfo.CouponData detail) {

        if (detail != null) {

            if (reloadPending) {
                bindUseButton();
            } else {
                bindCouponDetail();
                loadPoiList();
                showState(301);
            }

        } else {
            if (!reloadPending) {
                showState(302);
            }
        }

        // Always cleared, so a later fetch that is not a reload shows the spinner again.
        reloadPending = false;
    }


    /**
     * The click handlers pass analyticsCategory to showMessage, so it has to be set before the
     * user can tap anything.
     */
    private void loadAnalyticsCategory() {
        analyticsCategory = getString(R.string.ga_category_coupon);
    }

    /**
     * Returns whether ActivityExtensionsKt.hasItems finds anything for the list that
     * PoiSearch.searchConverted builds from the given string.
     */
    public boolean isPackageInstalled(String packageName) {
        ArrayList searchIntent = PoiSearch.searchConverted(packageName);
        return ActivityExtensionsKt.hasItems(this, searchIntent);
    }


    /**
     * Builds one row of the place list; index is zero-based and shown one-based, so the first
     * place reads 1.
     */
    public View createPoiItemView(Poi poi, int index) {

        // Inflated with a null parent, so the row root's layout attributes are not applied, and
        // LinearLayout.addView later gives it default params.
        View poiItemView = LayoutInflater.from(this).inflate(R.layout.listitem_coupon_poi, null);

        poiItemView.setMinimumHeight(10);

        LinearLayout layout = poiItemView.findViewById(R.id.item_poi_layout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (poi == null) return;
                openPoi(poi);
            }
        });

        FrameLayout indexBg = poiItemView.findViewById(R.id.item_poi_index_bg);
        TextView itemIndex = poiItemView.findViewById(R.id.item_poi_index);
        TextView itemName = poiItemView.findViewById(R.id.item_poi_name);
        TextView itemAddress = poiItemView.findViewById(R.id.item_poi_address);
        RatingBar ratingBar = poiItemView.findViewById(R.id.item_poi_ratingbar);
        TextView itemCount = poiItemView.findViewById(R.id.item_poi_count);
        TextView itemCategory = poiItemView.findViewById(R.id.item_poi_category);
        TextView itemDistance = poiItemView.findViewById(R.id.item_poi_dist);

        itemIndex.setText(String.valueOf(index + 1));


        indexBg.setVisibility(View.VISIBLE);

        if (itemName != null) {
            itemName.setText(poi.getFullName());
        }

        if (ratingBar != null) {
            ratingBar.setRating(poi.rating);
        }

        if (itemCount != null) {
            itemCount.setText(String.format(getString(R.string.ui_coupon_comment_count), poi.commentCount));
        }

        if (itemAddress != null) {
            itemAddress.setText(poi.getAddressOrLatLng());
        }

        if (itemCategory != null) {
            itemCategory.setText(poi.getCategoryPath());
        }

        if (itemDistance != null) {
            // A distance is shown only when both coordinates are strictly positive: 25.0, 121.5
            // shows one, while a 0.0 latitude or any negative coordinate leaves the field as
            // inflated.
            boolean hasDistance = poi.latitude > 0.0 && poi.longitude > 0.0;

            if (hasDistance) {
                String distanceText = poi.getDistanceText(this);
                itemDistance.setText(distanceText);
            }
        }

        return poiItemView;
    }

    // 300: loading, 301: content loaded, 302: no data
    public void showState(int mode) {
        // Values other than 300, 301 and 302 change nothing. Modes 301 and 302 start the fade
        // animations, so loadAnimations must have run first.
        switch (mode) {
            case 300:
                frameView.setVisibility(View.GONE);
                noDataView.setVisibility(View.GONE);
                loadingBar.setVisibility(View.VISIBLE);
                break;
            case 301:
                loadingBar.setVisibility(View.GONE);
                loadingBar.startAnimation(fadeOutAnim);
                noDataView.setVisibility(View.GONE);
                frameView.setVisibility(View.VISIBLE);
                frameView.startAnimation(fadeInAnim);
                break;
            case 302:
                loadingBar.setVisibility(View.GONE);
                loadingBar.startAnimation(fadeOutAnim);
                frameView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                noDataView.startAnimation(fadeInAnim);
                break;
        }
    }

    /**
     * Draws the summary fields; each text is shown only when non-empty and hidden otherwise,
     * except the date range, which is always set. picUrl must be non-null.
     */
    public void bindCoupon(CouponData.Coupon coupon) {
        if (coupon == null) {
            return;
        }

        // With an empty picUrl no load starts, so the image view keeps what the layout gives it.
        if (!coupon.picUrl.isEmpty()) {
            String url = coupon.picUrl;

            Glide.with(this)
                    .load(url)
                    .placeholder(R.drawable.coupon_pic_default)
                    .into(couponImage);

        }
        if (isNonEmpty(coupon.title)) {
            couponTitle.setText(coupon.title);
            couponTitle.setVisibility(View.VISIBLE);
        } else {
            couponTitle.setVisibility(View.GONE);
        }

        if (isNonEmpty(coupon.marketingTitle)) {
            marketingTitle.setText(coupon.marketingTitle);
            marketingTitle.setVisibility(View.VISIBLE);
        } else {
            marketingTitle.setVisibility(View.GONE);
        }

        if (isNonEmpty(coupon.name)) {
            couponName.setText(coupon.name);
            couponName.setVisibility(View.VISIBLE);
            couponLine.setVisibility(View.VISIBLE);
        } else {
            couponName.setVisibility(View.GONE);
            couponLine.setVisibility(View.GONE);
        }

        couponTime.setText(coupon.getDateRange());

        // cpType 2 takes the shop tag and 1 the member tag; 3 and any other value hide the tag.
        if (coupon.cpType == 2) {
            couponTag.setImageResource(R.drawable.coupon_shop);
            couponTag.setVisibility(View.VISIBLE);
        } else if (coupon.cpType == 1) {
            couponTag.setImageResource(R.drawable.coupon_lk);
            couponTag.setVisibility(View.VISIBLE);
        } else if (coupon.cpType == 3) {
            couponTag.setVisibility(View.GONE);
        } else {
            couponTag.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The layout is inflated again, the views re-found and the listeners re-wired, then the
        // summary and any loaded detail are rebound from the fields without a network call. When
        // the detail is still missing, no view state is set. A fetch still running binds into the
        // new views, because it reads the fields when it finishes.
        super.onConfigurationChanged(newConfig);
        int layoutId = getLayoutResId();
        setContentView(layoutId);
        initViews();
        onReady();
        bindCoupon(couponData);
        if (couponDetail != null) {
            bindCouponDetail();
            loadPoiList();
            showState(301);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // State is restored only as the pair that onSaveInstanceState writes.
        if (savedInstanceState != null && savedInstanceState.containsKey("CouponData")) {
            couponData = savedInstanceState.getParcelable("CouponData");
            couponDetail = savedInstanceState.getParcelable("cpData");
        }

        // With both pieces present, the detail is bound directly with no fetch; otherwise the
        // summary is drawn and the detail requested.
        if (couponData != null && couponDetail != null) {
            loadAnimations();
            loadAnalyticsCategory();
            bindCoupon(couponData);

            onCouponDetailLoaded(couponDetail);
        } else {
            loadAnimations();
            bindCoupon(couponData);
            loadDetail();
            loadAnalyticsCategory();
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The same constant is passed here and matched as the item id in onOptionsItemSelected.
        ActionBarMenus.addActionItems(menu, 1048576);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        int menuItemId = item.getItemId();

        switch (menuItemId) {
            case 1048576:
                showMessage(analyticsCategory, R.string.ga53_action_coupon_click_share);
                shareCoupon();
                break;
        }

        // Returns true for every item, whether or not it was the share action.
        return true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Only after a purchase was started: the detail is refetched and receivers are notified,
        // with setPackage limiting the broadcast to this package.
        if (reloadPending) {
            loadDetail();

            Intent intent = new Intent();
            intent.setAction("broadcast_update_coupon");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved until the detail has loaded, so recreation before that leads to a fresh
        // fetch.
        if (couponData != null && couponDetail != null) {
            outState.putParcelable("CouponData", couponData);
            outState.putParcelable("cpData", couponDetail);
        }
    }

    /**
     * Must run before showState(301) or showState(302), which start these animations.
     */
    public void loadAnimations() {
        fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        fadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.fade_out);
    }

    @Override
    public void initViews() {
        // Must run after the layout is set and before onReady or any bind method, since all of
        // them use these fields.
        super.initViews();
        poiListSpace = findViewById(R.id.coupon_poi_list_space);
        frameView = findViewById(R.id.framelayout_view);
        noDataView = findViewById(R.id.no_data);
        loadingBar = findViewById(R.id.progressbar_loading);
        couponTag = findViewById(R.id.coupon_tag);
        couponImage = findViewById(R.id.coupon_image);
        couponTitle = findViewById(R.id.coupon_title);
        marketingTitle = findViewById(R.id.coupon_marketing_title);
        couponName = findViewById(R.id.coupon_name);
        couponLine = findViewById(R.id.coupon_line);
        priceMsg = findViewById(R.id.coupon_price_msg);
        couponContent = findViewById(R.id.coupon_content);
        couponNote = findViewById(R.id.coupon_note);
        couponTime = findViewById(R.id.coupon_time);
        useButton = findViewById(R.id.coupon_use_btn);
        poiList = findViewById(R.id.coupon_poi_list);
        couponDetails = findViewById(R.id.coupon_details);
        couponPrecautions = findViewById(R.id.coupon_precautions);
    }

    /**
     * Does nothing until the detail has loaded; the shared title and description both come from
     * it.
     */
    void shareCoupon() {
        if (couponDetail != null) {
            Intent shareIntent = AppUtils.createShareIntent(
                    this,
                    couponDetail.getDisplayTitle(),
                    couponDetail.getFullDescription(this));

            startActivityNoEntry(shareIntent);
        }
    }

    public void openPoi(Poi poi) {
        // The place screen is opened by the place's unique key; when isPackageInstalled is false
        // for that key, the coupon info and display type one are added to the intent.
        String uniqueKey = poi.getUniqueKeyOrEmpty();
        boolean isPackageInstalled = isPackageInstalled(uniqueKey);

        Intent poiInfoIntent = IntentFactory.createFromText(
                this,
                UIInfoPOIInfo.class,
                uniqueKey);

        if (!isPackageInstalled) {
            poiInfoIntent = IntentFactory.putDisplayTypeOne(
                    IntentFactory
                            .putCouponInfo(poiInfoIntent, poi));
        }

        startActivity(poiInfoIntent);
    }

    /**
     * Rebuilds poiItems from the detail, sorted by distance, then fills the list, or hides it when
     * there is no detail or no places.
     */
    public void loadPoiList() {
        poiItems = new ArrayList();

        if (couponDetail != null) {
            poiItems = Poi.sortByDistance(this, couponDetail.getPoiList());

            if (poiItems != null && poiItems.size() > 0) {
                populatePoiList(poiItems);
                poiList.setVisibility(View.VISIBLE);
            } else {
                poiList.setVisibility(View.GONE);
            }
        } else {
            poiList.setVisibility(View.GONE);
        }
    }

    private void populatePoiList(ArrayList poiItems) {
        // Clears earlier rows so that repeated calls, such as after a configuration change, do not
        // duplicate them.
        poiList.removeAllViews();

        try {
            for (int i = 0; i < poiItems.size(); i++) {
                poiList.addView(createPoiItemView((Poi) poiItems.get(i), i));
            }

            poiList.setVisibility(View.VISIBLE);
        } catch (NullPointerException e) {
            poiList.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * The summary goes in under the key that parseArgs reads.
     */
    public static Intent createIntent(Context context, CouponData.Coupon data) {
        Intent intent = new Intent(context, UIInfoCoupon.class);
        intent.putExtra("CouponData", data);
        return intent;
    }
}
