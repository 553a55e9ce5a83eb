/*
 * Shows city search results in a RecyclerView with one trailing footer row, whose spinner or "no
 * city" text follows a footer mode, and opens the weather screen for a tapped city. The caller
 * fills the list with setCities or empties it with the clear methods, and changes the footer
 * through setFooterMode; each of these notifies the RecyclerView so it rebinds. A tap stores the
 * city locally if its id is not yet saved, starts the detail screen, finishes the hosting
 * activity, saves the city as current and posts a refresh event on the application bus.
 */
package com.pelmevex.app76899.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.weather.WeatherDetailActivity;
import com.pelmevex.app76899.db.dao.DaoManager;
import com.pelmevex.app76899.entity.weather.CityInfoEntity;
import com.pelmevex.app76899.model.NamedLink;
import com.pelmevex.app76899.service.DraftService;
import com.pelmevex.app76899.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class CitySearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The same object as context, cast once so that a tap can finish the screen hosting the list.
     */
    private Activity activity;
    private LayoutInflater inflater;
    private List<CityInfoEntity> cities;
    /**
     * Footer mode: 0 hides both footer views, 1 shows the progress bar, 2 shows the no-city text.
     * It starts at 1, so a fresh adapter shows only a loading footer.
     */
    private int footerMode = 1;
    private static final int[] COLORS = {R.color.color_1, R.color.color_2, R.color.color_3, R.color.color_4, R.color.color_5, R.color.color_6, R.color.color_7, R.color.color_8};

    /**
     * The context must be an Activity, otherwise the cast below throws ClassCastException at
     * construction.
     */
    public CitySearchAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        cities = new ArrayList<>();
        activity = (Activity) context;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer: with 3 cities the count is 4, position 3 returns
        // type 1 and positions 0 to 2 return type 0.
        if (position + 1 == getItemCount()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so even an empty result list shows one row.
        return cities.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            view = inflater.inflate(R.layout.item_search_city, parent, false);
            return new CityViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.item_city_footer, parent, false);
            return new CityFooterViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CityFooterViewHolder) {
            CityFooterViewHolder footerViewHolder = (CityFooterViewHolder) holder;
            footerViewHolder.footerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            // A mode other than 0, 1 or 2 leaves the footer views as the recycled holder last had
            // them.
            switch (footerMode) {
                case 0: // hidden
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.noCityText.setVisibility(View.GONE);
                    break;
                case 1: // loading
                    footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    footerViewHolder.noCityText.setVisibility(View.GONE);
                    break;
                case 2: // no city found
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.noCityText.setVisibility(View.VISIBLE);
                    break;
            }
        } else if (holder instanceof CityViewHolder) {
            try {
                // Positions below the footer map straight to list indices, since the footer comes
                // after all cities.
                final CityInfoEntity city = this.cities.get(position);
                ((CityViewHolder) holder).cityNameView.setText(city.getCity_name() + "");
                ((CityViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Checks the local store by city id so the same city is not saved
                            // twice; only id, name and province are copied into the new record.
                            List<CityInfoEntity> cityInfos = DraftService.queryCityById(city.getCity_id());
                            if (cityInfos == null || cityInfos.size() == 0) {
                                CityInfoEntity cityInfoEntity = new CityInfoEntity();
                                cityInfoEntity.setCity_id(city.getCity_id());
                                cityInfoEntity.setCity_name(city.getCity_name());
                                cityInfoEntity.setProvince(city.getProvince());
                                DaoManager.getDao().insert(cityInfoEntity);
                            }
                            Intent intent = new Intent(context, WeatherDetailActivity.class);
                            intent.putExtra("city_name", city.getCity_name());
                            intent.putExtra("change_city", true);
                            context.startActivity(intent);
                            // Finishing removes the search screen from the back stack; the
                            // preference write and the bus event still run afterwards in this same
                            // click.
                            activity.finish();
                            PreferenceHelper.getInstance().setCurrentCity(city.getCity_name());
                            MyApplication.getBus().post(new NamedLink("refresh_data", city.getCity_name()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the contents of the adapter's own list with the given cities rather than keeping
     * the passed list; a null argument throws from addAll. The footer mode is not changed here.
     */
    public void setCities(List<CityInfoEntity> cityList) {
        cities.clear();
        cities.addAll(cityList);
        notifyDataSetChanged();
    }

    /**
     * Empties the results and sets mode 0, leaving a single footer row with nothing visible in it.
     */
    public void clearAndHideFooter() {
        cities.clear();
        footerMode = 0;
        notifyDataSetChanged();
    }

    /**
     * Only the footer row is rebound, since the city rows do not depend on the mode.
     */
    public void setFooterMode(int footerMode) {
        this.footerMode = footerMode;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Like clearAndHideFooter but with a chosen mode, e.g. 2 to show only the no-city text.
     */
    public void clearAndSetFooterMode(int footerMode) {
        this.footerMode = footerMode;
        cities.clear();
        notifyDataSetChanged();
    }

    static class CityViewHolder extends RecyclerView.ViewHolder {
        TextView cityNameView;

        public CityViewHolder(View itemView) {
            super(itemView);
            cityNameView = (TextView) itemView.findViewById(R.id.tv_content);
        }

    }

    static class CityFooterViewHolder extends RecyclerView.ViewHolder {
        TextView noCityText;
        ProgressBar progressBar;
        LinearLayout footerLayout;

        public CityFooterViewHolder(View itemView) {
            super(itemView);
            noCityText = (TextView) itemView.findViewById(R.id.tv_footer_nocity);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }
}
