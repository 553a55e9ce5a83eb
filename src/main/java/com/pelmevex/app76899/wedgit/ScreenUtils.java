/*
 * Provides screen density, dp-to-pixel conversion and screen width from one shared instance. That
 * instance holds the application context of the first caller.
 */
package com.pelmevex.app76899.wedgit;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {
	private static ScreenUtils instance;

	private Context appContext;

	private ScreenUtils(Context context) {
		this.appContext = context.getApplicationContext();
	}

	public static ScreenUtils getInstance(Context context) {
		if (instance == null) {
			instance = new ScreenUtils(context);
		}

		return instance;
	}
	
	/**
	 * dp->px
	 */
	public int dp2px(int dp){
		// Adding 0.5 before the cast rounds the result: density 2.75 and 10 dp give 27.5 + 0.5 =
		// 28 pixels.
		return (int)(getDensity(appContext) * dp + 0.5);
	}
	
	/**
	 * Reads the density from the passed context, not from the stored one.
	 */
	public float getDensity(Context context){
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.density;
	}

	public int getScreenWidth() {

		DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}
}
