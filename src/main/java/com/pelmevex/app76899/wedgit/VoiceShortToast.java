/*
 * Builds a toast centred on screen whose view is inflated from the toast_voice_short layout and
 * which uses the caller's duration. The caller shows the returned toast.
 */
package com.pelmevex.app76899.wedgit;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.pelmevex.app76899.R;

public class VoiceShortToast extends Toast {

	protected VoiceShortToast() {
		super(null);
	}

	public static Toast createToast(Context context, CharSequence text,
			int duration) {
		// A plain Toast is returned, and the subclass itself is not instantiated here.
		Toast result = new Toast(context);

		initView(result, context, text);

		// CENTER places the toast in the middle both vertically and horizontally, unlike the
		// vertical-only centring of the other toasts in this package.
		result.setGravity(Gravity.CENTER, 0, 0);

		result.setDuration(duration);

		return result;
	}

	private static void initView(Toast result, Context context,
			CharSequence text) {

		result.setView(LayoutInflater.from(context).inflate(R.layout.toast_voice_short, null, false));
	}
}
