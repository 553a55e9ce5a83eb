/*
 * Fills the nested list inside each hot item. Each body entry shows a cover image and a title, and
 * tapping the row opens a post, a detail screen or a link, depending on the entry's type. The list
 * comes from the caller and is read by reference.
 */
package com.pelmevex.app76899.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.PostActivity;
import com.pelmevex.app76899.activity.Pai.PaiDetailActivity;
import com.pelmevex.app76899.entity.home.HomeHotEntity;
import com.pelmevex.app76899.util.CameraLauncher;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class HomeHotListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<HomeHotEntity.DataEntity.ItemsEntity.BodyEntity> items;
    private Context context;

    public HomeHotListAdapter(Context context, List<HomeHotEntity.DataEntity.ItemsEntity.BodyEntity> items){
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Every row uses the same layout, so viewType is not used. The method is public, so it can
     * also be called directly to build a holder.
     */
    public ListItemViewHolder createItemViewHolder(ViewGroup parent, int viewType){
        View itemListView = LayoutInflater.from(context).inflate(R.layout.item_homehot_list, parent, false);
        ListItemViewHolder itemViewHolder = new ListItemViewHolder(itemListView);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListItemViewHolder listHolder = (ListItemViewHolder)holder;

        final HomeHotEntity.DataEntity.ItemsEntity.BodyEntity entity = items.get(position);

        // The cover is set by URI directly on the view, with no resize options, unlike the header
        // image in HomeHotAdapter.
        listHolder.coverView.setImageURI(Uri.parse("" + entity.getCover()));
        listHolder.titleView.setText(""+ entity.getNew_title());

        listHolder.bodyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 1 opens PostActivity with tid, 2 opens PaiDetailActivity with id, and 3 opens
                // the link through CameraLauncher.openLink. There is no topic case here as there
                // is for the header, so any other value does nothing.
                int type = entity.getType();
                switch (type){
                    case 1://帖子
                        Intent intentPost = new Intent(context, PostActivity.class);
                        intentPost.putExtra("tid",""+entity.getDataid());
                        context.startActivity(intentPost);
                        break;
                    case 2:
                        Intent intentPai = new Intent(context, PaiDetailActivity.class);
                        intentPai.putExtra("id",""+entity.getDataid());
                        context.startActivity(intentPai);
                        break;
                    case 3://链接
                        CameraLauncher.openLink(context, entity.getUrl(),null);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null, since its size is read directly.
        return items.size();
    }


    static class ListItemViewHolder extends RecyclerView.ViewHolder{
        TextView titleView;
        SimpleDraweeView coverView;
        RelativeLayout bodyView;
        public ListItemViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_hotlist_title);
            coverView = (SimpleDraweeView) view.findViewById(R.id.img_hotlist);
            bodyView = (RelativeLayout) view.findViewById(R.id.rel_body);
        }
    }


}
