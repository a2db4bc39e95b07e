/*
 * Checks that MyApplication.onCreate reads the "url" integer from the "contenturl" preferences and
 * sets Contents.BASE_URL from it.
 */
package com.calranix.g98.utils.base;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's application brings back the server chosen in SelectServerActivity ("contenturl"/"url"). */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    /**
     * Contents fields are static and shared by every test in the run, so their values are captured
     * when the test instance is built and put back in restore.
     */
    private final String baseUrl = Contents.BASE_URL;
    private final String imageUrl = Contents.BASE_URL_IMAGE;
    private final String testUrl = Contents.URL_TEST;

    @After
    public void restore() {
        Contents.BASE_URL = baseUrl;
        Contents.BASE_URL_IMAGE = imageUrl;
        Contents.URL_TEST = testUrl;
    }

    @Test
    public void restoresTheSavedServerChoice() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertEquals(app.getApplicationContext(), MyApplication.getContext());
        Contents.URL_TEST = "http://test-server/";

        // commit writes synchronously, so the onCreate called right after sees the value; 1
        // selects URL_TEST and 5 selects FORMAL_ENVIRONMENT.
        app.getSharedPreferences("contenturl", 0).edit().putInt("url", 1).commit();
        app.onCreate();
        assertEquals("http://test-server/", Contents.BASE_URL);

        app.getSharedPreferences("contenturl", 0).edit().putInt("url", 5).commit();
        app.onCreate();
        assertEquals(Contents.FORMAL_ENVIRONMENT, Contents.BASE_URL);
    }
}
