package com.calranix.g98.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The SMS-code step of the pay-password popups (PopEnterPassword, PopEnterPasswordSanlon): a
 * vertical panel holding, from the layout, the code field (et_code), the send button
 * (btn_appointment_code) and the confirm button (bt_sure). The popups show it in place of the
 * PasswordView once the pay password has been accepted.
 */
public class SendCodeView extends LinearLayout {

    public SendCodeView(Context context) {
        this(context, null);
    }

    public SendCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
