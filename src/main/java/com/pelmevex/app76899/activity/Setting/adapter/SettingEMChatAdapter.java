/*
 * Each bind sets the toggle from the row's is_ignore and attaches a listener that posts the new
 * value through one shared ApiRequest. The row's model changes only after the server answers with
 * ret 0. Either way the whole list is redrawn, so the toggles always show what the models hold.
 */
package com.pelmevex.app76899.activity.Setting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.ApiRequest;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.BaseResultEntity;
import com.pelmevex.app76899.entity.my.SettingEMChatEntity;
import com.pelmevex.app76899.wedgit.ToggleButton;

import java.util.ArrayList;
import java.util.List;

/**
 * The notification switches of the chat settings: one row per kind of message with a toggle. A
 * toggle is saved at once with ApiRequest.setIgnoreItem (is_ignore 1 = no notice) and flips back
 * when the server refuses it.
 */
public class SettingEMChatAdapter extends RecyclerView.Adapter<SettingEMChatAdapter.ItemViewHolder> {

    private LayoutInflater inflater;
    private List<SettingEMChatEntity.DataEntity> items = new ArrayList<>();
    /**
     * One request object serves every row's toggle.
     */
    private ApiRequest<BaseResultEntity> ignoreRequest = new ApiRequest<>();

    public SettingEMChatAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<SettingEMChatEntity.DataEntity> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(inflater.inflate(R.layout.item_setting_emchat, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        final SettingEMChatEntity.DataEntity item = items.get(position);
        holder.nameText.setText(item.getName());
        // is_ignore 1 shows the toggle off; any other value shows it on.
        if (item.getIs_ignore() == 1) {
            holder.toggleButton.setOff();
        } else {
            holder.toggleButton.setOn();
        }
        // Replaced on each bind, so a recycled row never reports changes for the item it showed
        // before.
        holder.toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            @Override
            public void onToggleChanged(final boolean on) {
                // Inverts the toggle for the server: switching on sends 0, switching off sends 1.
                final int isIgnore = on ? 0 : 1;
                ignoreRequest.setIgnoreItem(item.getItem(), isIgnore, new HttpCallback<BaseResultEntity>() {
                    @Override
                    public void onSuccess(BaseResultEntity entity) {
                        super.onSuccess(entity);
                        // ret 0 is the only answer taken as success.
                        if (entity.getRet() == 0) {
                            item.setIs_ignore(isIgnore);
                        }
                        // When ret is not 0 the model keeps its old is_ignore, so this redraw sets
                        // the toggle back to where it was.
                        notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ToggleButton toggleButton;

        ItemViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            toggleButton = (ToggleButton) itemView.findViewById(R.id.toggle_button);
        }
    }
}
