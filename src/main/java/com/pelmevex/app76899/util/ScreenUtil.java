/*
 * Measures the screen in pixels and derives a scaled size from it. getScreenSize starts from the
 * resource display metrics and, when Display.getRealMetrics can be called by reflection, replaces
 * them with its values. getScaledScreenSize keeps that width-to-height ratio at a fixed height of
 * 1024.
 */
package com.pelmevex.app76899.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;

import java.lang.reflect.Method;

/**
 * 帮助获取当前屏幕信息
 */
public class ScreenUtil {

    /**
     * 获取经过缩放后的屏幕信息
     * @return 缩放后的Pair<Integer,Integer> 其中second固定为1024，first按宽高比例缩放并取偶数
     */
    public static Pair<Integer,Integer> getScaledScreenSize(Activity context){
        Pair<Integer,Integer> size = getScreenSize(context);
        int smallSize = 1024;
        // Example: 720x1520 gives rate 0.4737 and 1024*0.4737=485.05, truncated to 485 and raised
        // to 486, so (486,1024).
        float rate = size.first/(float)size.second;
        int bigSize = (int) (smallSize * rate);
        // An odd width is raised by one so the result is always even.
        if (bigSize%2 != 0){
            bigSize++;
        }
        return new Pair<>(bigSize,smallSize);
    }

    /**
     * 获取屏幕大小
     * @param context 当前activity
     * @return Pair 宽和高的像素值
     */
    public static Pair<Integer,Integer> getScreenSize(Activity context){
        Pair<Integer,Integer> pair = getDisplayPixels(context);
        int width = pair.first,height = pair.second;
        Display d = context.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // Any reflection failure is printed, and the resource metrics stay as the result.
        try{
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(d, metrics);
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }catch (Exception e){
            e.printStackTrace();
        }
        return new Pair<>(width,height);
    }

    private static Pair<Integer,Integer> getDisplayPixels(Context context){
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        return new Pair<>(dm.widthPixels,dm.heightPixels);
    }
}
