/*
 * Stores an Account through MySerialize under the key "account" and reads it back: serialize turns
 * the object into what saveObject keeps, getObject fetches it by key and deSerialization rebuilds
 * it, so the calls must pair in that order.
 */
package com.calranix.g98.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MySerializeTest {

    @Test
    public void savesAndRestoresAnAccount() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(MySerialize.getObject("account", context));

        Account account = new Account();
        account.setUsername("13800000000");
        account.setDisplayName("小明");
        account.setUserLevel(3);
        account.setToken("tok-1");
        MySerialize.saveObject("account", context, MySerialize.serialize(account));

        // The cast holds because an Account was stored; each of the four fields set above must
        // come back unchanged.
        Account restored = (Account) MySerialize.deSerialization(MySerialize.getObject("account", context));
        assertEquals("13800000000", restored.getUsername());
        assertEquals("小明", restored.getDisplayName());
        assertEquals(3, restored.getUserLevel());
        assertEquals("tok-1", restored.getToken());
    }
}
