/*
 * Feeds CaptureActivity preview frames through Robolectric's shadow camera, which is read from the
 * activity's "camera" field. A blank frame must start nothing and leave the activity open. A frame
 * carrying a QR code of a URL must start WebActivity with that URL as its "url" extra and finish
 * the capture.
 */
package com.calranix.g98.method.zxing.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;

import com.calranix.g98.ui.activity_selectinformation.WebActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The scan decodes the camera's frames; Robolectric's camera stands in for the phone's. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /** A preview frame (NV21) of the camera's size showing the QR code of text, black on white. */
    private static byte[] frame(Camera camera, String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 holds a full-size luminance plane followed by a half-size chroma plane, hence width
        // * height * 3 / 2 bytes; for 640 by 480 that is 460800.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // 255 makes every luminance byte white, the background for the code.
        Arrays.fill(nv21, (byte) 255);
        if (text != null) {
            // The code is a square whose side is the preview's height, drawn from the frame's
            // top-left corner.
            BitMatrix qr = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
            for (int y = 0; y < qr.getHeight(); y++) {
                for (int x = 0; x < qr.getWidth(); x++) {
                    if (qr.get(x, y)) {
                        // Only the luminance plane is written, at row y and column x; each dark
                        // module becomes 0, black.
                        nv21[y * size.width + x] = 0;
                    }
                }
            }
        }
        return nv21;
    }

    @Test
    public void aFrameWithAQrCodeOpensItsAddress() throws Exception {
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        String url = "http://127.0.0.1:8098/app/storeGoods.html?sku=1001";

        // A white frame with no code must leave the activity waiting for the next frame.
        shadowOf(camera).invokePreviewCallback(frame(camera, null));
        assertNull(shadowOf(capture).getNextStartedActivity());
        assertFalse(capture.isFinishing());

        shadowOf(camera).invokePreviewCallback(frame(camera, url));
        Intent web = shadowOf(capture).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(url, web.getStringExtra("url"));
        assertTrue(capture.isFinishing());
    }
}
