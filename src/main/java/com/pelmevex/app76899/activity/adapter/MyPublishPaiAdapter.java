/*
 * Lists the current user's posts as a dated timeline in a RecyclerView, followed by one footer row
 * that reports paging state. The owner adds or clears posts and sets the footer mode, and each
 * change rebinds the whole list. The constructor registers the adapter on the application's event
 * bus, so onEvent can then remove the post whose id matches an incoming event; the owner calls
 * unregisterBus when it is done with the adapter. Position 0 is drawn as a today row whose image
 * grid opens the camera, and each later row shows its day and month labels only when its day
 * differs from the row above.
 */
package com.pelmevex.app76899.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Pai.PaiDetailActivity;
import com.pelmevex.app76899.entity.my.MyPublishPaiEntity;
import com.pelmevex.app76899.model.IndexEvent;
import com.pelmevex.app76899.util.CameraLauncher;
import com.pelmevex.app76899.util.DateUtils;
import com.pelmevex.app76899.util.EmojiTextUtils;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.wedgit.AutoSquaredUpFour;

import java.util.ArrayList;
import java.util.List;

public class MyPublishPaiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts at -1, which falls into the default branch and hides the footer until setFooterState
     * sets 1, 2 or 3.
     */
    private int footerState = -1;

    private Context context;
    /**
     * Handed to CameraLauncher when the first row's image grid is tapped; context serves
     * everything else.
     */
    private Activity activity;
    private List<MyPublishPaiEntity> publishes;
    /**
     * Receives what = 1 when the footer's again text is tapped.
     */
    private Handler handler;
    private LayoutInflater inflater;

    public MyPublishPaiAdapter(Context context, Activity activity, Handler handler) {
        this.context = context;
        this.activity = activity;
        this.handler = handler;
        // Registering here lets onEvent receive IndexEvent posts; the adapter stays registered
        // until unregisterBus is called.
        MyApplication.getBus().register(this);
        publishes = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;

        if (viewType == 0) {
            view = inflater.inflate(R.layout.item_my_pai_publish_detail, parent, false);
            holder = new PaiHolder(view);
        } else if (viewType == 1) {
            // Inflating with a null parent leaves the root without layout params, so full-width
            // params are set on the next line.
            view = inflater.inflate(R.layout.item_footer, null, false);
            view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            holder = new PaiFooterHolder(view);
        }


        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof PaiHolder) {
            PaiHolder holder = (PaiHolder) viewHolder;
            final MyPublishPaiEntity entity = publishes.get(position);

            // Fake bold is applied on every bind, so recycled rows keep it as well.
            holder.dayText.getPaint().setFakeBoldText(true);

            // dateline holds seconds, and appending three zeros to its text turns it into
            // milliseconds, so 123 becomes 123000. The month below gets the same value by
            // multiplying by 1000.
            Long dateline = Long.valueOf(entity.getDateline() + "000");
            holder.dayText.setText(DateUtils.getDay(dateline) + "");
            Long monthline = Long.valueOf(entity.getDateline()) * 1000;
            holder.monthText.setText(DateUtils.getMonth(monthline) + "");

            // A post with images shows the image grid and hides the text-only block; a post
            // without images shows its content in the text-only block instead.
            if (entity.getImages().size() > 0) {
                holder.rightLayout.setVisibility(View.VISIBLE);
                holder.textOnlyLayout.setVisibility(View.GONE);
                holder.squareUpView.setDatas(entity.getImages());

                int imgcount = entity.getImages().size();
            } else {
                holder.rightLayout.setVisibility(View.GONE);
                holder.textOnlyLayout.setVisibility(View.VISIBLE);
                holder.plainContentText.setText( EmojiTextUtils.setEmojiText(context, holder.plainContentText,
                        entity.getContent(), entity.getContent(), false, entity.getTags(), 0, 0, false));
                holder.plainContentText.setFocusable(false);
                // A tap on the text-only block opens the post detail with the id as a string, then
                // also passes the post's direct value to ResourceUtil.openDirect.
                holder.textOnlyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent mIntent = new Intent(context, PaiDetailActivity.class);
                        mIntent.putExtra("id", entity.getId() + "");
                        context.startActivity(mIntent);
                        ResourceUtil.openDirect(context, entity.getDirect(), false);

                    }
                });

            }

            // contentText is filled for every post, whichever branch ran above.
            holder.contentText.setText(EmojiTextUtils.setEmojiText(context, holder.contentText,
                    entity.getContent(), entity.getContent(), false, entity.getTags(), 0, 0, false));

            // Rows after the first show the video icon when the post has a video with a non-empty
            // url and a positive width, and show the photo count text otherwise.
            if (position != 0) {

                if (entity.getVideo() != null && !StringUtils.isEmpty(entity.getVideo().getUrl()) && entity.getVideo().getWidth() > 0) {
                    holder.videoImage.setVisibility(View.VISIBLE);
                    holder.photoNumText.setVisibility(View.GONE);
                } else {
                    holder.videoImage.setVisibility(View.GONE);
                    holder.photoNumText.setVisibility(View.VISIBLE);
                }

                holder.dayText.setVisibility(View.VISIBLE);
                holder.monthText.setVisibility(View.VISIBLE);
                holder.todayText.setVisibility(View.GONE);
                holder.photoNumText.setText(entity.getImgstr());
                holder.rightLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ResourceUtil.openDirect(context, entity.getDirect(), false);

                    }
                });
                holder.squareUpView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ResourceUtil.openDirect(context, entity.getDirect(), false);

                    }
                });
            }

            // The first row swaps the date labels for the today label, hides the photo count and
            // uses a 5dp divider; a tap on its image grid opens the camera instead of the post.
            if (position == 0) {
                holder.dayText.setVisibility(View.GONE);
                holder.monthText.setVisibility(View.GONE);
                holder.todayText.setVisibility(View.VISIBLE);
                holder.photoNumText.setVisibility(View.GONE);
                holder.divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResourceUtil.dipToPx(context, 5)));
                holder.squareUpView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CameraLauncher.openCamera(activity);
                    }
                });
            } else {

                // Both this post and the one above it are turned from seconds into milliseconds.
                // On the same day, the day and month text set earlier is blanked and the divider
                // is 5dp, so a day's label appears only on its first post; a new day gets a 30dp
                // divider and keeps its label.
                long curDate = Long.valueOf(entity.getDateline()) * 1000;
                long preData = Long.valueOf(publishes.get(position - 1).getDateline()) * 1000;
                if (ResourceUtil.isSameDay(curDate, preData)) {
                    holder.divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResourceUtil.dipToPx(context, 5)));
                    holder.dayText.setText("");
                    holder.monthText.setText("");

                } else {
                    holder.divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResourceUtil.dipToPx(context, 30)));
                }
            }

        } else {
            // Every row that is not a post is the footer, since getItemViewType returns 1 only for
            // the last position.
            PaiFooterHolder holder = (PaiFooterHolder) viewHolder;
            // Made visible first because the default branch may have hidden this same recycled row
            // on an earlier bind.
            holder.itemView.setVisibility(View.VISIBLE);

            switch (footerState) {
                case 1:
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.againText.setVisibility(View.GONE);
                    holder.noMoreText.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.againText.setVisibility(View.GONE);
                    holder.noMoreText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.againText.setVisibility(View.VISIBLE);
                    holder.noMoreText.setVisibility(View.GONE);
                    break;
                // Any other mode, including the starting -1, hides the whole footer row.
                default:
                    holder.itemView.setVisibility(View.GONE);
                    break;
            }

            holder.againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer and every other position is a post; with 5 posts the
        // count is 6, so position 5 is the footer.
        if (position + 1 == getItemCount()) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * The owner calls this when it no longer uses the adapter, so the bus stops delivering
     * IndexEvents to it.
     */
    public void unregisterBus() {
        MyApplication.getBus().unregister(this);
    }

    // Removes the post whose id arrives with the event
    public void onEvent(IndexEvent event) {
        // The event's index is turned into a string because post ids are compared as strings. Only
        // the first matching post is removed, and the break also ends the loop once remove has
        // shifted later items down. If nothing matches, the list is left unchanged and no refresh
        // happens.
        String idStr = event.getIndex() + "";
        Log.d("MyPublishPaiAdapter", idStr);

        for (int i = 0; i < publishes.size(); i++) {
            if (idStr.equals(publishes.get(i).getId())) {
                publishes.remove(i);
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void setFooterState(int state) {
        footerState = state;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so an empty list shows only the footer.
        return publishes.size() + 1;
    }

    /**
     * Appends after the existing posts; the order matters because the same-day grouping compares
     * each post with the one before it.
     */
    public void addPublishes(List<MyPublishPaiEntity> publishPaiEntities) {
        publishes.addAll(publishPaiEntities);
        notifyDataSetChanged();
    }

    public void clearPublishes() {
        publishes.clear();
        notifyDataSetChanged();
    }

    /**
     * View lookups for a post row, done once per holder.
     */
    public class PaiHolder extends RecyclerView.ViewHolder {

        View itemView;
        TextView dayText;
        TextView monthText;
        TextView todayText;
        TextView contentText;
        TextView photoNumText;
        TextView plainContentText;
        AutoSquaredUpFour squareUpView;
        View divider;
        RelativeLayout rightLayout;
        RelativeLayout textOnlyLayout;
        ImageView videoImage;

        public PaiHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;
            divider = itemView.findViewById(R.id.divier);
            dayText = (TextView) itemView.findViewById(R.id.day);
            monthText = (TextView) itemView.findViewById(R.id.month);
            rightLayout = (RelativeLayout) itemView.findViewById(R.id.ll_right);
            squareUpView = (AutoSquaredUpFour) itemView.findViewById(R.id.squareupfour);
            contentText = (TextView) itemView.findViewById(R.id.content);
            photoNumText = (TextView) itemView.findViewById(R.id.photo_num);
            todayText = (TextView) itemView.findViewById(R.id.tv_today);
            textOnlyLayout = (RelativeLayout) itemView.findViewById(R.id.ll_right_only_text);
            plainContentText = (TextView) itemView.findViewById(R.id.tv_content);
            videoImage = (ImageView) itemView.findViewById(R.id.imv_video);
        }
    }

    /**
     * Footer views; itemView is kept so that the whole row can be hidden.
     */
    public class PaiFooterHolder extends RecyclerView.ViewHolder {

        View itemView;
        ProgressBar progressBar;
        TextView noMoreText;
        TextView againText;

        public PaiFooterHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) itemView.findViewById(R.id.tv_footer_again);
        }
    }
}
