/*
 * Shows a POI's photos full-screen in a swipeable pager and lets a logged-in user report the photo
 * on screen. The photo list comes from the launching intent and can be replaced by one fetched by
 * ubCode through ReportViewModel, whose live data feeds setPhotos. setPhotos builds the pager
 * adapter once and afterwards only swaps its list. The page listener keeps currentIndex on the
 * visible page, and both the title counter and the report request read that shared index. The menu
 * opens a report dialog whose radio choice sets reportType before submitReport sends it.
 */
package com.tortafen.ui.info;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.tortafen.model.PhotoList;
import com.tortafen.model.ReportType;
import com.tortafen.model.json.ReportRequest;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.NaviBaseActivity;
import com.tortafen.utility.AppUtils;
import com.tortafen.utility.DialogFactory;
import com.tortafen.utility.MemberNavigationHelper;
import com.tortafen.utility.PoiListAdapter;

import java.util.ArrayList;
import java.util.Objects;

import app.parking.ReportViewModel;

public class UIPOIPhotoViewer extends NaviBaseActivity {

    /**
     * Created on the first non-null list in setPhotos; later lists reuse it.
     */
    private com.tortafen.ui.info.UIPOIPhotoViewer.PhotoPagerAdapter adapter;

    /**
     * Raw list whose elements are cast to PhotoList.Photo wherever they are read; null until the
     * intent or a fetch supplies one.
     */
    private ArrayList photoDatas;
    private ViewPager viewPager;

    /**
     * Index of the page on screen; parseArgs sets -1 when the launching intent has no index, and
     * scrollToCurrentItem then does not scroll.
     */
    private int currentIndex = 0;
    /**
     * Total given by the launcher, used for the title counter outside trip or group mode and to
     * decide whether a fetch is needed; -1 when absent.
     */
    private int maxCount = 0;
    private boolean fromTrip = false;
    private boolean fromGroup = false;

    private String ubCode;
    /**
     * Starts at the photo type and is reset to it whenever the report dialog opens.
     */
    private String reportType = ReportType.TYPE_REPORT_PHOTO.getValue();
    private ReportViewModel repository;

    /**
     * Builds the launch intent under the keys parseArgs reads back; maxCount drives the title
     * counter and the fetch threshold in fetchPictureInfo.
     */
    public static Intent createIntent(Activity context, ArrayList photoDatas, String ubCode, int maxCount, int index) {
        Intent intent = new Intent(context, UIPOIPhotoViewer.class);
        intent.putExtra("mPhotoDatas", photoDatas);
        intent.putExtra("photo_index", index);
        intent.putExtra("photo_max_count", maxCount);
        intent.putExtra("photo_ubcode", ubCode);
        return intent;
    }

    /**
     * Maps the three radio buttons of the report dialog to report types; any other id leaves
     * reportType as it was.
     */
    private void onReportTypeChanged(RadioGroup group, int checkId) {
        switch (checkId) {
            case R.id.mRadioButton0:
                reportType = ReportType.TYPE_REPORT_PHOTO.getValue();
                break;
            case R.id.mRadioButton1:
                reportType = ReportType.TYPE_REPORT_USER_OF_PHOTO.getValue();
                break;
            case R.id.mRadioButton2:
                reportType = ReportType.TYPE_BLOCK_USER_OF_PHOTO.getValue();
                break;
        }
    }

    /**
     * Reports the photo at currentIndex with the type chosen in the dialog. Without a login or a
     * photo list nothing is sent, and the login_first toast is shown instead.
     */
    private void submitReport(DialogInterface dialog, int item) {
        if (MemberNavigationHelper.isLoggedIn(this) && photoDatas != null) {
            ReportRequest reportRequest = new ReportRequest(
                    reportType,
                    ((PhotoList.Photo) photoDatas.get(currentIndex)).getPhotoId()
            );

            // The result code arrives through the callback and is handled in handleReportResult.
            repository.reportEvent(reportRequest, result -> handleReportResult(result));
            return;
        }
        Toast.makeText(this, getString(R.string.login_first), Toast.LENGTH_SHORT).show();
    }

    /**
     * Code 1 shows the pass toast and, for a block-user report, also closes the viewer. Codes
     * 100001 and -4803 each show a modal dialog with their own message, and any other code shows
     * the failure toast.
     */
    private void handleReportResult(int result) {
        if (result == 100001) {
            showMessageDialog(getString(R.string.report_official_message));
        }
        else if (result == 1) {
            Toast.makeText(this, getString(R.string.error_report_pass), Toast.LENGTH_SHORT).show();
            if (Objects.equals(reportType, ReportType.TYPE_BLOCK_USER_OF_PHOTO.getValue())) {
                finish();
            }
        }
        else if (result == -4803) {
            showMessageDialog(getString(R.string.error_report_self_title));
        }
        else {
            Toast.makeText(this, getString(R.string.error_report_failure), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A null result is ignored, and the pages already shown stay.
     */
    private void onPhotosLoaded(PhotoList result) {
        if (result != null) {
            photoDatas = result.getPhotos();
            setPhotos(photoDatas);
        }
    }

    /**
     * Not cancelable, so the user must press confirm, which only dismisses it.
     */
    private void showMessageDialog(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(getString(R.string.confirm), (dialog, which) -> {})
                .setCancelable(false)
                .show();
    }

    /**
     * The observer is bound to this activity's lifecycle, so LiveData delivers results only while
     * the activity is started.
     */
    private void observePhotos() {
        repository.getLiveData().observe(this, result -> {
            onPhotosLoaded((PhotoList) result);
        });
    }

    /**
     * Fetches the full list only for a known ubCode and only when more than ten photos are
     * expected or the viewer is in trip or group mode. For example, maxCount 25 fetches, while
     * maxCount 8 outside those modes keeps the intent's list. The result arrives through
     * observePhotos.
     */
    private void fetchPictureInfo() {
        if (ubCode == null) {
            return;
        }
        if (maxCount > 10 || fromTrip || fromGroup) {
            Toast.makeText(this, R.string.fetching_picture_info, Toast.LENGTH_LONG).show();
            repository.fetchDataByUbcode(ubCode, maxCount);
        }
    }

    /**
     * Builds a counter such as (3/12) for index 2. Trip or group mode divides by the loaded list
     * size, which is 0 while there is no list; otherwise it divides by maxCount.
     */
    private void updateTitle(int currentIndex) {
        int size = 0;
        if (photoDatas != null) {
            size = photoDatas.size();
        }
        String title = getString(R.string.ui_name_info_photo_viewer);
        if (fromTrip || fromGroup) {
            setTitle(title + " (" + (currentIndex + 1) + "/" + size + ")");
        } else {
            setTitle(title + " (" + (currentIndex + 1) + "/" + maxCount + ")");
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.info_poi_photo_viewer;
    }

    @Override
    public String getPageName() {
        return getString(R.string.ga_page_view_photo_viewer);
    }

    @Override
    public void onReady() {
        // set up page listener
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            // Keeps currentIndex in step with the visible page, so reports and the title refer to
            // the photo on screen.
            @Override
            public void onPageSelected(int position) {
                // set current image
                currentIndex = position;
                // update title
                updateTitle(position);
            }
        });

    }

    /**
     * Skipped when no index came with the intent, which leaves the pager on its first page.
     */
    void scrollToCurrentItem() {
        if (currentIndex != -1)
            viewPager.setCurrentItem(currentIndex);
    }

    /**
     * A null list is ignored. The first list creates the adapter and jumps to currentIndex. Later
     * lists replace the adapter's list and notify it, which rebuilds every page because
     * getItemPosition returns POSITION_NONE. This needs viewPager, which only initViews assigns.
     */
    void setPhotos(ArrayList newValue) {
        if (newValue == null)
            return;

        photoDatas = newValue;
        if (adapter == null) {
            adapter = new com.tortafen.ui.info.UIPOIPhotoViewer.PhotoPagerAdapter(this, photoDatas);
            viewPager.setAdapter(adapter);
            scrollToCurrentItem();
        } else {
            adapter.setPhotos(photoDatas);
            adapter.notifyDataSetChanged();
        }
        updateTitle(currentIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model must exist before fetchPictureInfo and observePhotos use it.
        repository = new ReportViewModel(getApplication());

        // Shows the intent's photos at once; a fetched list may replace them when it arrives.
        setPhotos(photoDatas);
        fetchPictureInfo();
        observePhotos();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.report_poi, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.report_item_content) {
            // Resets the type so that a choice made in an earlier dialog does not carry over.
            reportType = ReportType.TYPE_REPORT_PHOTO.getValue();
            AlertDialog reportDialog = DialogFactory.createReportDialog(
                    this,
                    (g, c) -> onReportTypeChanged(g, c),
                    (d, i) -> submitReport(d, i)
            ).show();

            DialogFactory.resizeDialogWidth(this, reportDialog);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the modes once the activity stops makes later title updates count against
        // maxCount rather than the loaded list size.
        fromTrip = false;
        fromGroup = false;
    }

    @Override
    public void initViews() {
        super.initViews();
        viewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    @Override
    public void parseArgs(Bundle extras) {
        // Missing keys fall back to null, -1 or false.
        photoDatas = extras.getParcelableArrayList("mPhotoDatas");
        currentIndex = extras.getInt("photo_index", -1);
        maxCount = extras.getInt("photo_max_count", -1);
        ubCode = extras.getString("photo_ubcode", null);
        fromTrip = extras.getBoolean("photo_from_trip", false);
        fromGroup = extras.getBoolean("photo_from_group", false);
    }


    /**
     * Builds one page per photo, inflating a fresh layout each time; the pager identifies each
     * page by its root view.
     */
    private class PhotoPagerAdapter extends PagerAdapter {
        Context context;
        ArrayList photos = null;

        public PhotoPagerAdapter(Context context, ArrayList photos) {
            this.context = context;
            setPhotos(photos);
        }

        public void setPhotos(ArrayList newValue) {
            photos = newValue;
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            return v == obj;
        }

        @Override
        public int getCount() {
            // Zero pages while no list is set.
            return photos != null ? photos.size() : 0;
        }

        @Override
        public int getItemPosition(Object obj) {
            // Forces the pager to recreate all pages after notifyDataSetChanged, so a swapped list
            // is shown instead of stale views.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // inflate layout
            RelativeLayout pagerLayout = (RelativeLayout) PoiListAdapter.inflateView(context, R.layout.pager_photo_info);

            // Overlay that is toggled together with the date and user views by tapping the photo.
            RelativeLayout cover = (RelativeLayout) pagerLayout.findViewById(R.id.info_review_suggest_time);

            // A null entry still adds an empty page, so page positions stay aligned with the list.
            PhotoList.Photo entry = (PhotoList.Photo) photos.get(position);
            if (entry != null) {
                TextView dateView = (TextView) pagerLayout.findViewById(R.id.info_viewer_date);
                TextView userView = (TextView) pagerLayout.findViewById(R.id.info_viewer_user);
                TextView titleView = (TextView) pagerLayout.findViewById(R.id.info_viewer_title);
                TextView textView = (TextView) pagerLayout.findViewById(R.id.info_viewer_description);
                // set image
                ImageView details_image = ((ImageView) pagerLayout.findViewById(R.id.info_viewer_photo));
                details_image.setOnClickListener(v -> toggleOverlay(cover, dateView, userView, v));

                String url = AppUtils.replaceHostWithIp(entry.getImgUrlL());

                Glide.with(context).load(url).into(details_image);

                dateView.setText(entry.getTime());
                userView.setText(entry.getUserName());

                // remarks
                if (entry.getRemarks() != null && !entry.getRemarks().equals("")) {
                    titleView.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.VISIBLE);

                    titleView.setText(entry.getRemarks());
                    textView.setText(entry.getRemarks());
                } else {
                    titleView.setVisibility(View.GONE);
                    textView.setVisibility(View.GONE);
                }
            }
            // The returned layout is the object that isViewFromObject compares and that
            // destroyItem removes.
            container.addView(pagerLayout, 0);
            return pagerLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
            container.removeView((RelativeLayout) obj);
        }

        /**
         * A tap hides the overlay, date, user and action bar, and the next tap brings them back.
         * The cover is set to INVISIBLE rather than GONE because only VISIBLE and INVISIBLE are
         * handled, so a GONE cover would make taps do nothing.
         */
        private void toggleOverlay(RelativeLayout cover, TextView dateView, TextView userView, View v) {
            int visibility = cover.getVisibility();
            ActionBar ab = getActionBar();
            switch (visibility) {
                case RelativeLayout.VISIBLE:
                    cover.setVisibility(View.INVISIBLE);
                    dateView.setVisibility(View.GONE);
                    userView.setVisibility(View.GONE);

                    ab.hide();
                    break;
                case RelativeLayout.INVISIBLE:
                    ab.show();
                    cover.setVisibility(View.VISIBLE);
                    dateView.setVisibility(View.VISIBLE);
                    userView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}
