/*
 * Checks that EventBus delivers tagged posts to a registered object's subscriber methods,
 * including the one it inherits. Each post reaches the methods whose tag and parameter type fit,
 * plus the no-argument method. Delivery happens once per post, and nothing arrives after
 * unregistering.
 */
package org.simple.eventbus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    static class Base {
        final List<String> calls = new ArrayList<>();

        @Subscriber(tag = "success")
        public void finishLogin() {
            // Records whether the main thread ran the method, so the test can show where delivery
            // happens.
            calls.add("none" + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@other"));
        }
    }

    static class Screen extends Base {
        @Subscriber(tag = "success")
        public void finish(String value) {
            calls.add("string:" + value);
        }

        @Subscriber(tag = "success")
        public void update(int pos) {
            calls.add("int:" + pos);
        }

        @Subscriber(tag = "filed")
        public void filed(String value) {
            calls.add("filed:" + value);
        }
    }

    @Test
    public void postReachesTheSubscribersOfItsTagOnceAndStopsAfterUnregister() throws Exception {
        Screen screen = new Screen();
        EventBus bus = EventBus.getDefault();
        bus.register(screen);
        // Registering twice must not double delivery: the expected list holds each entry once per
        // post.
        bus.register(screen);

        bus.post("ok", "success");
        bus.post(3, "success");
        Thread poster = new Thread(() -> bus.post("late", "success"));
        poster.start();
        poster.join();
        // Drains the main looper so queued deliveries, including the one posted from the other
        // thread, finish before unregistering.
        shadowOf(Looper.getMainLooper()).idle();
        bus.unregister(screen);
        bus.post("gone", "success");
        bus.post("gone", "filed");

        // Three posts before unregistering each reach finishLogin, giving "none@main" three times;
        // "ok" and "late" match finish(String) and 3 matches update(int).
        List<String> expected = Arrays.asList("int:3", "none@main", "none@main", "none@main", "string:late",
                "string:ok");
        List<String> calls = new ArrayList<>(screen.calls);
        // The order of the methods within one post is not fixed.
        Collections.sort(calls);
        assertEquals(expected, calls);
    }
}
