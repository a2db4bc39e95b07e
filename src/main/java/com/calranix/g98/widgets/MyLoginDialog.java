/*
 * Shows a non-cancelable single-button dialog from the login_dialog layout with the given message;
 * OK closes it and calls okClick on this instance's listener. Each showDialog call replaces
 * builder, so dismiss closes the newest dialog.
 */
package com.calranix.g98.widgets;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calranix.g98.R;

public class MyLoginDialog {
	private AlertDialog builder;
	public DialogListener listener;
	private Button btn_ok;
	public void setOnDialogListener(DialogListener listener1) {
		this.listener = listener1;
	}
	public void showDialog(Context context,String message)
	{
		builder = new AlertDialog.Builder(context).create();
    	View view = LayoutInflater.from(context).inflate(R.layout.login_dialog, null);
		builder.setCancelable(false);
		// Shown before setContentView, since the window is given its own content on first show.
		builder.show();
    	builder.getWindow().setContentView(view);
    	TextView tv_message = (TextView) view.findViewById(R.id.dialog_massage);  
    	btn_ok = (Button) view.findViewById(R.id.update_dialog_ok);
    	tv_message.setText(message);   
    	btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dismissed before okClick. listener belongs to this instance and must
				// be set before the tap.
				builder.dismiss();
				listener.okClick(v);
			}
		}); 
    	
	}
	public interface DialogListener { 
        public abstract void okClick(View v);  
    }  
	/**
	 * Requires an earlier showDialog call; builder is null until then.
	 */
	public void dismiss()
	{
		builder.dismiss();
	}
}
