/*
 * Tests the shake screen opened from the Home tab. A test accelerometer is added to the shadow
 * sensor manager before the screen is set up, and readings are then sent to its listeners. A
 * reading of gravity alone gives no vibration. A strong reading vibrates for 200 ms and reveals
 * one of the store's coupons, and a second strong reading is refused with a toast.
 */
package com.calranix.g98.ui.activity_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.calranix.g98.MallServerRule;
import com.calranix.g98.R;
import com.calranix.g98.ui.activity_tab.HomeActivity;
import com.calranix.g98.ui.activity_tab.MyTabHost;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

/** J40, Home's shake: a shake, not a phone at rest, gets one of the store's coupons, once a day. */
@RunWith(RobolectricTestRunner.class)
public class SensorActivityTest {

    @Rule
    public MallServerRule mall = new MallServerRule();

    @Test
    public void aShakeGetsTheDaysCoupon() {
        MallServerRule.logIn("13800138001", "abc123");
        MyTabHost host = Robolectric.buildActivity(MyTabHost.class).setup().get();
        ((HomeActivity) host.getLocalActivityManager().getCurrentActivity()).shake(null);

        Context app = RuntimeEnvironment.getApplication();
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The sensor is added before SensorActivity is built, so the screen has an accelerometer
        // when it is set up.
        sensors.addSensor(accelerometer);
        SensorActivity shake = Robolectric.buildActivity(SensorActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View coupon = shake.findViewById(R.id.ll_sensor_coupon);

        // In m/s², 0.3, 9.8 and 0.5 on x, y and z are a phone at rest, with gravity on y.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0.3f, 9.8f, 0.5f}).build());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // Zero milliseconds means the vibrator was never started.
        assertEquals(0, shadowOf(vibrator).getMilliseconds());

        // Adding 18 on x and 3 on z to gravity counts as a shake.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{18f, 9.8f, 3f}).build());
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        MallServerRule.waitFor("the coupon", () -> coupon.getVisibility() == View.VISIBLE);
        String name = ((TextView) shake.findViewById(R.id.tv_sensor_coupon_name)).getText().toString();
        // Any of the four coupon names passes; the name itself is the failure message.
        assertTrue(name, Arrays.asList("新人专享券", "满300减30", "全球购满200减20", "门店满500减50").contains(name));

        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{18f, 9.8f, 3f}).build());
        MallServerRule.waitFor("the refusal", () -> ShadowToast.showedToast("今天已经摇过了，明天再来吧"));
    }
}
