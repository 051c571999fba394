/*
 * Settings screen for choosing one of five remaining-info types, kept as an int in
 * NaviPreferences. Buttons one to five stand for stored values -1, 1, 2, 3 and 0. A checked button
 * writes its value at once, and refreshSettings, run on every onResume, maps the stored value back
 * to a button. The hint image and text come from fields that applyLayoutInfo fills, so parseBundle
 * must have set them, and findViews must have found the hint views, before refreshHint runs in
 * onCreate.
 */
package com.tortafen.ui.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.BaseSettingsActivity;
import com.tortafen.widget.SettingsRadioButtonWidget;
import com.tortafen.widget.SettingsRadioGroupWidget;

import java.util.ArrayList;

import util.NaviPreferences;

public class UIPrefSettingNaviRemainInfoType extends BaseSettingsActivity {

    /**
     * title, imageRes and explainRes stay unset unless parseBundle finds a layout_id entry in the
     * bundle.
     */
    protected String title;
    protected String infoTypeKey;
    protected int imageRes;
    protected int explainRes;

    protected SettingsRadioGroupWidget radioGroup;
    /**
     * List order gives each button its index, 0 to 4. The listeners and refreshSettings pass that
     * index to the group and use it to pick a button.
     */
    protected ArrayList<SettingsRadioButtonWidget> radioButtons = new ArrayList<>();
    protected ImageView hintIcon;
    protected TextView hintDesc;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_navi_hint_remain_info_type;
    }

    @Override
    public String getPageName() {
        return title;
    }

    @Override
    public void parseBundle(Bundle bundle) {
        if (bundle != null) {
            // Any non-null value leads to the same result, because applyLayoutInfo never reads
            // layoutId and always sets the same title, image, text and key.
            Object layoutIdObj = bundle.get("layout_id");
            if (layoutIdObj != null)
                applyLayoutInfo(layoutIdObj.toString());
        }
    }

    private void applyLayoutInfo(String layoutId) {
        title = getString(R.string.ui_name_remain_info_type);
        imageRes = R.drawable.demo_navinfo;
        explainRes = R.string.tv_remain_info_explain;
        infoTypeKey = "arriveInfoType";
        setTitle(getString(R.string.ui_name_remain_info_type));
    }

    @Override
    public void findViews() {
        radioGroup = (SettingsRadioGroupWidget) findViewById(R.id.radio_group_routing_type);
        // A fresh list on each call keeps a repeat call from adding the buttons twice.
        radioButtons = new ArrayList<>();
        radioButtons.add((SettingsRadioButtonWidget) findViewById(R.id.radio_button_1));
        radioButtons.add((SettingsRadioButtonWidget) findViewById(R.id.radio_button_2));
        radioButtons.add((SettingsRadioButtonWidget) findViewById(R.id.radio_button_3));
        radioButtons.add((SettingsRadioButtonWidget) findViewById(R.id.radio_button_4));
        radioButtons.add((SettingsRadioButtonWidget) findViewById(R.id.radio_button_5));

        for (SettingsRadioButtonWidget button : radioButtons)
            radioGroup.registerWidget(button);


        hintIcon = (ImageView) findViewById(R.id.navi_hint_icon);
        hintDesc = (TextView) findViewById(R.id.navi_hint_desc);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshHint();
    }

    private void refreshHint() {
        hintIcon.setImageResource(imageRes);
        hintDesc.setText(getString(explainRes));
    }

    @Override
    public void setListeners() {
        for (final SettingsRadioButtonWidget button : radioButtons) {
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SettingsRadioButtonWidget widget = button;
                    // Only a change to checked acts; events with isChecked false are ignored.
                    if (!isChecked)
                        return;
                    // The tag set on each button picks the stored value, not the button's position
                    // in the list. A tag outside the five cases changes nothing, and a missing tag
                    // makes the String switch throw.
                    String btnTag = (String) widget.getTag();

                    switch (btnTag) {
                        case "remain_type_1":
                            radioGroup.setOtherRadioButtonUncheck(0);
                            NaviPreferences.setRemainInfoType(UIPrefSettingNaviRemainInfoType.this, -1);
                            break;
                        case "remain_type_2":
                            radioGroup.setOtherRadioButtonUncheck(1);
                            NaviPreferences.setRemainInfoType(UIPrefSettingNaviRemainInfoType.this, +1);
                            break;
                        case "remain_type_3":
                            radioGroup.setOtherRadioButtonUncheck(2);
                            NaviPreferences.setRemainInfoType(UIPrefSettingNaviRemainInfoType.this, +2);
                            break;
                        case "remain_type_4":
                            radioGroup.setOtherRadioButtonUncheck(3);
                            NaviPreferences.setRemainInfoType(UIPrefSettingNaviRemainInfoType.this, +3);
                            break;
                        case "remain_type_5":
                            radioGroup.setOtherRadioButtonUncheck(4);
                            NaviPreferences.setRemainInfoType(UIPrefSettingNaviRemainInfoType.this, 0);
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void refreshSettings() {
        int prefValue = NaviPreferences.getRemainInfoType(this);
        // -1 is not the index of any button, and it is passed before the saved choice is applied.
        radioGroup.setOtherRadioButtonUncheck(-1);
        // This reverses the listener mapping: stored 0 checks the fifth button (index 4), and
        // stored 2 checks the third. Values outside -1 to 3 leave no button set.
        switch (prefValue) {
            case -1:
                radioGroup.setOtherRadioButtonUncheck(0);
                radioButtons.get(0).setChecked(true);
                break;
            case 0:
                radioGroup.setOtherRadioButtonUncheck(4);
                radioButtons.get(4).setChecked(true);
                break;
            case 1:
                radioGroup.setOtherRadioButtonUncheck(1);
                radioButtons.get(1).setChecked(true);
                break;
            case 2:
                radioGroup.setOtherRadioButtonUncheck(2);
                radioButtons.get(2).setChecked(true);
                break;
            case 3:
                radioGroup.setOtherRadioButtonUncheck(3);
                radioButtons.get(3).setChecked(true);
                break;
        }
    }


    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading on each resume shows a value that was changed elsewhere while this screen was
        // hidden.
        refreshSettings();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The toolbar home/up item closes the screen; other items go to the superclass.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
