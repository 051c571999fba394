/*
 * Shows the precautions for one coupon, passed in under the extra key "mCPData". createIntent
 * writes that extra and parseArgs reads it back into couponData. updateViews then sets a subject
 * line based on the coupon's forMember value and fills the precautions text from its intro.
 * updateViews runs after super.onCreate and does nothing while couponData is null; each view it
 * touches is skipped if that view is null.
 */
package com.tortafen.ui.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tortafen.model.CouponInfo;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.NaviBaseActivity;

public class UIInfoCouponPrecautions extends NaviBaseActivity {
    TextView precautionsView;
    TextView subjectView;
    CouponInfo.CouponData couponData;

    /**
     * The extra key must match the one parseArgs reads.
     */
    public static Intent createIntent(Context context, CouponInfo.CouponData data) {
        Intent intent = new Intent(context, UIInfoCouponPrecautions.class);
        intent.putExtra("mCPData", data);
        return intent;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.info_coupon_info_precautions;
    }

    @Override
    public String getPageName() {
        return getString(R.string.ga_page_view_coupon_precaution);
    }

    @Override
    public void onReady() {
    }

    public void updateViews() {
        if (this.couponData != null) {

            if (this.subjectView != null) {
                // The comparison is case-sensitive, so a value such as "true" or an empty string
                // falls through to the hidden branch.
                if (this.couponData.forMember.equals("True")) {
                    this.subjectView.setText(getString(R.string.ui_coupon_detail_precautions_formember_text));
                    this.subjectView.setVisibility(View.VISIBLE);
                } else if (this.couponData.forMember.equals("False")) {
                    this.subjectView.setText(getString(R.string.ui_coupon_detail_precautions_text));
                    this.subjectView.setVisibility(View.VISIBLE);
                } else {
                    this.subjectView.setVisibility(View.GONE);
                }
            }
            // A missing or empty intro leaves the precautions view with its layout text.
            if (this.precautionsView != null && this.couponData.intro != null && !this.couponData.intro.isEmpty()) {
                this.precautionsView.setText(this.couponData.getIntroBullets());
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.updateViews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initViews() {
        super.initViews();
        this.precautionsView = (TextView) this.findViewById(R.id.coupon_precautions);
        this.subjectView = (TextView) this.findViewById(R.id.coupon_precautions_subject);
    }

    @Override
    public void parseArgs(Bundle bundle) {
        // A null bundle leaves couponData null, which makes updateViews a no-op.
        if (bundle != null) {
            couponData = (CouponInfo.CouponData) bundle.getParcelable("mCPData");
        }

    }
}
