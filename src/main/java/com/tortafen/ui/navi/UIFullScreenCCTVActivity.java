/*
 * Full-screen viewer for one CCTV camera. The camera id comes from the launch arguments, and
 * onCreate starts a plain background thread that looks up the camera's stream URL. A usable URL is
 * handed back to the UI thread, which starts an MJPEG stream into the CctvImageView. Each decoded
 * frame is posted back to the UI thread for display. onDestroy cancels the stream, and a lookup
 * that finishes after destruction is ignored.
 */
package com.tortafen.ui.navi;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.address.CameraRequest;
import app.auth.WebApi;
import com.tortafen.model.DataCenterItem;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.NaviBaseActivity;
import com.tortafen.utility.MjpegDecoderThread;
import com.tortafen.utility.widget.CctvImageView;

public class UIFullScreenCCTVActivity extends NaviBaseActivity {

	/**
	 * Filled by parseArgs, defaulting to an empty string when the argument is absent.
	 */
	private String cctvCameraId;

	private CctvImageView cctvImageView;
	private Button backButton;

	private void onBackClicked(View v) {
		finish();
	}

	private void onCctvInfoLoaded(final DataCenterItem cctvInfo) {
		// A lookup that answers after onDestroy starts no stream, as nothing would cancel it.
		if (isDestroyed()) return;
		loadImage(cctvInfo.getDcUrl());
	}

	/**
	 * Runs on the worker thread. A null item or a null URL ends the lookup silently, with nothing
	 * posted to the UI.
	 */
	private void fetchCctvInfo(Context context, CameraRequest request) {
		final DataCenterItem cctvInfo = WebApi.getCameraPlus(context, request);
		if (cctvInfo != null && cctvInfo.getDcUrl() != null) {
			runOnUiThread(
					() -> onCctvInfoLoaded(cctvInfo)
			);
		}
	}

	private void hideActionBar() {
		if (getActionBar() != null) {
			getActionBar().hide();
		}
	}

	private void loadImage(final String url) {
		// A null or empty URL starts no stream and leaves the view as it is.
		if (url == null || url.length() < 1) {
			return;
		}

		// The callbacks arrive from the decoder thread, which is why frames are posted with
		// runOnUiThread before touching the view.
		cctvImageView.loadImage(getApplication(), url, R.drawable.cctv_loading, new MjpegDecoderThread.FrameCallback() {
			@Override
			public void onUrl(String url) {

			}

			@Override
			public void onFrame(Bitmap frame) {
				runOnUiThread(
						() -> showFrame(frame)
				);
			}

			@Override
			public void onError(boolean isError) {
				runOnUiThread(
						() -> {
						}
				);
			}

			// An OutOfMemoryError while setting a large frame is caught and logged, so one
			// oversized frame does not crash the screen.
			private void showFrame(Bitmap frame) {
				try {
					cctvImageView.setImageBitmap(frame);
				} catch (OutOfMemoryError ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	@Override
	public int getLayoutResId() {
		return R.layout.info_full_screen_cctv;
	}

	@Override
	public void onReady() {
		backButton.setOnClickListener(this::onBackClicked);
	}

	void requestCctvInfo() {
		// The id is wrapped in a CameraRequest as a string; an absent argument sends an empty id.
		CameraRequest request = new CameraRequest(String.valueOf(cctvCameraId));

		fetchCctvInfoAsync(this, request);
	}

	/**
	 * A bare Thread is not tied to the lifecycle, which is why onCctvInfoLoaded checks
	 * isDestroyed.
	 */
	public void fetchCctvInfoAsync(final Context context, final CameraRequest request) {
		new Thread(
				() -> fetchCctvInfo(context, request)
		).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		hideActionBar();
		// The lookup starts once per creation, after the action bar is hidden.
		requestCctvInfo();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the stream started by loadImage so the decoder stops delivering frames to a
		// destroyed screen.
		cctvImageView.cancelLoad();
	}

	@Override
	public void initViews() {
		super.initViews();

		cctvImageView = (CctvImageView) findViewById(R.id.cctv_image);
		backButton = (Button) findViewById(R.id.btn_back_prePage);
	}


	@Override
	protected void parseArgs(Bundle args) {
		cctvCameraId = args.getString("cctv_camera_id", "");
	}
}
