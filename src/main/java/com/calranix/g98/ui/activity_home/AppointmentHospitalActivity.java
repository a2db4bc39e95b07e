/*
 * Shows a fixed hospital appointment layout with no behaviour of its own, reporting page start and
 * end to TCAgent under this class's fully qualified name on resume and pause.
 */
package com.calranix.g98.ui.activity_home;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.calranix.g98.R;
import com.tendcloud.tenddata.TCAgent;

public class AppointmentHospitalActivity extends AppCompatActivity {
    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, AppointmentHospitalActivity.class.getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, AppointmentHospitalActivity.class.getName());

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_appointment_hospital);

    }
}
