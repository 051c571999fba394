/*
 * Builds its whole layout in code, with no layout resource. A FrameLayout filling the window holds
 * a single Button that also fills it, so a tap anywhere reaches the click listener.
 */
package com.tortafen.car.navigation.phone;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * 認證授權確認頁
 * <br/>
 * 整頁為一個按鈕，點擊即關閉此頁。
 * */
public final class PhoneLicenseConfirmActivity extends Activity {

    /**
     * The view argument is not used; the click only finishes the given activity.
     */
    private static final void finishOnClick(View v, PhoneLicenseConfirmActivity activity) {
        activity.finish();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button btn = new Button(this);
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        btn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frameLayout.addView(btn);
        // The lambda passes this activity along, so the helper can stay static.
        btn.setOnClickListener(view -> finishOnClick(view, this));

        setContentView(frameLayout);
    }
}
