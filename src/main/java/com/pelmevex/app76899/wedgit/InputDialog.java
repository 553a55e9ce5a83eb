/*
 * Shows a themed dialog with an edit field and two labelled buttons. Callers hook up the buttons
 * through the getters and read the typed text with getInputText.
 */
package com.pelmevex.app76899.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelmevex.app76899.R;

public class InputDialog extends Dialog{

	private Button okButton;
	private Button cancelButton;
	private EditText inputText;
	

	public InputDialog(Context context) {
		this(context, R.style.DialogTheme);
		initView();
	}
	
	public InputDialog(Context context, int themeResId ) {
		super(context, themeResId);
		initView();
	}
	
	private void initView() 
	{
		setContentView(R.layout.dialog_input_custom);
		
		inputText = (EditText) findViewById(R.id.content);
		okButton = (Button) findViewById(R.id.ok);
		cancelButton = (Button) findViewById(R.id.cancel);
	}
	
	/**
	 * The field's existing text is left in place, so a reused dialog still shows the last input.
	 */
	public void showWithButtons( String okBtnTxt, String cancelBtnTxt) 
	{
		okButton.setText(okBtnTxt);
		cancelButton.setText(cancelBtnTxt);
		okButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
		show();
	}
	
	public Button getOkButton() 
	{
		return okButton;
	}
	
	public Button getCancelButton() 
	{
		return cancelButton;
	}
	
	public String getInputText() 
	{
		// Returns null only when the layout has no such field. Otherwise it returns the current
		// text, which may be empty.
		return inputText != null ? inputText.getText().toString() : null;
	}
}
