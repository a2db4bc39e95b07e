/*
 * Shows a modal, non-cancelable dialog built from the update_dialog layout and routes its buttons
 * to two static callbacks. OK calls listener.okClick and cancel calls
 * Messagelistener.MessageClick, and each then dismisses. The listeners are set through an instance
 * but stored statically, so they must be set before a button is tapped and they apply to every
 * dialog.
 */
package com.calranix.g98.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calranix.g98.R;

public class YoungDialog {

	/**
	 * Static fields are shared by every dialog. The buttons belong to the last dialog shown while it is open, and
	 * the instance setters replace the listeners for all dialogs.
	 */
	private static Button btn_ok;
	private static Button btn_canal;
	public static DialogListener listener;
	public static MessageListener Messagelistener;

	public void setOnDialogListener(DialogListener dialoglistener) {
		listener = dialoglistener;
	}

	public void setOnMessageListener(MessageListener messagelistener) {
		Messagelistener = messagelistener;
	}

	public static void showDialog(Context context, String title, String message) {
		final AlertDialog builder = new AlertDialog.Builder(context).create();
		if (builder == null || !builder.isShowing()) {
			final View view = LayoutInflater.from(context).inflate(
					R.layout.update_dialog, null);
			builder.setCancelable(false);
			builder.show();
			// The content view is replaced after show(), once the dialog's window exists.
			builder.getWindow().setContentView(view);
			TextView tv_title = (TextView) view.findViewById(R.id.dialog_title);
			TextView tv_message = (TextView) view
					.findViewById(R.id.dialog_massage);
			btn_ok = (Button) view.findViewById(R.id.update_dialog_ok);
			btn_canal = (Button) view.findViewById(R.id.update_dialog_canal);
			builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Clears the static buttons only if they still belong to this dialog, so
					// closing an older dialog leaves the newer one reachable from setText.
					if (btn_ok == view.findViewById(R.id.update_dialog_ok)) {
						btn_ok = null;
						btn_canal = null;
					}
				}
			});
			// A null title hides the message and the cancel button, leaving only OK; the title
			// keeps the layout's default text.
			if (title == null) {
				tv_message.setVisibility(View.GONE);
				btn_canal.setVisibility(View.GONE);
			}
			else
				tv_title.setText(title);

			// A null or empty message is hidden, but setText still runs on the hidden view.
			if (message == null || message.equals(""))
				tv_message.setVisibility(View.GONE);
			tv_message.setText(message);
			btn_canal.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Messagelistener.MessageClick(v);
					builder.dismiss();
				}
			});
			btn_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					listener.okClick(arg0);
					builder.dismiss();
				}
			});
		}
	}

	public void setText(String number) {
		// Acts on the OK button of the most recently shown dialog while it is open, and does
		// nothing otherwise.
		if (btn_ok != null)
			btn_ok.setText(number);
	}

	public interface DialogListener {
		void okClick(View view);
	}

	public interface MessageListener {
		void MessageClick(View view);
	}
}
