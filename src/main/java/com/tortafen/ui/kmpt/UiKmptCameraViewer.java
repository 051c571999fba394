/*
 * Shows CCTV camera images for one camera node, one camera at a time, with previous and next
 * buttons. parseArgs reads the node id and a type flag from the launch extras, and onCreate starts
 * loadCameras, which fetches the camera list off the UI thread. Back on the UI thread, showResult
 * picks the flipper page, resets the index and calls showCurrentCamera. showCurrentCamera clamps
 * the index, sets the button states and name, and streams that camera's URL into cctvImageView.
 * The button handlers only move currentIndex and call showCurrentCamera again.
 */
package com.tortafen.ui.kmpt;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.auth.WebApi;
import app.request.NodeIdBody;
import app.traffic.CameraListResponse;

import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.NaviBaseActivity;
import com.tortafen.utility.AppUtils;
import com.tortafen.utility.MjpegDecoderThread;
import com.tortafen.utility.widget.CctvImageView;

/**
 * Activity for viewing CCTV Photos
 *
 */
public class UiKmptCameraViewer extends NaviBaseActivity {

    CctvImageView cctvImageView;
    CameraListResponse cameraList;
    ImageView prevButton;
    ImageView nextButton;
    /**
     * Index into cameraList's cameras. It is reset to 0 after each load and pulled back into range
     * by showCurrentCamera.
     */
    int currentIndex;
    int cameraNodeId;
    TextView nameText;

    /**
     * Chooses the endpoint in loadCameras: 0 uses getKmptCctvByNode, and any other value uses
     * getKmptCctvByNodeCity.
     */
    int cameraType = 0;


    ViewFlipper viewFlipper;

    // Load cameraList from server
    private void loadCameras() {
        // Depends on cameraNodeId and cameraType having been set by parseArgs before this runs.
        // cameraList is assigned on the background thread, and the UI code reads it only after
        // onPostExecute.
        AsyncTask task = new AsyncTask() {
            @Override
            protected CameraListResponse doInBackground(Object[] objects) {
                NodeIdBody body = new NodeIdBody(cameraNodeId);

                // send request
                if(cameraType == 0){
                    cameraList = WebApi.CctvApi.getKmptCctvByNode(getApplicationContext(), body);
                } else {
                    cameraList = WebApi.CctvApi.getKmptCctvByNodeCity(getApplicationContext(), body);
                }


                return cameraList;
            }

            // On a null result the flipper shows child 1, then showCurrentCamera finds no list,
            // shows a toast and finishes the activity. A non-null result shows child 0 and starts
            // at camera 0.
            protected void showResult(final CameraListResponse result) {
                super.onPostExecute(result);

                // when fail, show error page
                if (result == null) {
                    viewFlipper.setDisplayedChild(1);
                } else {
                    viewFlipper.setDisplayedChild(0);
                }

                currentIndex = 0;

                showCurrentCamera();
            }

            @Override
            protected void onPostExecute(Object o) {
                showResult((CameraListResponse) o);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onProgressUpdate(Object[] values) {
                super.onProgressUpdate(values);
            }
        };
        task.execute();
    }

    /**
     * The extra keys must match those read in parseArgs. The type is fixed at 0, which selects the
     * per-node endpoint.
     */
    public static Intent createIntent(Context context, int cctvNodeId) {
        Intent intent = new Intent(context, UiKmptCameraViewer.class);
        intent.putExtra("cameraViewerNodeId", cctvNodeId);
        intent.putExtra("kmpt_type", 0);
        return intent;
    }

    public static Intent createIntentWithType(Context context, int cctvNodeId, int type) {
        Intent intent = new Intent(context, UiKmptCameraViewer.class);
        intent.putExtra("cameraViewerNodeId", cctvNodeId);
        intent.putExtra("kmpt_type", type);
        return intent;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ui_kmpt_camera_viewer;
    }

    private void onPrevClick(View view) {
        showPrevious();
    }

    private void onNextClick(View view) {
        showNext();
    }


    @Override
    public void onReady() {

        prevButton.setOnClickListener(view -> onPrevClick(view));

        nextButton.setOnClickListener(view -> onNextClick(view));
    }

    /**
     * A no-op until a list has loaded. From index 0 the decrement gives -1, which
     * showCurrentCamera clamps back to 0.
     */
    void showPrevious() {
        if (cameraList == null) return;

        currentIndex--;
        showCurrentCamera();
    }

    void showNext() {


        if (cameraList == null) return;

        currentIndex++;
        showCurrentCamera();


    }

    /**
     * A null list, null cameras or an empty list all end the activity with a toast.
     */
    void showCurrentCamera() {
        if (cameraList == null || cameraList.getCameras() == null || cameraList.getCameras().isEmpty()) {
            AppUtils.showShortToast(this, getString(R.string.web_request_fail));
            finish();
            return;
        }
        int itemCount = this.cameraList.getCameras().size();
        int lastIndex = itemCount - 1;

        prevButton.setEnabled(true);
        nextButton.setEnabled(true);

        // With 3 cameras, index 0 disables previous and index 2 disables next. With a single
        // camera both are disabled, because 0 is also lastIndex.
        if (currentIndex == 0) {
            prevButton.setEnabled(false);
        }
        if (currentIndex == lastIndex) {
            nextButton.setEnabled(false);
        }

        // Any value at or below 0 becomes 0, and any value at or past itemCount becomes lastIndex;
        // for example, 3 with 3 cameras becomes 2.
        if (currentIndex <= 0) {
            // clamp to the first camera
            currentIndex = 0;
        } else if (currentIndex >= itemCount) {
            // clamp to the last camera
            currentIndex = lastIndex;
        }

        CameraListResponse.CameraItem item = cameraList.getCameras().get(currentIndex);
        String name = item.getCameraName();
        int id = item.getCameraId();

        nameText.setText(name);
        loadImage(item.getUrl());


    }

    void loadImage(String url) {
        cctvImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The frame callback may arrive off the UI thread, so onFrame posts each bitmap to the UI
        // thread before setting it on the view.
        cctvImageView.loadImage(getApplication(), url, R.drawable.cctv_loading, new MjpegDecoderThread.FrameCallback() {
            private void showFrame(final Bitmap bitmap) {
                try {
                    cctvImageView.setImageBitmap(bitmap);
                } catch (OutOfMemoryError e) {
                    // might encounter out of memory exception, just ignore it
                    e.printStackTrace();
                }
            }
            @Override
            public void onFrame(final Bitmap bitmap) {
                runOnUiThread(() -> this.showFrame(bitmap));

            }

            @Override
            public void onError(boolean isImage) {

                    UiKmptCameraViewer.this.runOnUiThread(() -> {

                    });

            }
            @Override
            public void onUrl(String url){

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Load the camera list from cloud
        loadCameras();
    }

    @Override
    protected void parseArgs(Bundle args) {
        if (args == null) return;

        // A missing node id reads as 0, and a missing type falls back to 0.
        cameraNodeId = args.getInt("cameraViewerNodeId");
        cameraType = args.getInt("kmpt_type", 0);
    }

    @Override
    public void initViews() {
        super.initViews();

        cctvImageView = findViewById(R.id.cctv_image);
        prevButton = findViewById(R.id.btnLeft);
        nextButton = findViewById(R.id.btnRight);

        nameText = findViewById(R.id.txtCameraName);
        viewFlipper = findViewById(R.id.viewFlipper);
    }
}
