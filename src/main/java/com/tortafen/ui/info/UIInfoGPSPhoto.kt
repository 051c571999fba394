package com.tortafen.ui.info

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.NaviBaseActivity

/**
 * Picks a photo and opens the location page for it. The location page reads the position from the
 * photo's GPS data and knows, through the calling name, that it came from here.
 */
class UIInfoGPSPhoto : NaviBaseActivity() {

    override fun getLayoutResId(): Int = R.layout.info_gps_photo

    override fun getPageName(): String = getString(R.string.ga_page_view_gps_photo_info)

    override fun parseArgs(args: Bundle?) {}

    override fun onReady() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the first start asks for a photo; a recreated screen waits for the pending result.
        if (savedInstanceState == null) {
            val pick = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
            startActivityForResult(pick, REQUEST_PICK_PHOTO)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_PICK_PHOTO) return

        val uri = data?.data
        if (resultCode == Activity.RESULT_OK && uri != null) {
            startActivity(UIInfoLocationOrGPSPhotoInfo.createIntent(this, UIInfoLocationOrGPSPhotoInfo::class.java, uri, null))
        }
        finish()
    }

    companion object {
        private const val REQUEST_PICK_PHOTO = 1042
    }
}
