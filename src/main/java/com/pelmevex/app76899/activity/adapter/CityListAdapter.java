/*
 * Shows a list of saved cities, optionally preceded by one header row for the current city, and
 * lets each city row slide open to expose a delete button. The hosting activity must also
 * implement CityActionListener. Taps on a city name or its delete button go to that listener with
 * an index into the city list. A tap on the header opens WeatherDetailActivity directly. Whether
 * the header exists depends only on currentCityIndex: -1 means no header, and any other value
 * shifts every city one row down. The adapter also tracks the single slid-open row so that a tap
 * elsewhere or another slide closes it first.
 */
package com.pelmevex.app76899.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.weather.WeatherDetailActivity;
import com.pelmevex.app76899.model.NamedLink;
import com.pelmevex.app76899.entity.weather.CityInfoEntity;
import com.pelmevex.app76899.util.PreferenceHelper;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.wedgit.SlidingDeleteView;

import java.util.ArrayList;
import java.util.List;

public class CityListAdapter extends RecyclerView.Adapter implements SlidingDeleteView.SlidingButtonListener {

    private Context context;
    private List<CityInfoEntity> cities;
    /**
     * The row currently slid open, or null; set by onSlidingViewOpened and cleared by
     * closeOpenedView.
     */
    private SlidingDeleteView openedSlidingView = null;
    private CityActionListener itemClickListener;
    private String currentCity;
    /**
     * -1 hides the header row; any other value, including the default 0 before the setter is
     * called, puts the header at adapter position 0.
     */
    private int currentCityIndex;
    private Activity activity;

    /**
     * 构造函数
     *
     * @param context
     */
    public CityListAdapter(Context context) {
        this.context = context;
        this.cities = new ArrayList<>();
        // The context is cast to both Activity and CityActionListener, so it must be an activity
        // implementing that interface or construction throws ClassCastException.
        activity = (Activity) context;
        itemClickListener = (CityActionListener) context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new CurrentCityViewHolder(LayoutInflater.from(context).inflate(R.layout.item_current_city, parent, false));
        } else {
            return new CityViewHolder(LayoutInflater.from(context).inflate(R.layout.item_city, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CityViewHolder) {
            // With the header present, adapter position is one ahead of the list index; for
            // example, position 3 binds cities.get(2).
            final CityInfoEntity cityInfoEntity = currentCityIndex == -1 ? cities.get(position) : cities.get(position - 1);
            CityViewHolder cityViewHolder = (CityViewHolder) holder;
            // Forces the name view to the screen width on every bind, whatever width the item
            // layout declares.
            cityViewHolder.nameText.getLayoutParams().width = ResourceUtil.getScreenWidth(this.context);
            cityViewHolder.nameText.setText(cityInfoEntity.getCity_name());
            cityViewHolder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    try {
                        //如果现在有被滑出来的View，则把被滑出来的View关起来
                        if (hasOpenedView()) {
                            closeOpenedView();

                        } else {
                            //否则，把这个条目的数据返回去
                            int adapterPosition = holder.getAdapterPosition();
                            if (adapterPosition == RecyclerView.NO_POSITION) {
                                return;
                            }
                            // Converted back to a list index the same way as in binding, so the
                            // listener receives an index into cities rather than an adapter
                            // position.
                            int positiont = currentCityIndex == -1 ? adapterPosition : adapterPosition - 1;
                            itemClickListener.onItemClick(v, positiont);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            cityViewHolder.deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    int positiont = currentCityIndex == -1 ? adapterPosition : adapterPosition - 1;
                    // Unlike name taps, delete taps are reported even while another row is slid
                    // open.
                    itemClickListener.onDeleteBtnCilck(v, positiont);

                }
            });
        } else if (holder instanceof CurrentCityViewHolder) {
            ((CurrentCityViewHolder) holder).nameText.setText(currentCity);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The header tap opens the detail activity flagged with change_city and
                    // finishes this list activity. It then sets the stored selected city to an
                    // empty string and posts a refresh_data event carrying the current city on the
                    // application bus.
                    Intent intent = new Intent(context, WeatherDetailActivity.class);
                    intent.putExtra("city_name", currentCity);
                    intent.putExtra("change_city", true);
                    context.startActivity(intent);
                    activity.finish();
                    PreferenceHelper.getInstance().setSelectedCity("");
                    MyApplication.getBus().post(new NamedLink("refresh_data", currentCity));
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // Adds one row for the header; for example, 4 cities give 5 rows when the header is shown.
        return currentCityIndex == -1 ? cities.size() : cities.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 (the header) occurs only at position 0 and only when the header is shown; every
        // other row is type 1.
        return currentCityIndex == -1 ? 1 : position == 0 ? 0 : 1;
    }

    @Override
    public void onSlidingViewOpened(View view) {
        openedSlidingView = (SlidingDeleteView) view;
    }

    @Override
    public void onSlidingViewChanged(SlidingDeleteView view) {
        // When a row other than the recorded open one starts sliding, the recorded one is closed,
        // so these callbacks keep at most one row open.
        if (hasOpenedView()) {
            if (openedSlidingView != view) {
                closeOpenedView();
            }
        }
    }

    /**
     * 设置item数据
     *
     * @param cities
     */
    public void setCities(List<CityInfoEntity> cities) {
        // Copies into the adapter's own list, so later changes to the caller's list do not affect
        // what is shown.
        this.cities.clear();
        this.cities.addAll(cities);
        notifyDataSetChanged();
    }

    /**
     * Neither this setter nor setCurrentCityIndex notifies the view; call them before setCities or
     * another refresh so the next layout uses the new header state.
     */
    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }

    public void setCurrentCityIndex(int currentCityIndex) {
        this.currentCityIndex = currentCityIndex;
    }

    /**
     * 删除对应的item
     *
     * @param index
     */
    public void removeCity(int index) {
        cities.remove(index);
        // Notifies the adapter position, which is index + 1 when the header is shown; for example,
        // removeCity(2) notifies row 3.
        notifyItemRemoved(currentCityIndex == -1 ? index : index + 1);
    }

    public void closeOpenedView() {
        // Must only be called while a row is open, since it dereferences openedSlidingView;
        // hasOpenedView is the check for that.
        openedSlidingView.closeMenu();
        openedSlidingView = null;
    }

    public boolean hasOpenedView() {
        return openedSlidingView != null;
    }

    /**
     * item点击编辑的接口
     */
    public interface CityActionListener {
        void onItemClick(View view, int position);

        void onDeleteBtnCilck(View view, int position);
    }

    class CurrentCityViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;

        public CurrentCityViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    class CityViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;

        private TextView deleteText;

        private SlidingDeleteView slidingView;

        private LinearLayout itemLayout;

        public CityViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_content);
            deleteText = (TextView) itemView.findViewById(R.id.tv_delete);
            slidingView = (SlidingDeleteView) itemView.findViewById(R.id.sdv_layout);
            // Registers the adapter so this row's opening and sliding reach onSlidingViewOpened
            // and onSlidingViewChanged.
            slidingView.setSlidingButtonListener(CityListAdapter.this);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }
}
