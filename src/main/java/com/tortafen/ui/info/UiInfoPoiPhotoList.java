/*
 * Shows a POI's photos as a grid of square thumbnails and opens the full-screen viewer on a tapped
 * one. The grid has maxCount cells but fills only those with a loaded photo, so cells past the
 * list stay blank and ignore taps. The list comes from the intent. On every resume, when more than
 * ten photos are expected for a known ubCode, the full list is fetched and the live-data observer
 * rebuilds the grid with a new adapter.
 */
package com.tortafen.ui.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.tortafen.api.utility.UtilityApi;
import com.tortafen.model.PhotoList;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.NaviBaseActivity;

import java.util.ArrayList;

import app.parking.ReportViewModel;

public class UiInfoPoiPhotoList extends NaviBaseActivity {

    private ArrayList photos;
    private GridView gridView;
    private int maxCount = 0;
    /**
     * Pixel size of each square cell, recomputed by computeColumnWidth before each adapter is
     * built.
     */
    private int columnWidth = 50;
    private String ubCode;
    private ReportViewModel repository;

    public static Intent createIntent(Activity context, ArrayList photoDatas, String ubCode, int maxCount) {
        Intent intent = new Intent(context, UiInfoPoiPhotoList.class);
        intent.putExtra("mPhotoDatas", photoDatas);
        intent.putExtra("photo_max_count", maxCount);
        intent.putExtra("photo_ubcode", ubCode);

        return intent;
    }

    private void onPhotosLoaded(PhotoList result) {
        if (result != null && result.getPhotos() != null) {
            photos = result.getPhotos();
            setupGrid(photos);
        }
    }

    private void observePhotos() {
        repository.getLiveData().observe(this, result -> {
            onPhotosLoaded((PhotoList) result);
        });
    }

    /**
     * Fetches only above ten photos, so maxCount 8 keeps the intent's list. It runs from onResume,
     * so each return to this screen fetches again and shows the toast again.
     */
    private void fetchPictureInfo() {
        try {
            if (ubCode == null || maxCount <= 10) {
                return;
            }
            Toast.makeText(this, R.string.fetching_picture_info, Toast.LENGTH_LONG).show();
            repository.fetchDataByUbcode(ubCode, maxCount);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets 6 columns in landscape and 4 in portrait, sizes the cells to match, and replaces the
     * adapter so the grid shows newValue.
     */
    private void setupGrid(ArrayList newValue) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            gridView.setNumColumns(6);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            gridView.setNumColumns(4);
        }
        computeColumnWidth();
        PhotoGridAdapter newAdapter = new PhotoGridAdapter(this, newValue, ubCode, columnWidth);
        gridView.setAdapter(newAdapter);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.info_poi_photo_list;
    }

    @Override
    public String getPageName() {
        return "POI 所有照片";
    }

    @Override
    public void onReady() {

    }

    /**
     * Splits the screen width over the column count plus 0.1, which leaves a small margin. For
     * example, 1080 px in portrait gives 1080 / 4.1 = 263 px per cell, and 1920 px in landscape
     * gives 1920 / 6.1 = 314 px.
     */
    void computeColumnWidth() {
        int orientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 4 : 6;
        DisplayMetrics dm = UtilityApi.getDisplayMetrics(this);
        double colWidth = (float) dm.widthPixels / (orientation + 0.1);
        columnWidth = (int) colWidth;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            gridView.setNumColumns(6);

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            gridView.setNumColumns(4);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model must exist before observePhotos and the fetch in onResume use it.
        repository = new ReportViewModel(getApplication());
        setupGrid(photos);
        observePhotos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        fetchPictureInfo();
    }

    @Override
    public void initViews() {
        super.initViews();
        gridView = (GridView) findViewById(R.id.gridview);
    }

    @Override
    protected void parseArgs(Bundle extras) {
        photos = extras.getParcelableArrayList("mPhotoDatas");
        maxCount = extras.getInt("photo_max_count", -1);
        ubCode = extras.getString("photo_ubcode", null);
    }

    /**
     * Adapter over a fixed list; a new list means a new adapter.
     */
    public class PhotoGridAdapter extends BaseAdapter {

        private final Context context;
        private final ArrayList photos;
        private final String ubCode;
        private final int columnWidth;

        public PhotoGridAdapter(Context context, ArrayList photos, String ubCode, int colWidth) {
            this.context = context;
            this.photos = photos;
            this.ubCode = ubCode;
            this.columnWidth = colWidth;
        }

        /**
         * Uses the outer maxCount, not the list size: maxCount 15 with 10 loaded photos gives 15
         * cells, and the last 5 stay blank.
         */
        @Override
        public int getCount() {
            return maxCount;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {
            View currentView = createImageView(view);
            ImageView imageView;
            if (currentView == null) {
                imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                imageView = (ImageView) currentView;
            }

            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(v -> onItemClick(i, v));
            // Cells past the list clear any pending load and any old image, since a recycled view
            // may still hold another photo.
            if (i < photos.size()) {
                PhotoList.Photo photo = (PhotoList.Photo) photos.get(i);
                String imgUrl = photo.getImgUrlS();
                Glide.with(context).load(imgUrl).placeholder(R.drawable.photo_default).into(imageView);
            } else {
                Glide.with(context).clear(imageView);
                imageView.setImageDrawable(null);
            }
            return imageView;
        }

        View createImageView(View convertView) {
            if (convertView == null) {
                AbsListView.LayoutParams param = new AbsListView.LayoutParams(columnWidth, columnWidth);
                convertView = new ImageView(context);
                convertView.setLayoutParams(param);
            }
            return convertView;
        }


        /**
         * Blank cells do nothing when tapped.
         */
        private void onItemClick(int i, View view) {
            if (i < photos.size()) {
                openViewer(i);
            }
        }

        /**
         * Passes the loaded list, with its size as the viewer's maxCount. The viewer's counter
         * then shows that size, and the viewer fetches again only when that size exceeds ten.
         */
        void openViewer(int index) {
            int total = photos.size();
            Intent intent = UIPOIPhotoViewer.createIntent((Activity) context, photos, ubCode, total, index);
            context.startActivity(intent);
        }
    }
}
