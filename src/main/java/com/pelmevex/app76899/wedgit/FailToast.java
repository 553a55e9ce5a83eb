/*
 * Builds a vertically centred toast from the toast_fail layout that shows the given text. The
 * caller shows the returned toast.
 */
package com.pelmevex.app76899.wedgit;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app76899.R;

public class FailToast extends Toast {
	/**
	 * Each createToast call overwrites this field, so it refers to the view of the latest toast.
	 */
	private static TextView messageView;

	protected FailToast() {
		super(null);
	}

	public static Toast createToast(Context context, CharSequence text,
			int duration) {
		Toast result = new Toast(context);

		initView(result, context, text);

		result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		// The duration is passed straight through, so it should be Toast.LENGTH_SHORT or
		// Toast.LENGTH_LONG.
		result.setDuration(duration);

		return result;
	}

	private static void initView(Toast result, Context context,
			CharSequence text) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.toast_fail, null, false);
		messageView = (TextView) v.findViewById(R.id.num_add_experience);
		messageView.setText(text);
		result.setView(v);
	}
}
