/*
 * Builds one fixed-width column per forecast entry inside a single horizontal LinearLayout, the
 * scroll view's only child. setData discards the old columns and rebuilds them all from the list.
 * Each column stacks the date, a remote icon, the weather text, and the high and low temperatures,
 * all centred.
 */
package com.pelmevex.app76899.wedgit.WeatherView;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.app76899.entity.weather.Weather15DayEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Horizontally scrolling forecast, one column per day: the date, the weather icon and text, and
 * the day's highest and lowest temperatures.
 */
public class Weather15DayView extends HorizontalScrollView {

    /**
     * The only direct child; a HorizontalScrollView holds just one, so the columns go in here.
     */
    private LinearLayout daysLayout;

    public Weather15DayView(Context context) {
        this(context, null);
    }

    public Weather15DayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        daysLayout = new LinearLayout(context);
        daysLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(daysLayout);
    }

    public void setData(List<Weather15DayEntity.DataEntity> days) {
        // Columns from an earlier call are dropped, so calling again replaces the forecast instead
        // of adding to it.
        daysLayout.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        // Columns are 64dp wide (192px at density 3), so the row grows past the screen and
        // scrolls.
        int columnWidth = (int) (64 * density);
        int iconSize = (int) (32 * density);
        // days must not be null, or the loop throws.
        for (Weather15DayEntity.DataEntity day : days) {
            LinearLayout column = new LinearLayout(getContext());
            column.setOrientation(LinearLayout.VERTICAL);
            column.setGravity(Gravity.CENTER_HORIZONTAL);
            column.addView(text(day.getDate()));
            SimpleDraweeView icon = new SimpleDraweeView(getContext());
            // Concatenating with an empty string turns the value into a String whatever its type,
            // null included.
            icon.setImageURI(Uri.parse(day.getWeather_pic() + ""));
            column.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
            column.addView(text(day.getWeather()));
            // Both temperatures get a degree sign, and no unit is added.
            column.addView(text(day.getTemp_max() + "°"));
            column.addView(text(day.getTemp_min() + "°"));
            daysLayout.addView(column, new LinearLayout.LayoutParams(columnWidth, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Makes a centred label with 4dp of padding above and below, which spaces the rows of a column
     * apart.
     */
    private TextView text(String value) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setText(value);
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
        return textView;
    }
}
