/*
 * Shows the user's photos and videos as a grid that includes an "ADD" placeholder entry, and
 * supports drag reordering and deletion through the touch callback interface. Entries whose url is
 * the literal "ADD" show the add icon and cannot be moved. Uploaded entries (type not 0) load from
 * their url with status and play badges, while local entries (type 0) load from their local path
 * and, for an uncompressed .mp4, ask the handler to compress it. Moves and deletions change the
 * shared list in place and post ProfileInfo events on the application bus.
 */
package com.pelmevex.app76899.activity.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.helper.PhotoItemTouchCallback;
import com.pelmevex.app76899.entity.my.PhotoInfoEntity;
import com.pelmevex.app76899.profile.ProfileInfo;
import com.pelmevex.app76899.util.ImageLoader2;
import com.pelmevex.app76899.util.StringUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.Collections;
import java.util.List;

public class PhotoGridAdapter extends RecyclerView.Adapter implements PhotoItemTouchCallback.PhotoItemListener {

    /**
     * Grid width in pixels, used only to size local image decodes to about a quarter of it.
     */
    private int gridWidth;
    private int itemLayout;

    /**
     * Taken from the parent in onCreateViewHolder; it is null until the first holder is created.
     */
    private Context context;

    private Handler handler;
    /**
     * The caller's list itself, not a copy, so reordering and deletions here change the caller's
     * data.
     */
    private List<PhotoInfoEntity> photos;

    public PhotoGridAdapter(int itemLayout, int gridWidth, List<PhotoInfoEntity> photos, Handler handler) {
        this.photos = photos;
        this.itemLayout = itemLayout;
        this.gridWidth = gridWidth;
        this.handler = handler;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhotoViewHolder((PhotoViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public void onItemMove(RecyclerView.ViewHolder viewHolder, final int fromPosition, final int toPosition) {
        // The placeholder stays fixed: a drag from or onto the "ADD" entry returns without any
        // change.
        if ("ADD".equals(photos.get(fromPosition).getUrl()) || "ADD".equals(photos.get(toPosition).getUrl())) {
            return;
        }
        // Adjacent swaps shift every item between the two positions by one, moving the dragged
        // item while keeping the others in order; e.g. moving 0 to 2 turns [A, B, C] into [B, C,
        // A].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(photos, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(photos, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        // 更新移动后的数据源,更换数据后，一定要刷新页面
        notifyItemChanged(toPosition);
        //通知更改数据
        ProfileInfo profileInfo = new ProfileInfo();
        // The posted event carries 13 in its userId field; this is the value sent after a reorder.
        profileInfo.setUserId(13);
        MyApplication.getBus().post(profileInfo);
    }

    @Override
    public void removeItem(int position) {
        // Called by the touch callback; unlike removePhotoAt it posts no event.
        photos.remove(position);
        notifyItemRemoved(position);
        // Rebinds from the removed position to the end so each following holder picks up its new
        // position.
        notifyItemRangeChanged(position, photos.size());
    }

    public void removePhotoAt(int position) {
        photos.remove(position);
        // An event with userId 14 is posted when exactly one entry is left after the removal.
        if (photos.size() == 1) {
            ProfileInfo profileInfo = new ProfileInfo();
            profileInfo.setUserId(14);
            MyApplication.getBus().post(profileInfo);
        }
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, photos.size());
    }

    /**
     * Only the inserted row is announced; the holders after it are not rebound here.
     */
    public void insertPhoto(PhotoInfoEntity photo, int position) {
        photos.add(position, photo);
        notifyItemInserted(position);
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView photoView;
        private ImageView deleteView;
        private ImageView statusView;// 状态
        ImageView playView;

        ProgressBar progressView;

        public PhotoViewHolder(View view) {
            super(view);
            photoView = (SimpleDraweeView) view.findViewById(R.id.sdv_photo);
            deleteView = (ImageView) view.findViewById(R.id.iv_delete);
            statusView = (ImageView) view.findViewById(R.id.iv_no_pass);
            playView = (ImageView) view.findViewById(R.id.imv_play);

            progressView = (ProgressBar) view.findViewById(R.id.pgb_holder);
        }
    }

    /**
     * Binds one cell by entry kind: the "ADD" placeholder hides every badge and the delete button,
     * while other entries show the delete button and badges taken from their data.
     */
    public void bindPhotoViewHolder(final PhotoViewHolder holder, final int position) {
        if ("ADD".equals(photos.get(position).getUrl())) {
            holder.photoView.setImageResource(R.mipmap.icon_add_photo);
            holder.deleteView.setVisibility(View.GONE);
            holder.statusView.setVisibility(View.GONE);
            holder.playView.setVisibility(View.GONE);

            holder.progressView.setVisibility(View.GONE);
        } else {
            PhotoInfoEntity photo = photos.get(position);
            // Type 0 marks a local file; any other type is treated as an uploaded entry with a
            // review status.
            if (photo.getType() != 0) {
                holder.progressView.setVisibility(View.GONE);

                // Status 2 shows the not-passed icon, 0 shows the under-review icon, and any other
                // status hides the badge.
                if (photo.getStatus() == 2) {
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.statusView.setBackgroundResource(R.mipmap.icon_no_pass);
                } else if (photo.getStatus() == 0) {
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.statusView.setBackgroundResource(R.mipmap.icon_reviewed);
                } else {
                    holder.statusView.setVisibility(View.GONE);
                }

                if (!StringUtils.isEmpty(photo.getVideo_url())) {
                    holder.playView.setVisibility(View.VISIBLE);
                } else {
                    holder.playView.setVisibility(View.GONE);
                }
                // Uploaded images are requested at 100 by 100; the empty-string concatenation
                // turns a null url into the text "null" rather than null.
                ImageLoader2.loadResizedImage(holder.photoView, photo.getUrl() + "", 100, 100);
            } else {
                String url = photo.getLoaclUrl();
                // Local files are decoded at a quarter of the grid width minus 14 pixels on each
                // side; e.g. a 720 pixel grid gives 166 by 166.
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setResizeOptions(new ResizeOptions(gridWidth / 4 - 14, gridWidth / 4 - 14)).build();
                // Passing the old controller lets Fresco reuse it when the holder is recycled.
                PipelineDraweeController controller = (PipelineDraweeController) ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setOldController(holder.photoView.getController())).setImageRequest(imageRequest).build();
                holder.photoView.setController(controller);
                holder.statusView.setVisibility(View.GONE);
                // A local .mp4 whose name does not end in comp.mp4 is treated as not yet
                // compressed: the spinner is shown, the application compressing flag is set, and a
                // message with what 2 and the path under "video_path" goes to the handler. This
                // runs on every bind of that cell.
                if (url.endsWith(".mp4") && !url.endsWith("comp.mp4")) {
                    holder.progressView.setVisibility(View.VISIBLE);
                    MyApplication.getInstance().setComressing(true);
                    Message message = new Message();
                    message.what = 2;
                    Bundle bundle = new Bundle();
                    bundle.putString("video_path", url);
                    message.setData(bundle);
                    handler.sendMessage(message);
                } else {
                    // A name ending in comp.mp4 counts as a finished video and gets the play
                    // badge.
                    if (url.endsWith("comp.mp4")) {
                        holder.playView.setVisibility(View.VISIBLE);
                    } else {
                        holder.playView.setVisibility(View.GONE);
                    }
                    holder.progressView.setVisibility(View.GONE);
                }
            }
            holder.deleteView.setVisibility(View.VISIBLE);
        }

        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The position is read at click time rather than taken from the bind, so it
                    // stays correct after earlier moves and deletions.
                    int pos = holder.getLayoutPosition();
                    PhotoInfoEntity delPhoto = photos.get(pos);
                    String path = delPhoto.getLoaclUrl();
                    removePhotoAt(pos);
                    ProfileInfo profileInfo = new ProfileInfo();
                    // The delete event carries 11 in userId, the deleted entry's id as text in
                    // nickname and, for a video, its local path in signature.
                    profileInfo.setUserId(11);
                    profileInfo.setNickname(String.valueOf(delPhoto.getId()));
                    if (!StringUtils.isEmpty(path) && path.endsWith(".mp4")) {
                        profileInfo.setSignature(path);
                    }
                    MyApplication.getBus().post(profileInfo);
                    // restore the trailing add placeholder
                    if (photos.size() == 11) {
                        PhotoInfoEntity photo = new PhotoInfoEntity();
                        photo.setUrl("ADD");
                        // The check on the last entry prevents a second placeholder; e.g. deleting
                        // one entry from 12 real entries leaves 11, and the placeholder goes back
                        // at index 11 as the twelfth entry.
                        if (!"ADD".equals(photos.get(photos.size() - 1).getUrl())) {
                            insertPhoto(photo, 11);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }
}
