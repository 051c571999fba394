/*
 * Shows the new car information screen as a Compose page inside the app theme, passing it a
 * car-type flag held by the activity; the flag starts true and is replaced only from a saved-state
 * bundle, which also pushes it to CarTypeUtils.
 */
package com.tortafen.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import carinfo.UINewCarInfoPage
import com.tortafen.utility.CarTypeUtils
import network.NetworkUtils
import app.theme2.naviKingTheme

class UINewCarInfoActivity : BaseActivity() {

    private var carType: Boolean = true

    override fun initViews() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        NetworkUtils.register(this)

        setContent {
            naviKingTheme {
                // carType is a plain field, not Compose state, so the page gets the value held
                // when this composition runs and does not recompose if the field changes later.
                UINewCarInfoPage(carType = carType)
            }
        }
    }

    override fun onRestoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            // A bundle without the key falls back to true, matching the default in createIntent.
            carType = it.getBoolean("isCarType", true)
            CarTypeUtils.setCarType(this, carType)
        }
    }

    companion object {
        fun createIntent(ctx: Context, needBackToResult: Boolean = false, isCarType: Boolean = true): Intent {
            val i = Intent(ctx, UINewCarInfoActivity::class.java)
            i.putExtra("NeedBackToResult", needBackToResult)
            i.putExtra("isCarType", isCarType)
            return i
        }
    }
}
