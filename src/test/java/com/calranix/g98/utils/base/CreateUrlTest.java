/*
 * Builds request urls the way the screens do and parses them back with OkHttp's HttpUrl to check
 * each query parameter. The session part comes from getBaseCommens_Test, which reflects the
 * account saved with MySerialize under the key "account"; with none saved, token and userName are
 * empty. The url must start with the address in the "g98.server" system property, or a loopback
 * default when it is unset.
 */
package com.calranix.g98.utils.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.MySerialize;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The request url the screens build: service, parameters and the saved account's session. */
@RunWith(RobolectricTestRunner.class)
public class CreateUrlTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Maps each query name to its first value; the LinkedHashMap keeps the url's order.
     */
    private Map<String, String> query(String url) {
        HttpUrl parsed = HttpUrl.get(url);
        Map<String, String> query = new LinkedHashMap<String, String>();
        for (String name : parsed.queryParameterNames()) {
            query.put(name, parsed.queryParameter(name));
        }
        return query;
    }

    private String searchInfoUrl() {
        // The service and themeType pair goes through GreateURL, and the common session and time
        // parameters are appended after it.
        return Contents.GreateURL(CreateUrl.methodString("service", "searchInfo") + CreateUrl.pinString("themeType", "1"))
                + CreateUrl.getBaseCommens_Test(context);
    }

    @Test
    public void loggedOutQueryHasEmptySession() {
        String url = searchInfoUrl();
        assertTrue(url, url.startsWith(System.getProperty("g98.server", "http://127.0.0.1:8098") + "/"));
        Map<String, String> query = query(url);
        assertEquals("searchInfo", query.get("service"));
        assertEquals("1", query.get("themeType"));
        assertEquals("", query.get("token"));
        assertEquals("", query.get("userName"));
        assertEquals("android", query.get("system"));
        // The time value changes from call to call, so only its form, digits only, is checked.
        assertTrue(query.get("time").matches("\\d+"));
    }

    @Test
    public void savedAccountCarriesItsSession() throws Exception {
        Account account = new Account();
        account.setToken("tok-1");
        account.setTGT("tgt-1");
        account.setCosmosPassportId("cp-1");
        account.setUsername("13800000000");
        account.setMemberid("m-1");
        // The url is built after this save, so it carries the saved account's fields.
        MySerialize.saveObject("account", context, MySerialize.serialize(account));

        Map<String, String> query = query(searchInfoUrl());
        assertEquals("tok-1", query.get("token"));
        // The account's TGT travels under the query name "TAG".
        assertEquals("tgt-1", query.get("TAG"));
        assertEquals("cp-1", query.get("cosmosPassportId"));
        assertEquals("13800000000", query.get("userName"));
        assertEquals("m-1", query.get("memberid"));

        // Logging out saves a serialized null: the session is empty again.
        MySerialize.saveObject("account", context, MySerialize.serialize(null));
        assertEquals("", query(searchInfoUrl()).get("token"));
    }

    @Test
    public void loginAndVersionUrls() {
        Map<String, String> login = query(Contents.BASE_LOGIN_URL + CreateUrl.pinString("method", "login")
                + CreateUrl.pinString("userName", "13800000000") + CreateUrl.getBaseCommens_Test(context));
        assertEquals("login", login.get("method"));
        assertEquals("13800000000", login.get("userName"));

        // undataVersion gets null as its second argument here and still yields an empty token.
        Map<String, String> version = query(Contents.BASE_URL + CreateUrl.methodString("service", "checkVersion")
                + CreateUrl.undataVersion("1.0", null));
        assertEquals("checkVersion", version.get("service"));
        assertEquals("1.0", version.get("versionName"));
        assertEquals("", version.get("token"));
    }
}
