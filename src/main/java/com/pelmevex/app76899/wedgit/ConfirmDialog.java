/*
 * Shows a themed message dialog with two buttons or with one. Each show method writes the message,
 * makes the text scrollable, labels the buttons, sets their visibility and then calls show().
 * Views are looked up in initView, so the getters return them ready for callers to attach
 * listeners before or after showing.
 */
package com.pelmevex.app76899.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelmevex.app76899.R;

public class ConfirmDialog extends Dialog{

	private Button okButton;
	private Button cancelButton;
	private TextView contentText;
	

	public ConfirmDialog(Context context) {
		this(context, R.style.DialogTheme);
		initView();
	}
	
	public ConfirmDialog(Context context, int themeResId ) {
		super(context, themeResId);
		initView();
	}
	
	private void initView() {
		setContentView(R.layout.dialog_custom);
		
		contentText = (TextView) findViewById(R.id.content);
		okButton = (Button) findViewById(R.id.ok);
		cancelButton = (Button) findViewById(R.id.cancel);
	}
	
	public void showWithButtons(String msg, String okBtnTxt, String cancelBtnTxt) {
		contentText.setText(msg);
		// Scrolling movement lets the text view scroll a message longer than its own height.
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
		// Visibility is set on every call because the same dialog may be reused after
		// showWithButtons made cancel visible.
		cancelButton.setVisibility(View.GONE);
		show();
	}
	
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
