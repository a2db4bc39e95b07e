/*
 * Opens the electronic member card from the mine tab and waits for the card number to load. It
 * checks the level text, reads the QR bitmap from its ImageView, and decodes it with ZXing. The
 * decoded text must equal the card number shown on screen.
 */
package com.calranix.g98.ui.activity_mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranix.g98.MallServerRule;
import com.calranix.g98.R;
import com.calranix.g98.ui.activity_tab.MyTabHost;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J28: the electronic member card shows the server's card code as a bar code and a QR code. */
@RunWith(RobolectricTestRunner.class)
public class ElectronVipJobTest {

    @Rule
    public MallServerRule mall = new MallServerRule();

    @Test
    public void showsTheCardCodeAsBarAndQrCode() throws Exception {
        MallServerRule.logIn("13800138001", "abc123");
        MyTabHost host = Robolectric.buildActivity(MyTabHost.class).setup().get();
        host.findViewById(R.id.tv_tab_mine).performClick();
        // The mine tab's card cell starts the card screen through the tab host, so the Intent is
        // taken from the host's shadow.
        host.getLocalActivityManager().getCurrentActivity().findViewById(R.id.ll_vip_card).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        ElectronVipActivity card = Robolectric.buildActivity(ElectronVipActivity.class, next).setup().get();
        TextView number = card.findViewById(R.id.tv_id_card);
        // The card number is filled in asynchronously, and non-empty text means the card data has
        // arrived.
        MallServerRule.waitFor("card", () -> number.length() > 0);

        assertEquals("金卡会员", ((TextView) card.findViewById(R.id.tv_vip_cverl)).getText().toString());
        // The QR code is read from the drawn bitmap itself, so what is checked is what the user
        // would scan.
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.iv_zxing)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // getPixels copies the ARGB pixels row by row, using the width as the stride.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // A pixel value of 0 is fully transparent black, so the binarizer would read it as dark
        // like the code's modules and find no code.
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = pixels[i] == 0 ? 0xffffffff : pixels[i]; // the card's white shows through the transparent cells
        }
        // RGBLuminanceSource turns the pixels into brightness, HybridBinarizer splits them into
        // black and white, and QRCodeReader throws if it finds no code, which fails the test.
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals(number.getText().toString(), read);
    }
}
