/*
 * Base activity that fills a ViewPager with two fragment pages and leaves fragment creation,
 * page-index storage and selection tracking to subclasses. initViews looks up the pager, and
 * onReady then attaches a page listener and the adapter to it.
 */
package com.tortafen.ui.kmpt

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.info.PoiInfoActivity2

abstract class TabPagerActivity: PoiInfoActivity2()  {

    companion object {
        const val MAX_PAGES = 8
    }

    /**
     * Assigned only in initViews, so if onReady runs before that, its null-safe calls do nothing.
     */
    protected var pager: ViewPager? = null
        private set

    abstract fun createFragment(index: Int): Fragment
    abstract fun setPageIndex(index: Int)
    abstract fun trackPageSelected(index: Int)

    inner class TabPagerAdapter(fragmentManager: FragmentManager) :
        FragmentPagerAdapter(fragmentManager) {

        // FragmentPagerAdapter calls this only when no fragment for the position is already in the
        // manager, so the subclass builds each page once per manager.
        override fun getItem(position: Int): Fragment {
            return createFragment(position)
        }

        override fun getCount(): Int {
            return 2
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // Positions are zero-based, so the titles read "OBJECT 1" and "OBJECT 2".
            return "OBJECT ${position + 1}"
        }
    }

    override fun onReady() {
        pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // The index is stored first, then the action bar tab is moved to match, then the
            // selection is tracked.
            override fun onPageSelected(position: Int) {
                setPageIndex(position)
                @Suppress("DEPRECATION")
                actionBar?.setSelectedNavigationItem(position)
                trackPageSelected(position)
            }
        })

        pager?.adapter =
            TabPagerAdapter(supportFragmentManager)
    }

    override fun initViews() {
        super.initViews()
        pager = findViewById(R.id.pager)
    }

}
