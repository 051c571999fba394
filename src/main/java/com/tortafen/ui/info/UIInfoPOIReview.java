/*
 * Shows the reviews for one place, whose code, average ratings, initial review list and total
 * count arrive in the launch bundle through parseArgs. A header row with the average price, stay
 * time, suggested time and recommendation is added to the list before any adapter is set. Reviews
 * are then fetched page by page on a background AsyncTask and appended through showReviews.
 * Scrolling to the last row requests the next page. pageIndex, lastRequestedCount and
 * reviewAdapter carry the paging state between the scroll listener, loadReviews and showReviews.
 */
package com.tortafen.ui.info;

import android.app.Service;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.address.PagedRequest;
import app.auth.WebApi;
import app.ui.list.ReviewAdapter;

import com.tortafen.model.ParkingRecommend;
import com.tortafen.model.ReviewsResult;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.NaviBaseActivity;
import com.tortafen.utility.AppUtils;

import java.util.ArrayList;

public class UIInfoPOIReview extends NaviBaseActivity {

	protected ListView listView = null;
	protected EditText editText = null;

	ReviewAdapter reviewAdapter;
	// reviews
	ArrayList reviewList;

	String ubCode;
	ParkingRecommend averageInfo;
	int maxCount = 0;
	int pageIndex = 1;

	int lastRequestedCount = 0;

	View headerView;
	TextView priceView;
	TextView stayTimeView;
	TextView suggestTimeView;
	TextView suggestView;
	LinearLayout priceGroup;
	LinearLayout stayTimeGroup;
	LinearLayout suggestTimeGroup;
	LinearLayout suggestGroup;
	LinearLayout totalReviewLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		disableListClick();
		initHeaderViews(); // show header views before the ListView starts updating
		// Shows the list passed in the bundle at once; the page 1 fetch below then clears it and
		// replaces it with fresh data.
		showReviews(reviewList);
		showAverageInfo(averageInfo);

		loadReviews(pageIndex);
	}

	private void disableListClick() {
		listView.setClickable(false);
	}

	/**
	 * With a null place code no request is made, so the list keeps only the bundle's reviews.
	 */
	private void loadReviews(final int page) {

		final String ubCode = getUbCode();
		if (ubCode == null) return; // no code

		new AsyncTask<String, Void, ReviewsResult>() {

			@Override
			protected ReviewsResult doInBackground(String... params) {
				return loadPage(params);
			}

			@Override
			protected void onPostExecute(ReviewsResult result) {
				deliverResult(result);
			}

			private ReviewsResult loadPage(String... params) {
				final String ubCode = params[0];
				PagedRequest req = new PagedRequest(ubCode, 0, page, 30);
				return WebApi.getReviews(UIInfoPOIReview.this, req);
			}

			private void deliverResult(ReviewsResult response) {
				// Inside the anonymous task, super refers to AsyncTask, not to the activity.
				super.onPostExecute(response);

				// Only page 1 resets the list; any later page is appended to what is already
				// shown.
				if (page == 1) {
					clearReviews(); // new request, list cleared
				}

				showReviews(response.getReviews());
			}

		}.execute(ubCode);

	}


	/**
	 * An id of -1 means there is no image to hide, and an id not found in the layout is ignored.
	 */
	void hideImageView(int imageId) {
		ImageView imageView = null;
		if (imageId != -1) {
			imageView = (ImageView) findViewById(imageId);
		}
		if (imageView != null) {

			imageView.setVisibility(View.GONE);
		}

	}


	/**
	 * An empty value hides the whole row and its image; otherwise the unit is appended directly,
	 * e.g. value "2" with the hour string.
	 */
	void setInfoRow(View groupView, TextView infoView, int imageId,
			String reviewValue, String unit) {

		if (AppUtils.isNullOrEmpty(reviewValue)) {
			groupView.setVisibility(View.GONE);
			hideImageView(imageId);

		} else {
			groupView.setVisibility(View.VISIBLE);
			infoView.setText(reviewValue + unit);
		}
	}

	public void showAverageInfo(ParkingRecommend data) {

		// With no averages, the header is removed only if the list already has rows; getCount
		// includes the header view itself.
		if (data == null || data.isAllEmpty()) {

			if (listView == null) {
				return;
			}
			int count = listView.getCount();
			if (!(count > 0 && totalReviewLayout != null)) {
				return;
			}

			listView.removeHeaderView(headerView);
			return;
		}

		totalReviewLayout.setVisibility(View.VISIBLE);
		setInfoRow(priceGroup, priceView, R.id.image_under_price, data.getAvgCost(), getString(R.string.nt));
		setInfoRow(stayTimeGroup, stayTimeView, R.id.image_under_stay_time, data.getStopHr(), getString(R.string.hour));
		setInfoRow(suggestTimeGroup, suggestTimeView, R.id.image_under_suggest_time, data.getComingTime(), "");
		// The recommendation row passes -1 because it has no image to hide.
		setInfoRow(suggestGroup, suggestView, -1, data.getRecommend(), "");
	}

	/**
	 * Since showReviews() may be called multiple times (when loading more
	 * reviews) we should reset our adapter and list to a clean
	 * state before showReviews() is called.
	 */
	public void clearReviews() {
		reviewAdapter = null;
		// Clear ArrayList used by the adapter previously generated.
		if (reviewList != null) {
			reviewList.clear();
		}
	}

	/**
	 * The first call wraps the given list in a new adapter; later calls append to the adapter's
	 * items, so 30 shown plus 30 loaded gives 60 rows.
	 */
	public void showReviews(ArrayList resultDatas) {

		if (listView == null) return;
		if (resultDatas == null) return;

		// Create list item
		if (reviewAdapter == null) {
			reviewAdapter = new ReviewAdapter(this, resultDatas);
			listView.setAdapter(reviewAdapter);
		} else {
			// append to the adapter's current list and set it again
			ArrayList list = reviewAdapter.getItems();
			list.addAll(resultDatas);

			reviewAdapter.setItems(list);
			reviewAdapter.notifyDataSetChanged();
		}

	}

	static void requestReviewPage(UIInfoPOIReview ctx, int nextPage) {

		ctx.loadReviews(nextPage);
	}


	boolean isWithinMaxCount(int nextCount) {
		// Strictly below: once totalItemCount reaches maxCount no page is requested. With maxCount
		// 0 (extra absent) nothing more loads. totalItemCount here includes the header row, which
		// is not counted against maxCount.
		return nextCount - listView.getHeaderViewsCount() < maxCount;
	}

	@Override
	public void onReady() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Acts only when the last row is visible, i.e. the user has reached the end of the
				// list.
				if (firstVisibleItem + visibleItemCount != totalItemCount) {
					return;
				}
				if (!isWithinMaxCount(totalItemCount)) {
					return;
				}
				if (lastRequestedCount == totalItemCount) {
					return; // avoid requesting duplicately when list couldn't scroll
				}
				lastRequestedCount = totalItemCount;
				// pageIndex starts at 1, so the first scroll-triggered request asks for page 2.
				int nextPage = ++pageIndex;
				requestReviewPage(UIInfoPOIReview.this, nextPage); // static call
				Toast.makeText(UIInfoPOIReview.this, R.string.fetching_more_comment, Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public int getLayoutResId() {
		return R.layout.info_poi_review;
	}

	@Override
	public void initViews() {
		super.initViews();

		listView = (ListView) findViewById(R.id.listView);
		editText = (EditText) findViewById(R.id.editText);
	}

	public void initHeaderViews() {

		if (listView == null) return; // listView must be inited first

		// 在ListView加入header view, 用來顯示評價(價格, 停留時間, 適合時段, 推薦活動)
		LayoutInflater inflater = (LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent because the ListView attaches it as a header.
		headerView = inflater.inflate(R.layout.inflate_review_average, null, false);
		listView.addHeaderView(headerView);
		priceView = (TextView) headerView.findViewById(R.id.info_review_price);
		stayTimeView = (TextView) headerView.findViewById(R.id.info_review_stay_time);
		suggestTimeView = (TextView) headerView.findViewById(R.id.info_review_suggest_time);
		suggestView = (TextView) headerView.findViewById(R.id.info_review_suggest);
		totalReviewLayout = (LinearLayout) headerView.findViewById(R.id.total_review_info);
		priceGroup = (LinearLayout) headerView.findViewById(R.id.info_review_price_group);
		stayTimeGroup = (LinearLayout) headerView.findViewById(R.id.info_review_stay_time_group);
		suggestTimeGroup = (LinearLayout) headerView.findViewById(R.id.info_review_suggest_time_group);
		suggestGroup = (LinearLayout) headerView.findViewById(R.id.info_review_suggest_gruop);
	}

	@Override
	public void parseArgs(Bundle bundle) {

		ubCode = bundle.getString("mUBCode");
		averageInfo = (ParkingRecommend) bundle.getParcelable("mReviewAvgerInfoResult");
		// Bundle.getInt gives 0 when the key is missing.
		maxCount = bundle.getInt("mReviewInfoMaxCount");
		reviewList = bundle.getParcelableArrayList("mReviewInfoResultDatas");
	}

	public String getUbCode() {
		return ubCode;
	}

	@Override
	public String getPageName() {
		return getString(R.string.ga_page_view_poi_reviews);
	}
}
