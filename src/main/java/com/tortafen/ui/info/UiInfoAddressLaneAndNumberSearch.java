/*
 * Searches addresses by a lane or house number typed after a fixed street key given by the caller.
 * The on-screen KeyboardWidget, set to address numbers only, writes into the edit field. Each edit
 * updates the clear icon and enables the search button only while the field holds text. Pressing
 * search joins the key and the number, runs PoiSearch.searchKeyword within the caller's city or
 * town id, and opens the single match directly or a result list when there are none or several.
 */
package com.tortafen.ui.info;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.navi.PoiSearch;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.NaviBaseActivity;
import com.tortafen.ui.UiInfoPoiSearchList;
import com.tortafen.utility.AppSettings;
import com.tortafen.utility.AppUtils;
import com.tortafen.widget.EditTextHelper;
import com.tortafen.widget.KEditText;
import com.tortafen.widget.KeyboardWidget;
import com.tortafen.widget.TextCallback;

import app.icon.SearchTitles;

import java.util.ArrayList;

public class UiInfoAddressLaneAndNumberSearch extends NaviBaseActivity {

    /**
     * keyName is shown as the fixed prefix of the query and cityTownId limits the search;
     * parseArgs reads both back.
     */
    public static Intent createIntent(Activity context, String keyName, int cityTownId) {
        Intent intent = new Intent(context, UiInfoAddressLaneAndNumberSearch.class);
        intent.putExtra("search_keyname", keyName);
        intent.putExtra("search_keyname_city_town_id", cityTownId);

        return intent;
    }

    Button searchButton;
    EditText laneNumberEdit;
    TextView keyNameView;
    KeyboardWidget keyboard;
    LinearLayout portSpace;
    LinearLayout landSpace;

    String keyName;
    int cityTownId;

    /**
     * Enter only hides the keyboard and is consumed; other keys go on to the field.
     */
    private boolean onEditorKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            AppUtils.hideKeyboardDelayed(this, laneNumberEdit.getWindowToken());
            return true;
        }
        return false;
    }

    private boolean onEditTouch(View v, MotionEvent event) {
        return handleTouch(event);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.lane_number_search;
    }

    @Override
    public void onReady() {
        setupInputListeners();
        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The query is the key text followed by the typed number with no separator; for
                // example, key "Main Rd" and number "12" give "Main Rd12".
                String mkeyName = getSearchText();
                ArrayList<NDB_RESULT> array = searchResults(mkeyName);
                Boolean is_more_than_one = array.size() > 1;

                // Exactly one match skips the list; zero matches still open the list screen with
                // the empty array.
                if (array.size() == 0 || is_more_than_one) {
                    openSearchResults(mkeyName, getSearchText(), array);
                } else {
                    openFirstResult(array, mkeyName);
                }

            }
        });
        // The widget offers only address-number keys, and its callbacks edit laneNumberEdit at the
        // cursor through EditTextHelper.
        keyboard.switchInputMethod(KeyboardWidget.InputMethod.ADDRESS_NUMBER_ONLY);
        keyboard.setKeyboardPressedListener(new TextCallback() {

            @Override
            public void onTextChanged(CharSequence textInField) {
                EditTextHelper.insertText(laneNumberEdit, textInField);
            }

            @Override
            public void onSubmit() {
                SearchTitles.setDefaultTitle(UiInfoAddressLaneAndNumberSearch.this, true);
            }

            @Override
            public void onClear() {
            }

            @Override
            public void onShow() {
                EditTextHelper.deleteBackward(laneNumberEdit);
            }

            @Override
            public void onHide() {
                EditTextHelper.insertText(laneNumberEdit, " ");
            }

        });

    }

    void clearEditText() {
        laneNumberEdit.getEditableText().clear();
    }

    String getInputText() {
        return laneNumberEdit.getEditableText().toString();
    }

    /**
     * The value of AppSettings.CityFilter.getUploadInvalidAddressCityTown, passed on to the result
     * list as its screen name.
     */
    public String getScreenName() {
        return AppSettings.CityFilter.getUploadInvalidAddressCityTown(this);
    }

    public ArrayList<NDB_RESULT> searchResults(String keyName) {
        return PoiSearch.INSTANCE.searchKeyword(keyName, cityTownId);
    }

    String getSearchText() {
        return
                keyNameView.getText().toString()
                        + laneNumberEdit.getEditableText().toString();
    }

    /**
     * A touch on the clear icon empties the field, and every touch hides the system keyboard after
     * a delay. Returning false lets the EditText still handle the touch.
     */
    boolean handleTouch(MotionEvent event) {
        if (KEditText.handleClearTouch(laneNumberEdit, event)) {
            clearEditText();
        }

        AppUtils.hideKeyboardDelayed(this, laneNumberEdit.getWindowToken());
        return false;
    }

    void setupInputListeners() {
        laneNumberEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                laneNumberEdit.clearFocus();
            }
        });

        laneNumberEdit.setOnKeyListener((v, keyCode, e) -> onEditorKey(v, keyCode, e));
        laneNumberEdit.setOnTouchListener((v, e) -> onEditTouch(v, e));

        laneNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including clearEditText, so the icon and the button
                // always match the field.
                KEditText.updateClearIcon(UiInfoAddressLaneAndNumberSearch.this, laneNumberEdit);
                updateSearchButton(s.toString());
            }
        });
    }

    /**
     * When called from the search button, keyName and secondSearchKey both carry the full query.
     */
    void openSearchResults(String keyName, String secondSearchKey, ArrayList<NDB_RESULT> resultList) {
        Intent intent = UiInfoPoiSearchList.createResultIntent(this, keyName, secondSearchKey, resultList, getScreenName());

        startActivity(intent);
    }

    /**
     * Any failure while opening the match is printed and ignored, which leaves the user on this
     * screen.
     */
    void openFirstResult(ArrayList<NDB_RESULT> resultList, String secondSearchKey) {
        try {
            UiInfoPoiSearch.openAddressInfo(
                    this,
                    resultList.get(0)
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides from the field's current text: an empty field disables the button and greys its text
     * with keyboard_disable_color; otherwise the text is white.
     */
    void updateSearchButton(String text) {
        boolean isDisable = getInputText().isEmpty();

        searchButton.setEnabled(!isDisable);

        int disableColor = androidx.core.content.ContextCompat.getColor(
                this,
                R.color.keyboard_disable_color
        );

        int textColor = isDisable ? disableColor : Color.WHITE;
        searchButton.setTextColor(textColor);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getResources().getString(R.string.search_title_address));
        keyNameView.setText(keyName);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The spacer for the current orientation is INVISIBLE, so it keeps its space, while the
        // other is GONE and takes none.
        int orientation = AppUtils.getScreenOrientation(this);
        if (orientation == Configuration.ORIENTATION_PORTRAIT){
            portSpace.setVisibility(View.INVISIBLE);
            landSpace.setVisibility(View.GONE);
        } else {
            portSpace.setVisibility(View.GONE);
            landSpace.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initViews() {
        super.initViews();

        keyNameView = (TextView) findViewById(R.id.tv_keyname);

        laneNumberEdit = (EditText) findViewById(R.id.et_lane_number);

        searchButton = (Button) findViewById(R.id.btn_lane_number_search);

        keyboard = (KeyboardWidget) findViewById(R.id.lane_number_KeyboardWidget);

        portSpace = (LinearLayout) findViewById(R.id.port_linearlayout_space);
        landSpace = (LinearLayout) findViewById(R.id.land_linearlayout_space);
    }

    @Override
    protected void parseArgs(Bundle extras) {
        // Without extras, keyName stays null and cityTownId stays 0.
        if (extras == null) {
            return;
        }

        keyName = extras.getString("search_keyname");
        cityTownId = extras.getInt("search_keyname_city_town_id");
    }
}
