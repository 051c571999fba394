/*
 * Shows the optional details of a place, such as opening hours, rest time, credit card info, URL,
 * intro, traffic guide and equipment, as table rows. parseArgs reads the PlaceInfo from the
 * mPOIDetail bundle entry, and initViews finds each text view and its row. After super.onCreate,
 * onCreate calls showAvailableDetails, which hides every row and then shows only the rows whose
 * value is non-null.
 */
package com.tortafen.ui.info;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.tortafen.model.PlaceInfo;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.NaviBaseActivity;

public class UIInfoPOIDetail extends NaviBaseActivity {

    /**
     * Stays null when there is no bundle or no entry; showAvailableDetails then leaves every row
     * hidden.
     */
    PlaceInfo poiDetail;
    TextView timeView;
    TextView restTimeView;
    TextView creditCardView;
    TextView urlView;
    TextView introView;
    TextView trafficGuideView;
    TextView otherView;
    TableRow timeRow;
    TableRow restTimeRow;
    TableRow creditCardRow;
    TableRow urlRow;
    TableRow introRow;
    TableRow trafficGuideRow;
    TableRow otherRow;

    @Override
    public int getLayoutResId() {

        return R.layout.info_poi_detail;
    }

    @Override
    public void onPostSetup() {
    }

    @Override
    public void onReady() {
    }

    /**
     * Every row is hidden first, and a row is shown only when its value is non-null. An empty
     * string therefore still shows a row with blank text.
     */
    public void showAvailableDetails(Context context) {

        timeRow.setVisibility(View.GONE);
        restTimeRow.setVisibility(View.GONE);
        creditCardRow.setVisibility(View.GONE);
        urlRow.setVisibility(View.GONE);
        introRow.setVisibility(View.GONE);
        trafficGuideRow.setVisibility(View.GONE);
        otherRow.setVisibility(View.GONE);

        if (poiDetail != null) {

            if (poiDetail.getTime() != null) {
                timeView.setText(poiDetail.getTime());
                timeRow.setVisibility(View.VISIBLE);
            }
            if (poiDetail.getRestTime() != null) {
                restTimeView.setText(poiDetail.getRestTime());
                restTimeRow.setVisibility(View.VISIBLE);
            }
            if (poiDetail.getCreditCardInfo() != null) {
                creditCardView.setText(poiDetail.getCreditCardInfo());
                creditCardRow.setVisibility(View.VISIBLE);
            }
            if (poiDetail.getUrl() != null) {
                urlView.setText(poiDetail.getUrl());
                urlRow.setVisibility(View.VISIBLE);
            }
            if (poiDetail.getIntro() != null) {
                introView.setText(poiDetail.getIntro());
                introRow.setVisibility(View.VISIBLE);
            }
            // buildGuideText takes the context and is called twice: once for the null check and
            // once for the text.
            if (poiDetail.buildGuideText(context) != null) {
                trafficGuideView.setText(poiDetail.buildGuideText(context));
                trafficGuideRow.setVisibility(View.VISIBLE);
            }
            if (poiDetail.getEquipmentText() != null) {
                otherView.setText(poiDetail.getEquipmentText());
                otherRow.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showAvailableDetails(this);
    }

    @Override
    public void initViews() {

        super.initViews();
        timeView = findViewById(R.id.detail_time);
        restTimeView = findViewById(R.id.detail_rest_time);
        creditCardView = findViewById(R.id.detail_credit_card_info);
        urlView = findViewById(R.id.detail_url);
        introView = findViewById(R.id.detail_intro);
        trafficGuideView = findViewById(R.id.detail_traffic_guide);
        otherView = findViewById(R.id.detail_other);
        timeRow = findViewById(R.id.detail_tablerow_time);
        restTimeRow = findViewById(R.id.detail_tablerow_rest_time);
        creditCardRow = findViewById(R.id.detail_tablerow_credit);
        urlRow = findViewById(R.id.detail_tablerow_url);
        introRow = findViewById(R.id.detail_tablerow_intro);
        trafficGuideRow = findViewById(R.id.detail_tablerow_traffic_guide);
        otherRow = findViewById(R.id.detail_tablerow_other);
    }

    /**
     * Reads poiDetail from the given bundle under mPOIDetail. A null bundle leaves poiDetail
     * unset.
     */
    @Override
    public void parseArgs(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            poiDetail = savedInstanceState.getParcelable("mPOIDetail");
        }
    }
}
