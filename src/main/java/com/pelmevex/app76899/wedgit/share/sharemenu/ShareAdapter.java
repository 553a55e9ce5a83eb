/*
 * Drives the share row. setShareData stores what to share and refreshes the row, which shows its
 * cells only once that data is set. A click on a cell builds a send intent in share: it goes to
 * the cell's package when isInstalled finds that package, and to the chooser otherwise. The click
 * then posts 999 on the dialog's handler unless keepOpen is set. A poster is shared through the
 * media store, with plain text of the title and link as the fallback.
 */
package com.pelmevex.app76899.wedgit.share.sharemenu;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.webview.ShareEntity;

/**
 * Share row of ShareDialog: one cell per platform. A tap hands the title and link (or the poster
 * image, when there is one) to the platform's app through the system share intent, or to the
 * system chooser when that app is missing, then asks the dialog to close (code 999) unless it is
 * to stay open.
 */
public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ItemViewHolder> {

    /**
     * NAMES and PACKAGES are parallel, so cell i shows NAMES[i] and sends to PACKAGES[i]. The
     * first two cells share one package and so open the same app.
     */
    private static final String[] NAMES = {"微信", "朋友圈", "QQ", "QQ空间", "微博"};
    private static final String[] PACKAGES = {"com.tencent.mm", "com.tencent.mm", "com.tencent.mobileqq",
            "com.qzone", "com.sina.weibo"};

    private Context context;
    private Handler handler;
    private LayoutInflater inflater;
    private ShareEntity shareEntity;
    private Bitmap poster;
    private boolean compress;
    /**
     * All four values are read at click time, so each setShareData call changes what the next tap
     * sends.
     */
    private boolean keepOpen;

    public ShareAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * What the next tap shares. compress halves the poster before it is shared; keepOpen leaves
     * the dialog open after sharing.
     */
    public void setShareData(ShareEntity shareEntity, Bitmap poster, boolean compress, boolean keepOpen) {
        this.shareEntity = shareEntity;
        this.poster = poster;
        this.compress = compress;
        this.keepOpen = keepOpen;
        // Refreshes the row, which stays empty while shareEntity is null.
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(inflater.inflate(R.layout.item_share_dialog_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        holder.title.setText(NAMES[position]);
        // The badge is hidden in every cell.
        holder.newBadge.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(PACKAGES[position]);
                if (!keepOpen) {
                    // Posted only after share has started the target activity.
                    handler.sendEmptyMessage(999);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero cells until setShareData supplies an entity, so no click can reach share with a
        // null shareEntity.
        return shareEntity == null ? 0 : NAMES.length;
    }

    private void share(String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        String uri = null;
        if (poster != null) {
            // Halving uses integer division, so a 1081x1920 poster becomes 540x960; the poster
            // field itself is never changed.
            Bitmap image = compress
                    ? Bitmap.createScaledBitmap(poster, poster.getWidth() / 2, poster.getHeight() / 2, true)
                    : poster;
            // The image is written to the media store, with the title and content as its name and
            // description. The returned content URI string is what the receiving app reads, and it
            // is null when saving fails.
            uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), image,
                    shareEntity.getTitle(), shareEntity.getContent());
        }
        // Text is used when there is no poster or when the media store returned no URI.
        if (uri != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
        } else {
            intent.setType("text/plain");
            // A title gets one space before the link, so title "A" and link L give "A L"; an empty
            // or null title leaves only the link.
            String text = TextUtils.isEmpty(shareEntity.getTitle()) ? "" : shareEntity.getTitle() + " ";
            intent.putExtra(Intent.EXTRA_SUBJECT, shareEntity.getTitle());
            intent.putExtra(Intent.EXTRA_TEXT, text + shareEntity.getLink());
        }
        // The context may not be an activity, and starting an activity from any other context
        // requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When the app is present, the intent goes straight to it; otherwise the chooser lists
        // every app that accepts it.
        if (isInstalled(packageName)) {
            intent.setPackage(packageName);
            context.startActivity(intent);
        } else {
            // The chooser is a separate intent, so it needs the flag again; a null title gives the
            // system's default heading.
            context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private boolean isInstalled(String packageName) {
        try {
            // Flag 0 asks for no extra details; all that matters is whether the lookup throws.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Holds the two views of item_share_dialog_detail, found once per cell so binding does not
     * search for them again.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView newBadge;

        ItemViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.text_title);
            newBadge = (ImageView) itemView.findViewById(R.id.imv_new);
        }
    }
}
