/*
 * Hosts one SearchMainInfoFragment in R.id.fragment_container and sets it up from a DisplayMode
 * read from the launch arguments. The companion builds intents for the concrete info screens, and
 * the favorites intent picks a help screen or a tag screen from a stored first-use value.
 * parseArgs must run before onReady and onCreateOptionsMenu, because both read fragmentType and
 * otherwise see the NORMAL default. Selecting menu item id 2 forwards SearchBarStyle.OPTION_MENU
 * to the hosted fragment.
 */
package com.tortafen.ui.info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import app.compose3.SearchBarStyle
import app.databinding.FragmentHostBinding
import app.place.DisplayMode
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.ActionBarMenus
import com.tortafen.utility.AppSettings

abstract class BaseContainerActivity : HiltInfoBaseActivity() {
    companion object Navigator {
        fun phoneIntent(ctx: Context): Intent {
            return Intent(ctx, UIInfoPhone::class.java)
        }

        fun locationIntent(ctx: Context): Intent {
            return Intent(ctx, UIInfoLocation::class.java)
        }

        fun intersectionIntent(ctx: Context): Intent {
            return Intent(ctx, UIInfoIntersection::class.java)
        }

        fun favoriteIntent(ctx: Context): Intent {
            val isFirstUse = AppSettings.getFirstUseFav(ctx)
            // Only a stored value of 0 opens UIInfoFavHelp. Any other value, for example 1, opens
            // UIInfoFavTag.
            val clzz = if (isFirstUse == 0) {
                UIInfoFavHelp::class.java
            } else {
                UIInfoFavTag::class.java
            }

            return Intent(ctx, clzz)
        }

        fun gpsPhotoIntent(ctx: Context): Intent {
            return Intent(ctx, UIInfoGPSPhoto::class.java)
        }

        fun contactIntent(ctx: Context): Intent {
            return Intent(ctx, UIInfoContact::class.java)
        }

    }

    override fun getLayoutResId(): Int = R.layout.ui_select_target

    /**
     * This is lateinit and is assigned only in setLayout, so reading it before setLayout runs
     * throws.
     */
    private lateinit var binding: FragmentHostBinding

    override fun onReady() {
        supportFragmentManager.commit {
            // replace swaps out any fragment already in the container instead of stacking a second
            // one. The new fragment receives whatever fragmentType parseArgs has set by this
            // point.
            replace(R.id.fragment_container, SearchMainInfoFragment.create(fragmentType))
        }
    }

    override fun setLayout(layoutResId: Int) {
        binding = DataBindingUtil.setContentView(this, layoutResId)
    }

    private var fragmentType: DisplayMode = DisplayMode.NORMAL

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The first menu passed in is kept, and later calls do not overwrite it.
        if (this.menu == null) {
            this.menu = menu
        }

        when (fragmentType) {
            DisplayMode.ANDROID_AUTO -> {
                ActionBarMenus.addActionItems(menu, 2)
            }
            // NORMAL mode adds no action items.
            DisplayMode.NORMAL -> {
            }
            DisplayMode.SELECT_POI -> {
                ActionBarMenus.addActionItems(menu, 0)
            }
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Only id 2 is handled here. Every other id goes to the superclass.
            2 -> {
                dispatchMenuEvent(SearchBarStyle.OPTION_MENU)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }


    private fun dispatchMenuEvent(event: SearchBarStyle) {
        // If the container holds no SearchMainInfoFragment, for example because onReady has not
        // committed yet, the event is dropped.
        val fragment: Fragment? = supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (fragment is SearchMainInfoFragment) {
            fragment.setSearchType(event)
        }
    }


    override fun parseArgs(args: Bundle?) {
        // Null arguments leave fragmentType unchanged.
        if (args != null) {
            // A missing key, or a value that is not a DisplayMode, becomes null through as? and
            // falls back to NORMAL.
            fragmentType = args.getSerializable("search_fragment_type")
                    as? DisplayMode ?: DisplayMode.NORMAL
        }
    }


}
