/*
 * Shows a non-cancelable dialog built from the update_dialog layout, restyled with blue 15.75sp
 * text for the title, message and cancel button, and with the OK button hidden. Each showDialog
 * call creates a new AlertDialog into builder, so dismiss and the click handlers act on the latest
 * one. Cancel only closes the dialog. Tapping the title or message closes it and then calls
 * Titlelistener or Messagelistener, which must be set before such a tap.
 */
package com.calranix.g98.widgets;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calranix.g98.R;

public class MineDialog {
	private AlertDialog builder;
	public DialogListener listener;
	private Button btn_ok,btn_canal;
	TextView tv_title,tv_message;
	public TitleListener Titlelistener;
	public MessageListener Messagelistener;
	public void setOnDialogListener(DialogListener listener1) {
		this.listener = listener1;
	}
	public void setOnTitleListener(TitleListener listener1) {
		this.Titlelistener = listener1;
	}
	public void setOnMessageListener(MessageListener listener1) {
		this.Messagelistener = listener1;
	}
	public void showDialog(Context context,String title,String message)
	{
		// The dialog is shown before its window content is replaced, because AlertDialog lays out
		// its own view on first show and would overwrite an earlier setContentView.
		builder = new AlertDialog.Builder(context).create();
    	View view = LayoutInflater.from(context).inflate(R.layout.update_dialog, null);
		builder.setCancelable(false);
		builder.show();
    	builder.getWindow().setContentView(view);
    	View v = view.findViewById(R.id.line);
    	v.setVisibility(View.VISIBLE);
    	this.tv_title = (TextView) view.findViewById(R.id.dialog_title);  
    	this.tv_message = (TextView) view.findViewById(R.id.dialog_massage);  
    	btn_ok = (Button) view.findViewById(R.id.update_dialog_ok);
    	btn_canal = (Button) view.findViewById(R.id.update_dialog_canal); 
    	// TextUtils.isEmpty is true for both null and "", so either value hides the message and
    	// cancel; with OK hidden as well, the title is then the only tappable element.
    	if(TextUtils.isEmpty(message))
    	{
    		tv_message.setVisibility(View.GONE);
    		btn_canal.setVisibility(View.GONE);
    	}
    	tv_title.setTextColor(context.getResources().getColor(R.color.blue));
    	btn_canal.setTextColor(context.getResources().getColor(R.color.blue));
    	tv_message.setTextColor(context.getResources().getColor(R.color.blue));
    	tv_title.setTextSize(15.75f);
    	btn_canal.setTextSize(15.75f);
    	tv_message.setTextSize(15.75f);
    	btn_ok.setVisibility(View.GONE);
    	tv_title.setText(title);    
    	tv_message.setText(message);    	  
    	btn_canal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				builder.dismiss();	
			}
		});
    	btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				builder.dismiss();	
				listener.okClick(v);
			}
		}); 
    	tv_title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dismissed before the callback. The listeners belong to this instance.
				builder.dismiss();	
				Titlelistener.TitleClick(v);			
			}
		});
    	tv_message.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				builder.dismiss();	
				Messagelistener.MessageClick(v);			
			}
		});
	}
	public interface DialogListener { 
        public abstract void okClick(View v);  
    }  
	public interface TitleListener { 
        public abstract void TitleClick(View v);  
    } 
	public interface MessageListener { 
        public abstract void MessageClick(View v);  
    } 
	/**
	 * builder is assigned only in showDialog, so call that first; this closes the dialog from the
	 * most recent call.
	 */
	public void dismiss()
	{
		builder.dismiss();
	}
}
