/*
 * Shows a help screen for voice control: a list built from three parallel resource arrays (titles,
 * contents, icon ids) is fed to HelpAdapter, with one button that opens the FAQ page and a Next
 * button that continues to VrVoiceMainActivity. The launching intent, built by createIntent, sets
 * the screen's state, and parseArgs reads it to decide whether Next is shown. The lateinit binding
 * is assigned in setLayout, so setLayout must run before parseArgs and onReady, which both read
 * it.
 */
package com.tortafen.vr.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.DataBindingUtil

import app.databinding.HelpBaseBinding
import app.display.amber.AmberStyle

import com.tortafen.api.utility.UtilityApi
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.info.PoiInfoActivity2
import com.tortafen.utility.AppUtils

class VrVoiceHelpActivity : PoiInfoActivity2() {

    private lateinit var binding: HelpBaseBinding
    private var comeFromWhere: Boolean = false
    private var adapter: HelpAdapter? = null
    /**
     * Forwarded unchanged to VrVoiceMainActivity, and stays NONE unless parseArgs finds an
     * AmberStyle extra.
     */
    private var anXinYaVersion: AmberStyle = AmberStyle.NONE

    private val faqUrl: String = "https://help.example/products-smart/faq.aspx/"

    override fun getLayoutResId(): Int = R.layout.vr_help
    override fun onReady() {
        binding.btnNext.setOnClickListener { v ->
            val intent = Intent(this, VrVoiceMainActivity::class.java)
            intent.putExtra("isAnXinYaVersion", anXinYaVersion)
            startActivity(intent)
            // Finishing removes the help screen from the back stack, so Back from the main screen
            // does not return here.
            finish()
        }

        binding.btnCommonProblem.setOnClickListener{ v ->
            AppUtils.openUrl(this, faqUrl)
        }
    }

    override fun setLayout(layout: Int) {
        binding = DataBindingUtil.setContentView(this, layout)
        binding.lifecycleOwner = this
    }

    override fun initViews() {
        adapter = HelpAdapter(getArrayList())
        binding.vrHelpListview.adapter = adapter
    }

    override fun parseArgs(args: Bundle?) {
        super.parseArgs(args)
        if (args != null) {
            // Read from the activity intent, not from args, and a missing extra or one of another
            // type falls back to NONE.
            anXinYaVersion = intent.getSerializableExtra("isAnXinYaVersion") as? AmberStyle ?: AmberStyle.NONE

            // An absent key gives false, which hides Next, and createIntent with comeFromWhere
            // true is the launch that shows it. If args is null, neither branch runs and Next
            // keeps its layout visibility.
            comeFromWhere = args.getBoolean("comefromwhere")
            if (comeFromWhere) {
                binding.btnNext.setVisibility(View.VISIBLE)
            } else {
                binding.btnNext.setVisibility(View.GONE)
            }
        }
    }

    private fun getArrayList(): ArrayList<HashMap<String, String>> {
        val arrayList = ArrayList<HashMap<String, String>>()
        val keyTitles = resources.getStringArray(R.array.vr_help_title)
        val keyContents = resources.getStringArray(R.array.vr_help_content)
        // Icon ids are copied out of the TypedArray into an IntArray before it is recycled,
        // because a recycled TypedArray must not be read again.
        val keyIconsTemp = resources.obtainTypedArray(R.array.vr_help_icon)

        val keyIcons = IntArray(keyIconsTemp.length()).also { icons ->
            for (i in icons.indices) {
                // An entry that is not a resource reference yields 0.
                icons[i] = keyIconsTemp.getResourceId(i, 0)
            }
        }
        keyIconsTemp.recycle()

        // The row count follows the titles array, so the contents and icons arrays need at least
        // as many entries or indexing throws. Each row stores the icon id as a decimal string,
        // which getView parses back with toInt.
        for (i in keyTitles.indices) {
            val map = HashMap<String, String>()
            map["item_title"] = keyTitles[i]
            map["item_content"] = keyContents[i]
            map["item_icon"] = keyIcons[i].toString()
            arrayList.add(map)
        }

        return arrayList
    }

    inner class HelpAdapter(private val mVrArrayList: ArrayList<HashMap<String, String>>) : BaseAdapter() {
        override fun getCount(): Int = mVrArrayList.size

        override fun getItem(position: Int): Any = mVrArrayList[position]

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // A new row view is inflated on every call, convertView is never reused, and null is
            // passed as the parent.
            val mContentView = UtilityApi.getInflater(this@VrVoiceHelpActivity)
                .inflate(R.layout.vr_help_item, null) as LinearLayout

            val itemTitle = mContentView.findViewById<TextView>(R.id.vr_help_title)
            val itemContent = mContentView.findViewById<TextView>(R.id.vr_help_content)
            val itemIcon = mContentView.findViewById<ImageView>(R.id.vr_help_icon)

            // A missing key gives null, which toString turns into the text "null".
            itemTitle.text = mVrArrayList[position]["item_title"].toString()
            itemContent.text = mVrArrayList[position]["item_content"].toString()
            mVrArrayList[position]["item_icon"]?.toInt()?.let {
                itemIcon.setImageResource(it)
            }
            return mContentView
        }
    }

    companion object LaunchIntents {
        /**
         * The extra keys must match the ones parseArgs reads: "comefromwhere" controls Next
         * visibility and "isAnXinYaVersion" carries the style.
         */
        fun createIntent(activity: Activity, comeFromWhere: Boolean, isAnXinYaVersion: AmberStyle): Intent {
            return Intent().apply {
                setClass(activity, VrVoiceHelpActivity::class.java)
                putExtra("comefromwhere", comeFromWhere)
                putExtra("isAnXinYaVersion", isAnXinYaVersion)
            }
        }
    }
}
