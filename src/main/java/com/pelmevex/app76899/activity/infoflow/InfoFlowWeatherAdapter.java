/*
 * Shows one weather row with a tip text and an icon, and routes taps by weather_type. The entity
 * is held by reference and read on every bind and again at tap time. weather_type -1 opens city
 * search with a LOCATION_FAIL extra. -2 ignores the tap. Any other value opens the detail screen
 * for the entity's city.
 */
package com.pelmevex.app76899.activity.infoflow;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.weather.SearchCityActivity;
import com.pelmevex.app76899.activity.weather.WeatherDetailActivity;
import com.pelmevex.app76899.base.adapter2.BaseDelegateAdapter;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowWeatherEntity;
import com.pelmevex.app76899.util.ImageLoader2;
import com.pelmevex.app76899.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class InfoFlowWeatherAdapter extends BaseDelegateAdapter {

    /**
     * Built once in the constructor, so onCreateLayoutHelper always returns the same instance.
     */
    private LayoutHelper layoutHelper;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Must be non-null when binding or tapping; bindHolder and the click handler use it without
     * checks.
     */
    private InfoFlowWeatherEntity weatherEntity;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        bindHolder((WeatherViewHolder) holder, position, offsetTotal);
    }

    @Override
    public Object getItem() {
        return getWeatherEntity();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public InfoFlowWeatherAdapter(Context context, InfoFlowWeatherEntity weatherEntity) {
        this.context = context;
        layoutHelper = new LinearLayoutHelper();
        this.weatherEntity = weatherEntity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public WeatherViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_weather, parent, false);
        WeatherViewHolder holder = new WeatherViewHolder(view);
        return holder;
    }

    public InfoFlowWeatherEntity getWeatherEntity() {
        return weatherEntity;
    }

    public void bindHolder(WeatherViewHolder holder, int position, int offsetTotal) {
        // Visibility is forced on every bind, so a container hidden earlier reappears.
        holder.container.setVisibility(View.VISIBLE);
        holder.tips.setText(weatherEntity.getTips());
        // When StringUtils.isEmpty reports the icon empty, a bundled icon is shown; otherwise the
        // icon is loaded at 50x50.
        if (!StringUtils.isEmpty(weatherEntity.getIcon())) {
            ImageLoader2.loadResizedImage(holder.icon, weatherEntity.getIcon() + "", 50, 50);

        } else {
            holder.icon.setImageResource(R.mipmap.ic_weather_02);
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // weather_type is read at click time, so a change to the entity after binding
                // still affects where the tap goes.
                if (weatherEntity.getWeather_type() == -1) {
                    Intent intent = new Intent(context, SearchCityActivity.class);
                    // Passes -1 under LOCATION_FAIL, the same value as the weather_type that
                    // selected this branch.
                    intent.putExtra("LOCATION_FAIL", -1);
                    context.startActivity(intent);
                } else if (weatherEntity.getWeather_type() == -2) {
                    // With -2 the tap is consumed and no screen opens.
                    return;
                } else {
                    Intent intent = new Intent(context, WeatherDetailActivity.class);
                    // The detail screen gets the entity's city under city_name.
                    intent.putExtra("city_name", weatherEntity.getCity());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 207;
    }

    /**
     * Static, so holders keep no reference to the adapter. Each finds its three views once, at
     * creation.
     */
    static class WeatherViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        TextView tips;
        SimpleDraweeView icon;

        public WeatherViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.ll_weather);
            tips = (TextView) itemView.findViewById(R.id.tv_weather);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.imv_weather);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }

}
