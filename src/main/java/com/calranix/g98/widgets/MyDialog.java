/*
 * Offers several showDialog overloads that each build a fresh non-cancelable AlertDialog from
 * update_dialog, fill the title, message and button labels, and wire OK and cancel clicks. Each
 * call replaces builder, so dismiss and later clicks reach only the newest dialog. Cancel always
 * just dismisses; OK dismisses and, except in the two-argument variant, calls listener.okClick
 * with the OK button. Variants differ in which views they hide: some always hide cancel, some show
 * tv_layout, and one sizes the message from a string.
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

/**
 * Every show variant inflates update_dialog and sets it as window content after show(), since
 * AlertDialog installs its own layout when first shown. listener belongs to each instance, so a
 * dialog calls the value last set on its own instance.
 */
public class MyDialog {
	private AlertDialog builder;
	public DialogListener listener;
	private Button btn_ok,btn_canal;
	/**
	 * Static, so the value set through setOnCancelListener on any instance is shared by every
	 * MyDialog.
	 */
	public static DialogListener CancelListener;
	public void setOnCancelListener(DialogListener listener1) {
		this.CancelListener = listener1;
	}
	public void setOnDialogListener(DialogListener listener1) {
		this.listener = listener1;
	}
	/**
	 * Button labels stay as the layout defines them; only the title and message are set.
	 */
	public void showDialog(Context context,String title,String message)
	{
		// Each call makes a new dialog and drops the reference to any earlier one, which stays on
		// screen until closed by its own button.
		builder = new AlertDialog.Builder(context).create();
    	View view = LayoutInflater.from(context).inflate(R.layout.update_dialog, null);
		builder.setCancelable(false);
		builder.show();
    	builder.getWindow().setContentView(view);
    	TextView tv_title = (TextView) view.findViewById(R.id.dialog_title);  
    	TextView tv_message = (TextView) view.findViewById(R.id.dialog_massage);  
    	btn_ok = (Button) view.findViewById(R.id.update_dialog_ok);
    	btn_canal = (Button) view.findViewById(R.id.update_dialog_canal); 
    	// TextUtils.isEmpty covers both null and "", hiding the message and cancel so that only OK
    	// remains.
    	if(TextUtils.isEmpty(message))
    	{
    		tv_message.setVisibility(View.GONE);
    		btn_canal.setVisibility(View.GONE);
    	}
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
				// Dismissed before okClick, so the callback can open another dialog. With no
				// listener set on this instance, OK only closes the dialog.
				builder.dismiss();	
				if (listener != null)
					listener.okClick(v);
			}
		}); 
    	
	}
	/**
	 * Uses okbtn and canalbtn as labels and makes tv_layout visible; cancel shows only when
	 * message is non-empty. listener must be set before OK is tapped.
	 */
	public void showDialog(Context context,String title,String message,String okbtn,String canalbtn)
	{
		builder = new AlertDialog.Builder(context).create();
    	View view = LayoutInflater.from(context).inflate(R.layout.update_dialog, null);
		builder.setCancelable(false);
		if(!builder.isShowing()){
			builder.show();
		}
    	builder.getWindow().setContentView(view);
    	TextView tv_title = (TextView) view.findViewById(R.id.dialog_title);  
    	TextView tv_message = (TextView) view.findViewById(R.id.dialog_massage);  
    	TextView tv_layout = (TextView) view.findViewById(R.id.tv_layout);  
    	btn_ok = (Button) view.findViewById(R.id.update_dialog_ok);
    	btn_canal = (Button) view.findViewById(R.id.update_dialog_canal); 
    	btn_ok.setText(okbtn);
    	btn_canal.setText(canalbtn);
    	// tv_layout is made visible only in this variant and the int-typed one.
    	tv_layout.setVisibility(View.VISIBLE);
    	if(TextUtils.isEmpty(message))
    	{
    		tv_message.setVisibility(View.GONE);
    		btn_canal.setVisibility(View.GONE);
    	}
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
    	
	}
	/**
	 * Shows a single OK button labelled okbtn whatever the message, and sizes the message text
	 * from textps.
	 */
	public void showDialog(Context context,String title,String message,String okbtn,String canalbtn,String textps)
	{
		builder = new AlertDialog.Builder(context).create();
    	View view = LayoutInflater.from(context).inflate(R.layout.update_dialog, null);
		builder.setCancelable(false);
		if(!builder.isShowing()){
			builder.show();
		}
    	builder.getWindow().setContentView(view);
    	TextView tv_title = (TextView) view.findViewById(R.id.dialog_title);  
    	TextView tv_message = (TextView) view.findViewById(R.id.dialog_massage);  
    	btn_ok = (Button) view.findViewById(R.id.update_dialog_ok);
    	btn_canal = (Button) view.findViewById(R.id.update_dialog_canal); 
    	btn_ok.setText(okbtn);
    	btn_canal.setText(canalbtn);
    	if(TextUtils.isEmpty(message))
    	{
    		tv_message.setVisibility(View.GONE);
    		btn_canal.setVisibility(View.GONE);
    	}
    	// Hidden regardless of the check above, so canalbtn never shows.
    	btn_canal.setVisibility(View.GONE);
    	tv_title.setText(title);    	
    	// Float.valueOf parses textps, e.g. "18" gives 18 sp, the unit setTextSize(float) uses;
    	// text that isn't a number throws NumberFormatException before the message is set.
    	tv_message.setTextSize(Float.valueOf(textps));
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
    	
	}
	/**
	 * Single-button variant labelled okbtn; title and message must be non-null because equals is
	 * called on both below.
	 */
	public void showDialog(Context context,String title,String message,String okbtn)
	{
		builder = new AlertDialog.Builder(context).create();
    	View view = LayoutInflater.from(context).inflate(R.layout.update_dialog, null);
		builder.setCancelable(false);
		// A failure in show() is only printed, and setup continues on the dialog's window.
		try {
			if(!builder.isShowing()){
				builder.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	builder.getWindow().setContentView(view);
    	TextView tv_title = (TextView) view.findViewById(R.id.dialog_title);  
    	TextView tv_message = (TextView) view.findViewById(R.id.dialog_massage);  
    	btn_ok = (Button) view.findViewById(R.id.update_dialog_ok);
    	btn_canal = (Button) view.findViewById(R.id.update_dialog_canal); 
    	btn_ok.setText(okbtn);
    	if(TextUtils.isEmpty(message))
    	{
    		tv_message.setVisibility(View.GONE);
    		btn_canal.setVisibility(View.GONE);
    	}
    	// As in the six-argument variant, only OK is ever visible.
    	btn_canal.setVisibility(View.GONE);
    	tv_title.setText(title);    	
    	tv_message.setText(message);   
    	// Hides an empty title as well as an empty message, e.g. title "" with message "Saved"
    	// leaves only the message and OK.
    	if(message.equals(""))
    	{
    		tv_message.setVisibility(View.GONE);
    	}
    	if(title.equals(""))
    	{
    		tv_title.setVisibility(View.GONE);
    	}
    	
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
	}
	
	/**
	 * Uses a fixed title and the layout's OK label; OK only dismisses and calls no listener.
	 */
	public void showDialog(Context context,String message)
	{
		builder = new AlertDialog.Builder(context).create();
    	View view = LayoutInflater.from(context).inflate(R.layout.update_dialog, null);
		builder.setCancelable(false);
		if(!builder.isShowing()){
			builder.show();
		}
    	builder.getWindow().setContentView(view);
    	TextView tv_title = (TextView) view.findViewById(R.id.dialog_title);  
    	TextView tv_message = (TextView) view.findViewById(R.id.dialog_massage);  
    	btn_ok = (Button) view.findViewById(R.id.update_dialog_ok);
    	btn_canal = (Button) view.findViewById(R.id.update_dialog_canal); 
    	// Cancel is hidden unconditionally, and message is set even when empty, since no isEmpty
    	// check runs here.
    	btn_canal.setVisibility(View.GONE);
    	tv_title.setText("温馨提示");    	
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
			}
		}); 
	}
	/**
	 * Closes the dialog from the latest showDialog call; builder stays null until one has been
	 * made.
	 */
	public void dismiss()
	{
		builder.dismiss();
	}
	/**
	 * Same steps as the five-argument variant: custom labels, tv_layout shown, and cancel hidden
	 * only for an empty message.
	 */
	public void showDialog(Context context,String title,String message,String okbtn,String canalbtn,int type)
	{
		builder = new AlertDialog.Builder(context).create();
    	View view = LayoutInflater.from(context).inflate(R.layout.update_dialog, null);
		builder.setCancelable(false);
		if(!builder.isShowing()){
			builder.show();
		}
    	builder.getWindow().setContentView(view);
    	TextView tv_title = (TextView) view.findViewById(R.id.dialog_title);  
    	TextView tv_message = (TextView) view.findViewById(R.id.dialog_massage);
    	TextView tv_layout = (TextView) view.findViewById(R.id.tv_layout); 
    	btn_ok = (Button) view.findViewById(R.id.update_dialog_ok);
    	btn_canal = (Button) view.findViewById(R.id.update_dialog_canal); 
    	btn_ok.setText(okbtn);
    	btn_canal.setText(canalbtn);
    	tv_layout.setVisibility(View.VISIBLE);
    	if(TextUtils.isEmpty(message))
    	{
    		tv_message.setVisibility(View.GONE);
    		btn_canal.setVisibility(View.GONE);
    	}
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
    	
	}
	/**
	 * Callback for OK taps; it receives the OK button view.
	 */
	public interface DialogListener { 

        public abstract void okClick(View v);  
    }  
	
}
