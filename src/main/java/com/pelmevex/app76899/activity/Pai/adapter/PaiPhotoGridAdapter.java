/*
 * Feeds a photo-pick grid from a string list in which each entry is a local file path, an http
 * URL, or the literal "add" marking the add-photo cell. Fresco decodes photos at about a quarter
 * of the screen width. A delete tap plays an explode effect, then after 490 ms removes the same
 * index from this list and from the application-wide selected-image list. It then restores the add
 * cell through ensureAddPlaceholder and tells the listener when the application list is empty.
 * Because both lists lose the same index, their photo entries must line up.
 */
package com.pelmevex.app76899.activity.Pai.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.explosion.ExplosionField;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

public class PaiPhotoGridAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held as the caller passed it, so edits here act on the caller's list.
     */
    private List<String> photos;
    private LayoutInflater inflater;
    /**
     * One explosion overlay for all cells, built from the context at construction.
     */
    private ExplosionField explosionField;
    /**
     * Screen width in pixels, read once at construction and used for the decode size.
     */
    private int screenWidth;
    private OnPhotoListChangeListener listener;

    /**
     * Called after a deletion leaves the application's selected-image list empty.
     */
    public interface OnPhotoListChangeListener {
        void onPhotosEmpty();
    }

    public PaiPhotoGridAdapter(Context context, List<String> photos) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.photos = photos;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        explosionField = new ExplosionField(context);
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * At exactly 10 entries the entry at index 9 is dropped; below that, "add" is appended only if
     * no entry equals it. Example: 9 photos plus "add" lose index 9 and keep 9 photos, while 3
     * photos with no "add" gain one.
     */
    public void ensureAddPlaceholder() {
        if (photos.size() == 10) {
            photos.remove(9);
        } else {
            boolean isNeedAddPlaceholder = false;
            // The scan goes on after a match; only whether any "add" exists matters.
            for (int i = 0; i < photos.size(); i++) {
                if (photos.get(i).equals("add")) {
                    isNeedAddPlaceholder = true;
                }
            }
            if (!isNeedAddPlaceholder) {
                photos.add("add");
            }
        }
    }

    public void clearPhotos() {
        photos.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PhotoViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_photo_nine, parent, false);
            holder = new PhotoViewHolder();
            holder.photoView = (SimpleDraweeView) convertView.findViewById(R.id.sdv_photo);
            holder.addView = (SimpleDraweeView) convertView.findViewById(R.id.img_add);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.sdv_del);
            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }

        try {
            if (photos.get(position).equals("add")) {
                holder.addView.setVisibility(View.VISIBLE);
                holder.photoView.setVisibility(View.GONE);
                holder.deleteView.setVisibility(View.GONE);
                Uri uri = Uri.parse("res://" + context.getPackageName() + "/2131558680");
                holder.addView.setImageURI(uri);
            } else {
                holder.addView.setVisibility(View.GONE);
                holder.photoView.setVisibility(View.VISIBLE);
                holder.deleteView.setVisibility(View.VISIBLE);
                Uri uri;
                if (photos.get(position).startsWith("http")) {
                    uri = Uri.parse(photos.get(position));
                } else {
                    uri = Uri.parse("file://" + photos.get(position));
                }

                // The decode size is a quarter of the screen width minus 14 pixels per side; on a
                // 1080-pixel screen that gives 1080 / 4 - 14 = 256.
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions(screenWidth / 4 - 14, screenWidth / 4 - 14))
                        .build();
                // Passing the old controller lets Fresco reuse it when a recycled cell is rebound.
                PipelineDraweeController controller = (PipelineDraweeController) ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setOldController(holder.photoView.getController())).setImageRequest(request).build();
                holder.photoView.setController(controller);

                final PhotoViewHolder photoHolder = holder;
                holder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hides the delete button at once so it cannot be tapped again during the
                        // animation.
                        v.setVisibility(View.INVISIBLE);
                        explosionField.explode(photoHolder.photoView);
                        // Removal waits 490 ms so the explosion plays before the list changes, and
                        // it uses the position captured at bind time.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    MyApplication.getInstance().getmSeletedImg().remove(position);
                                    photos.remove(position);
                                    // After the removal, the add cell is restored if it was
                                    // missing, or dropped if the list still holds 10 entries.
                                    ensureAddPlaceholder();
                                    // 空状态，通知监听者
                                    if (MyApplication.getInstance().getmSeletedImg().size() == 0 &&
                                            listener != null) {
                                        listener.onPhotosEmpty();
                                    }
                                    notifyDataSetChanged();

                                } catch (Exception ex) {
                                    // Failures here, such as an index no longer present, are
                                    // printed and leave the grid unchanged.
                                    ex.printStackTrace();
                                }
                            }
                        }, 490);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    public void setOnPhotoListChangeListener(OnPhotoListChangeListener listener) {
        this.listener = listener;
    }

    static class PhotoViewHolder {
        SimpleDraweeView photoView;
        SimpleDraweeView addView;
        ImageView deleteView;
    }

}
