/*
 * Binds the forecast view of the fifteen-day weather screen on construction and nulls it on
 * unbind. The lookup throws if the view is missing or of another type. A second unbind throws
 * because the target is already cleared.
 */
package com.pelmevex.app76899.activity.weather;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.wedgit.WeatherView.Weather15DayView;

public class Weather15DayActivity_ViewBinding implements Unbinder {
  private Weather15DayActivity target;

  public Weather15DayActivity_ViewBinding(Weather15DayActivity target, View source) {
    this.target = target;

    target.weather15DayView = Utils.findRequiredViewAsType(source, R.id.weather15DayView, "field 'weather15DayView'", Weather15DayView.class);
  }

  @Override
  public void unbind() {
    Weather15DayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.weather15DayView = null;
  }
}
