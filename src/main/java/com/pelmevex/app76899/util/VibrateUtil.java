/*
 * Vibrates the device for the given number of milliseconds through the system Vibrator service,
 * which Android allows only with the VIBRATE permission.
 */
package com.pelmevex.app76899.util;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

public class VibrateUtil {

    public static void vibrate2(Activity context,long milliseconds){
        Vibrator vib = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }
}
