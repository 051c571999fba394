package com.tortafen.ui.kmpt

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.m0_2
import androidx.viewpager.widget.ViewPager
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.info.PoiInfoActivity2

abstract class TabPagerActivity: PoiInfoActivity2()  {

    companion object {
        const val MAX_PAGES = 8
    }

    protected var pager: ViewPager? = null
        private set

    abstract fun createFragment(index: Int): Fragment
    abstract fun setPageIndex(index: Int)
    abstract fun trackPageSelected(index: Int)

    /**
     * The adapter always reports 2 pages, so createFragment receives only 0 or 1.
     */
    inner class TabPagerAdapter(fragmentManager: FragmentManager) :
        m0_2(fragmentManager) {

        override fun t(position: Int): Fragment {
            return createFragment(position)
        }

        override fun d(): Int {
            return 2
        }

        override fun f(position: Int): CharSequence? {
            // Titles are 1-based: position 0 gives "OBJECT 1".
            return "OBJECT ${position + 1}"
        }
    }

    override fun onReady() {
        pager?.c(object : ViewPager.j_2 {

            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // A swipe updates, in order, the stored index, the action-bar tab, then analytics.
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
        // pager is null until initViews runs, so every use of it is null-safe.
        pager = findViewById(R.id.pager)
    }

}
