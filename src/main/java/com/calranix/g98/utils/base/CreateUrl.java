package com.calranix.g98.utils.base;

import android.content.Context;

import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.MySerialize;

import java.io.IOException;
import java.util.Random;

/**
 * Builds the query of a request: methodString starts it after Contents.BASE_URL, pinString adds
 * one more "&key=value" (values go in as given: callers encode what needs it), and the common
 * parameters carry the saved account's session (empty values when nobody is logged in).
 */
public class CreateUrl {
    /** The version number the app reports in its common parameters. */
    private static final String VNUM = "3130";

    public static String methodString(String key, String value) {
        return Contents.API_PATH + "?" + key + "=" + value;
    }

    public static String pinString(String key, String value) {
        return "&" + key + "=" + value;
    }

    /**
     * The common parameters of the given account; a null account gives empty session values.
     */
    public static String getBaseCommens(Account account) {
        if (account == null) {
            account = new Account();
        }
        return pinString("token", account.getToken())
                + pinString("TAG", account.getTGT())
                + pinString("cosmosPassportId", account.getCosmosPassportId())
                + pinString("system", "android")
                + pinString("vnum", VNUM)
                + pinString("time", String.valueOf(new Random().nextInt(999999999)))
                + pinString("userName", account.getUsername())
                + pinString("memberid", account.getMemberid());
    }

    /**
     * The common parameters of the account saved under "account" (MySerialize).
     */
    public static String getBaseCommens_Test(Context context) {
        Account account = null;
        try {
            String stus = MySerialize.getObject("account", context.getApplicationContext());
            if (stus != null) {
                account = (Account) MySerialize.deSerialization(stus);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return getBaseCommens(account);
    }

    /**
     * The query of the version check: the app's version name and the common parameters.
     */
    public static String undataVersion(String versionName, Account account) {
        return pinString("versionName", versionName) + getBaseCommens(account);
    }
}
