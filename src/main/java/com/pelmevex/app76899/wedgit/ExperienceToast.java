/*
 * Builds a vertically centred toast from the toast_experience_up layout that shows the given text.
 * The caller calls show() on the returned toast.
 */
package com.pelmevex.app76899.wedgit;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app76899.R;

public class ExperienceToast extends Toast {
	/**
	 * Every createToast call reassigns this field, so it holds the text view of the last toast
	 * built.
	 */
	private static TextView messageView;

	protected ExperienceToast() {
		super(null);
	}

	public static Toast createToast(Context context, CharSequence text,
			int duration) {
		// A plain Toast is returned, not an ExperienceToast. Only its view and placement are
		// customised.
		Toast result = new Toast(context);

		initView(result, context, text);

		result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		result.setDuration(duration);

		return result;
	}

	private static void initView(Toast result, Context context,
			CharSequence text) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.toast_experience_up, null, false);
		messageView = (TextView) v.findViewById(R.id.num_add_experience);
		messageView.setText(text);
		result.setView(v);
	}
}
