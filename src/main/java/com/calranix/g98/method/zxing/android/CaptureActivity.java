/*
 * Scans codes with the camera: the camera is opened in onResume and released in onPause, while the
 * preview surface arrives through the holder's callbacks. Either can come first, so hasSurface and
 * the null check on camera let whichever comes second attach the preview display. Each preview
 * frame goes to zxing; the first one that decodes stops the frames and is passed to handleResult,
 * which ends the screen.
 */
package com.calranix.g98.method.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.calranix.g98.R;
import com.calranix.g98.ui.activity_selectinformation.WebActivity;
import com.calranix.g98.utils.MakeToast;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * Home's scan (扫一扫): shows the camera's picture and decodes each of its preview frames with
 * zxing until one holds a code. A web address opens in WebActivity (which opens goods pages
 * itself); any other text is shown.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * Reused for every frame; finally resets it after each attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private boolean hasSurface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        surfaceHolder = ((SurfaceView) findViewById(R.id.sv_capture_preview)).getHolder();
        surfaceHolder.addCallback(this);
        findViewById(R.id.mine_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Throws when the camera is busy or not allowed, and gives null with no back camera;
            // either way the screen shows a toast and closes.
            camera = Camera.open();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (camera == null) {
            MakeToast.showToast(this, "无法打开相机");
            finish();
            return;
        }
        // Set before the preview starts so its first frames are decoded too.
        camera.setPreviewCallback(this);
        // On a return from pause the surface may still exist; otherwise surfaceCreated attaches
        // it.
        if (hasSurface) {
            showPreview();
        }
        camera.startPreview();
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // Frames stop before the camera is released, so none reaches a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (camera != null) {
            showPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private void showPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A preview frame (NV21: its first width * height bytes are the luminance).
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The whole frame is searched: the crop starts at 0,0 and spans the full preview size.
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            // Stops the frames once a code is found, so the result is handled once.
            camera.setPreviewCallback(null);
            handleResult(result.getText());
        } catch (NotFoundException e) {
            // no code in this frame: the next one is tried
        } finally {
            reader.reset();
        }
    }

    private void handleResult(String text) {
        if (text.startsWith("http://") || text.startsWith("https://")) {
            startActivity(new Intent(this, WebActivity.class).putExtra("title", "扫一扫").putExtra("url", text));
        } else {
            MakeToast.showToast(this, text);
        }
        finish();
    }
}
