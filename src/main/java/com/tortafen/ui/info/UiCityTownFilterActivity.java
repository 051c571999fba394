/*
 * Lets the user pick either a whole city or one of its towns from a grid and returns the choice to
 * the caller. parseArgs supplies the city index and name, getCityNames lists that city's town
 * names from AdminInfoCache, and a grid tap picks the result: position 0 picks the city and any
 * other position picks the town at that index. Both paths return a two-line label and an admin
 * index, along with the city name that was passed in.
 */
package com.tortafen.ui.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tortafen.engine.struct.NDB_ADMIN_INFO;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.utility.AdminInfoCache;

import kotlin.text.StringsKt;

public final class UiCityTownFilterActivity extends CityFilterActivity {
    private int cityIndex;
    private String cityName;

    /**
     * The result carries the chosen label, its admin index and the city name from the extras.
     */
    private final void finishWithResult(String name, int cityIdx) {
        Intent data = new Intent();
        data.putExtra("ResultName", name);
        data.putExtra("ResultCityIdx", cityIdx);
        data.putExtra("CityName", this.cityName);

        setResult(RESULT_OK, data);
        finish();
    }

    private final void finishWithCity() {
        NDB_ADMIN_INFO admin1 = AdminInfoCache.getInstance(
                this.getApplication()
        ).getAdmin1Info(cityIndex);

        // trimIndent drops the blank first and last lines and the shared indent, leaving the city
        // name and the all_of_zone text on two lines.
        String whole = "\n               " + admin1.admin1_name + "\n               " +
                getString(R.string.all_of_zone) + "\n               ";

        finishWithResult(
                StringsKt.trimIndent(whole),
                admin1.admin_idx
        );
    }

    private final void finishWithTown(int townIndex) {
        NDB_ADMIN_INFO admin2 = AdminInfoCache.getInstance(
                this.getApplication()
        ).getAdmin2Info(cityIndex, townIndex);
        // An unknown town leaves the activity open with no result set.
        if (admin2 == null) return;

        String whole = "\n               " + admin2.admin1_name + "\n               " +
                admin2.admin2_name + "\n               ";

        this.finishWithResult(StringsKt.trimIndent(whole), admin2.admin_idx);
    }

    @Override
    public String[] getCityNames() {
        return AdminInfoCache.getInstance(this.getApplication()).getAdmin2Names(cityIndex);
    }

    @Override
    public void onGridItemClick(View v, int masterId, long slaveId){
        if (masterId == 0) {
            finishWithCity();
        } else {
            finishWithTown(masterId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.populateGrid();
    }

    @Override
    public void parseArgs(Bundle args) {
        // Without extras, cityIndex stays 0 and cityName stays null, and finishWithResult returns
        // that null name.
        if (args == null) return;

        cityName = args.getString("CityName");
        cityIndex = args.getInt("CityIndexForSelectedTown");
    }
}
