/*
 * Shows a themed two-button confirmation about blacklisting a user. The constructor inflates the
 * layout and finds its views once, then showBlacklist puts the user's nickname into the title from
 * a format string, labels the buttons and shows the dialog. Callers attach click handling through
 * the two button getters, because the dialog sets no listeners of its own.
 */
package com.pelmevex.app76899.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelmevex.app76899.R;

public class BlackListDialog extends Dialog{

	private Button okButton;
	private Button cancelButton;
	private TextView contentText;
	private TextView titleText;
	private Context context;

	public BlackListDialog(Context context) {
		super(context, R.style.DialogTheme);
		this.context = context;
		initView();
	}

	private void initView() {
		setContentView(R.layout.dialog_black_list_msg);

		contentText = (TextView) findViewById(R.id.content);
		titleText = (TextView) findViewById(R.id.tv_title);
		okButton = (Button) findViewById(R.id.ok);
		cancelButton = (Button) findViewById(R.id.cancel);
	}

	/**
	 * The nickname is the format argument of the blacklist_title string resource, so the title
	 * text comes from resources rather than from the caller.
	 */
	public void showBlacklist(String userNicename, String okBtnTxt, String cancelBtnTxt) {
		titleText.setText(context.getString(R.string.blacklist_title, userNicename));
		contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
		okButton.setText(okBtnTxt);
		cancelButton.setText(cancelBtnTxt);
		okButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
		show();
	}

	public Button getOkButton() {
		return okButton;
	}

	public Button getCancelButton() {
		return cancelButton;
	}
}
