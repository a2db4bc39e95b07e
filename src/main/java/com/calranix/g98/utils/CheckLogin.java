/*
 * Revalidates a stored login: IsLogin reads the serialized Account saved under "account", and if
 * it has a non-empty token sends that token to the server through OKHttpCommon. The response body
 * is kept in commons and message 1 is posted to the handler, so parsing and toasts run on the
 * thread whose Looper the handler was built on. On a success status with isLoginSuccess "1", the
 * returned passport id, display name, token and TGT replace the old ones and the account is saved
 * again; a -1 status shows the server's statusDesc and any other status shows a fixed toast.
 */
package com.calranix.g98.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.Common;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.utils.listener.OKHttpCommon;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckLogin {
    private Context context;
    private Account stu;
    private String commons;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        // getString and getJSONObject throw JSONException when a key is missing,
                        // which the catch below only logs.
                        JSONObject jsonObject = new JSONObject(commons);
                        String statusCode = jsonObject.getString("statusCode");
                        String statusDesc = "";
                        if (statusCode.equals("1")) {
                            JSONObject bodyJsonObject = jsonObject.getJSONObject("body");
                            String cosmosPassportId = bodyJsonObject.getString("cosmosPassportId");
                            String displayName = bodyJsonObject.getString("displayName");
                            String tgt = bodyJsonObject.getString("TGT");
                            String token = bodyJsonObject.getString("token");
                            String isLoginSuccess = bodyJsonObject.getString("isLoginSuccess");
                            // All five body fields are read before any setter runs, so a missing
                            // key leaves stu unchanged; a status of 1 with isLoginSuccess other
                            // than "1" does nothing.
                            if (isLoginSuccess.equals("1")) {
                                stu.setCosmosPassportId(cosmosPassportId);
                                stu.setDisplayName(displayName);
                                stu.setToken(token);
                                stu.setTGT(tgt);
                                try {
                                    String account = MySerialize.serialize(stu);
                                    MySerialize.saveObject("account", context, account);
                                } catch (IOException e) {

                                    e.printStackTrace();
                                }
                            }
                        } else if (statusCode.equals("-1")) {
                            statusDesc = jsonObject.getString("statusDesc");
                            MakeToast.showToast(context, statusDesc);

                        } else {
                            MakeToast.Toast(context, "用户未成功");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }

        }
    };

    public CheckLogin() {

    }

    public void IsLogin(Context _context) {
        context = _context;

        try {
            String serialized = MySerialize.getObject("account", context);
            if (serialized != null) {
                stu = (Account) MySerialize.deSerialization(serialized);
            } else {
                stu = new Account();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Covers failed reads, where the catches leave stu unset, and a deserialization that
        // returns null, so getToken below has an object to call.
        if (stu == null) {
            stu = new Account();
        }
        if (!stu.getToken().equals("")) {
            String params = CreateUrl.methodString("token",stu.getToken());
            OKHttpCommon okHttpCommon = new OKHttpCommon(context, Contents.GreateURL(params));
            okHttpCommon.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
                @Override
                public void loadComplete(Common common) {
                    // Stores only the body in the shared commons field, which the handler reads
                    // when message 1 is delivered; a later response overwrites it.
                    commons=common.getBody();
                    handler.sendEmptyMessage(1);
                }
            });
        }

    }
}
