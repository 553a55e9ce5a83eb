/*
 * Shows a themed dialog with a title, a scrollable message and one or two buttons. showWithTitle
 * fills everything and shows both buttons. showWithOneButton changes only the message and the OK
 * label and hides cancel, leaving whatever title the layout or an earlier call set.
 */
package com.pelmevex.app76899.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelmevex.app76899.R;

public class TitleDialog extends Dialog{

	private Button okButton;
	private Button cancelButton;
	private TextView contentText;
	private TextView titleText;
	

	public TitleDialog(Context context) {
		this(context, R.style.DialogTheme);
		initView();
	}
	
	public TitleDialog(Context context, int themeResId ) {
		super(context, themeResId);
		initView();
	}
	
	private void initView() {
		setContentView(R.layout.dialog_custom_title);
		
		contentText = (TextView) findViewById(R.id.content);
		titleText = (TextView) findViewById(R.id.tv_title);
		okButton = (Button) findViewById(R.id.ok);
		cancelButton = (Button) findViewById(R.id.cancel);
	}
	
	public void showWithTitle(String title, String msg, String okBtnTxt, String cancelBtnTxt) {
		titleText.setText(title);
		contentText.setText(msg);
		// Lets messages longer than the text view scroll inside it.
		contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
		okButton.setText(okBtnTxt);
		cancelButton.setText(cancelBtnTxt);
		okButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
		show();
	}
	
	public void showWithOneButton(String msg,String okBtnTxt)
	{
		contentText.setText(msg);
		contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
		okButton.setText(okBtnTxt);
		okButton.setVisibility(View.VISIBLE);
		// GONE removes the cancel button from the layout, and showWithTitle makes it visible again
		// on a later call.
		cancelButton.setVisibility(View.GONE);
		show();
	}
	
	/**
	 * Button listeners are attached by the caller through these getters.
	 */
	public Button getOkButton() {
		return okButton;
	}
	
	public Button getCancelButton() {
		return cancelButton;
	}
	
	public TextView getContentText() {
		return contentText;
	}
}
