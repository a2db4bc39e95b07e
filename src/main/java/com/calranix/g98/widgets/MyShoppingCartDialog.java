/*
 * Shows a non-cancelable dialog from shoppingcart_dialog whose message is an editable EditText,
 * with OK and cancel buttons. Tapping the text field focuses it and opens the soft keyboard.
 * Cancel only closes the dialog, and OK closes it and then calls listener.okClick with the OK
 * button view, so okClick gets the button rather than the field.
 */
package com.calranix.g98.widgets;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.calranix.g98.R;

public class MyShoppingCartDialog {
	private AlertDialog builder;
	public DialogListener listener;
	private Button btn_ok,btn_canal;
	public void setOnDialogListener(DialogListener listener1) {
		this.listener = listener1;
	}
	/**
	 * context is final because the text field's click handler uses it to fetch the
	 * InputMethodManager.
	 */
	public void showDialog(final Context context,String message)
	{
		builder = new AlertDialog.Builder(context).create();
    	View view = LayoutInflater.from(context).inflate(R.layout.shoppingcart_dialog, null);
		builder.setCancelable(false);
		builder.show();
    	builder.getWindow().setContentView(view);
    	final EditText tv_message = (EditText) view.findViewById(R.id.dialog_massage);  
    	btn_ok = (Button) view.findViewById(R.id.update_dialog_ok);
    	btn_canal = (Button) view.findViewById(R.id.update_dialog_canal); 
    	// An empty or null message hides both the field and cancel, leaving only OK.
    	if(TextUtils.isEmpty(message))
    	{
    		tv_message.setVisibility(View.GONE);
    		btn_canal.setVisibility(View.GONE);
    	}
    	tv_message.setText(message);    	
    	tv_message.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The field is made focusable and focused first, as showSoftInput opens the
				// keyboard for the view holding focus; flag 0 requests no special show mode.
				tv_message.setFocusable(true);  
				InputMethodManager imm = (InputMethodManager) context.  
	                      getSystemService(Context.INPUT_METHOD_SERVICE);  
	                    //显示输入法  
	                    tv_message.requestFocus();  
	                    imm.showSoftInput(tv_message, 0);  
			}
		});
    	btn_canal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				builder.dismiss();	
			}
		});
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
	public void dismiss()
	{
		builder.dismiss();
	}
}
