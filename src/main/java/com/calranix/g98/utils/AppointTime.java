/*
 * Counts down on a button, showing the remaining seconds on each tick and re-enabling it with
 * resend text at the end; setChangeBtn must be called before start.
 */
package com.calranix.g98.utils;

import android.os.CountDownTimer;
import android.widget.Button;

public class AppointTime extends CountDownTimer {
	public Button changeBtn;
	public void setChangeBtn(Button changeBtn) {
		this.changeBtn = changeBtn;
	}
	/**
	 * 
	 * @param millisInFuture
	 *            总计时长
	 * @param countDownInterval
	 *            时间间隔（通过该参数可以获取到间隔回调）
	 */
	public AppointTime(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}
	@Override
	public void onFinish() {
		changeBtn.setEnabled(true);
		changeBtn.setText("重新发送");
	}
	@Override
	public void onTick(long millisUntilFinished) {
		if(millisUntilFinished%60000==0){}else{
			String val = String.valueOf(millisUntilFinished % 60000);
			// Pads to five digits so the first two characters are the seconds: 45230 gives "45",
			// while 7300 becomes "07300" and shows "07".
			if(Integer.valueOf(val)<10000){
				val="0"+val;
			}
			changeBtn.setText(val.substring(0,2)+ "秒后重新发送");
		}
	}
}
