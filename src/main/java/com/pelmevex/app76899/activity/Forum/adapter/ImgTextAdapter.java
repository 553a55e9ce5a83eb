/*
 * Holds the editor rows of a post, each an AddImgTextEntity with its typed text and picture list,
 * and keeps those entities in step with what the user types and picks. Binding a row refills its
 * text box, makes sure the picture list ends with the "add" tile when there is room, and rebuilds
 * the picture strip from scratch. Before PhotoActivity opens, the "add" tile copies the row's
 * pictures into the shared MyApplication selection. When the result comes back, the caller
 * replaces the row's pictures and calls refreshImages. focusedPosition, set by focus changes,
 * tells insertAtUser which row receives an @ mention.
 */
package com.pelmevex.app76899.activity.Forum.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.photo.PhotoActivity;
import com.pelmevex.app76899.entity.forum.AddImgTextEntity;
import com.pelmevex.app76899.entity.forum.ForumQiNiuKeyEntity;
import com.pelmevex.app76899.event.ForumPostState;
import com.pelmevex.app76899.util.AppConfig;
import com.pelmevex.app76899.util.ImageLoader2;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.wedgit.PasteEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Editor of a thread (type 1) or a reply (type 2): each row is a text input followed by its
 * pictures and an "add" tile. The "add" tile is kept as the last entry of the row's image list
 * (url "add") while the row has room; tapping it opens PhotoActivity for request 519, which
 * returns the row as BACK_POSITION. Focus changes are posted as "type_focus" ForumPostStates.
 */
public class ImgTextAdapter extends RecyclerView.Adapter<ImgTextAdapter.ImgTextViewHolder> {

    /**
     * Url marker of the placeholder entry that stands for the "add" tile in a row's image list;
     * bindImages and openPicker tell it apart from real pictures by this value.
     */
    private static final String ADD = "add";
    private static final int REQUEST_CODE_PHOTO = 519;
    /**
     * Sent to the handler before the picker opens; the handler's owner acts on it.
     */
    private static final int MSG_HIDE_KEYBROAD = 102;

    private Activity activity;
    private List<AddImgTextEntity> items;
    private int type;
    private Handler handler;
    /**
     * While true, every bind of row 0 requests focus and posts a TYPE_FIRST_ITEM event; set
     * through setFirstItemFocus.
     */
    private boolean firstItemFocus;
    /**
     * Adapter position of the row whose text box last gained focus; it starts at the first row and
     * is not cleared when focus is lost.
     */
    private int focusedPosition = 0;

    public ImgTextAdapter(Activity activity, List<AddImgTextEntity> items, int type, Handler handler) {
        this.activity = activity;
        this.items = items;
        this.type = type;
        this.handler = handler;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ImgTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImgTextViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_img_text, parent, false));
    }

    @Override
    public void onBindViewHolder(final ImgTextViewHolder holder, int position) {
        final AddImgTextEntity entity = items.get(position);
        // holder.entity must be set before the setText below. The holder's TextWatcher fires on
        // setText and writes into holder.entity, so a stale entity from a recycled row would
        // otherwise receive this row's text.
        holder.entity = entity;
        holder.contentView.setHint(StringUtils.isEmpty(entity.getHintName()) ? "" : entity.getHintName());
        holder.contentView.setText(entity.getInputContent() == null ? "" : entity.getInputContent());
        holder.contentView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // getAdapterPosition is read when focus changes, so it stays correct even if
                    // rows were inserted after binding.
                    focusedPosition = holder.getAdapterPosition();
                }
                ForumPostState state = new ForumPostState();
                state.setType("type_focus");
                state.setFocus(hasFocus);
                state.setContainer(v);
                // The row's position travels in the event's max-count field, and listeners read it
                // from there.
                state.setMaxCount(holder.getAdapterPosition());
                MyApplication.getBus().post(state);
            }
        });
        // This runs on every bind of row 0 while the flag stays true, so any rebind requests focus
        // again.
        if (position == 0 && firstItemFocus) {
            holder.contentView.requestFocus();
            ForumPostState state = new ForumPostState();
            state.setType("TYPE_FIRST_ITEM");
            state.setContainer(holder.contentView);
            MyApplication.getBus().post(state);
        }
        // The tile is added before the strip is built, so a row with room always shows it.
        ensureAddTile(entity);
        bindImages(holder, entity);
    }

    private void bindImages(final ImgTextViewHolder holder, final AddImgTextEntity entity) {
        // Views are removed first because a recycled holder still holds the previous row's
        // pictures.
        holder.imagesLayout.removeAllViews();
        int size = ResourceUtil.dp2px(activity, 80);
        for (ForumQiNiuKeyEntity image : entity.getImagePath()) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = ResourceUtil.dp2px(activity, 6);
            if (ADD.equals(image.getUrl())) {
                ImageView addView = new ImageView(activity);
                addView.setImageResource(R.mipmap.icon_add_photo);
                addView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                addView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Position and cursor are read at tap time, so the picker gets the current
                        // row and caret.
                        openPicker(holder.getAdapterPosition(), holder.contentView.getSelectionStart());
                    }
                });
                holder.imagesLayout.addView(addView, params);
            } else {
                SimpleDraweeView imageView = new SimpleDraweeView(activity);
                String url = image.getUrl();
                ImageLoader2.loadResizedImage(imageView, url.startsWith("/") ? "file://" + url : url, 200, 200);
                holder.imagesLayout.addView(imageView, params);
            }
        }
    }

    /**
     * The picker starts with the row's pictures selected; its answer replaces the row's pictures.
     */
    private void openPicker(int position, int cursorIndex) {
        // The keyboard-hide message goes to the handler before the activity is started.
        handler.sendEmptyMessage(MSG_HIDE_KEYBROAD);
        // The shared selection is cleared so pictures chosen for another row do not carry over;
        // the add tile is skipped because it is not a picture.
        MyApplication.getmSeletedImg().clear();
        for (ForumQiNiuKeyEntity image : items.get(position).getImagePath()) {
            if (!ADD.equals(image.getUrl())) {
                MyApplication.getmSeletedImg().add(image.getUrl());
            }
        }
        Intent intent = new Intent(activity, PhotoActivity.class);
        // PHOTO_NUM is the same cap that ensureAddTile uses, so picker and strip agree on the
        // limit.
        intent.putExtra("PHOTO_NUM", getMaxCount());
        intent.putExtra("position", position);
        intent.putExtra("CURSOR_INDEX", cursorIndex);
        activity.startActivityForResult(intent, REQUEST_CODE_PHOTO);
    }

    private int getMaxCount() {
        // Type 1 uses the configured maximum image count; any other type uses the maximum select
        // count.
        return type == 1 ? AppConfig.getInstance().getMaxImageCount() : AppConfig.getInstance().getMaxSelectCount();
    }

    /**
     * Appends the "add" tile when the row has room and does not end with one.
     */
    private void ensureAddTile(AddImgTextEntity entity) {
        List<ForumQiNiuKeyEntity> images = entity.getImagePath();
        int count = images.size();
        // Only the last entry is checked, so the tile is expected at the end. Example with a cap
        // of 3: [a, b] becomes [a, b, add], while [a, b, c] and [a, add] stay as they are.
        boolean endsWithAdd = count > 0 && ADD.equals(images.get(count - 1).getUrl());
        int pictures = endsWithAdd ? count - 1 : count;
        // A row that already holds the cap gets no tile, which is how the strip drops the add tile
        // once it is full.
        if (!endsWithAdd && pictures < getMaxCount()) {
            ForumQiNiuKeyEntity add = new ForumQiNiuKeyEntity();
            add.setUrl(ADD);
            images.add(add);
        }
    }

    public void addItem(AddImgTextEntity entity) {
        items.add(entity);
        // Only the new last row is announced, so existing rows keep their state.
        notifyItemInserted(items.size() - 1);
    }

    /**
     * Rebinds a row whose pictures were replaced, restoring its "add" tile.
     */
    public void refreshImages(int position) {
        // Positions outside the list are ignored.
        if (position >= 0 && position < items.size()) {
            ensureAddTile(items.get(position));
            notifyItemChanged(position);
        }
    }

    public void setFirstItemFocus(boolean focus) {
        this.firstItemFocus = focus;
        // Rebinds row 0 so the new flag takes effect; turning it off stops further requests but
        // does not clear focus.
        notifyItemChanged(0);
    }

    /**
     * Inserts "@nickname " at the cursor of the focused row and remembers the user's id there. An
     * empty nickname inserts nothing.
     */
    public void insertAtUser(String nickname, int uid, int cursor) {
        if (StringUtils.isEmpty(nickname) || focusedPosition < 0 || focusedPosition >= items.size()) {
            return;
        }
        AddImgTextEntity entity = items.get(focusedPosition);
        String content = entity.getInputContent() == null ? "" : entity.getInputContent();
        // The cursor is clamped into the text: text "hi" with cursor 5 gives index 2 and "hi@bob
        // ", and a negative cursor inserts at the start.
        int index = Math.max(0, Math.min(cursor, content.length()));
        content = content.substring(0, index) + "@" + nickname + " " + content.substring(index);
        entity.setInputContent(content);
        // Input and at-content are kept identical, as the TextWatcher also does.
        entity.setAtContent(content);
        if (entity.getAtUidsInt() == null) {
            entity.setAtUidsInt(new ArrayList<Integer>());
        }
        if (entity.getAtUids() == null) {
            entity.setAtUids(new ArrayList<String>());
        }
        // Both uid lists get the same id, so they stay parallel; mentioning someone again adds the
        // id again.
        entity.getAtUidsInt().add(uid);
        entity.getAtUids().add(String.valueOf(uid));
    }

    class ImgTextViewHolder extends RecyclerView.ViewHolder {
        PasteEditText contentView;
        LinearLayout imagesLayout;
        /**
         * Entity currently bound to this holder; the TextWatcher writes into it.
         */
        AddImgTextEntity entity;

        ImgTextViewHolder(View itemView) {
            super(itemView);
            contentView = (PasteEditText) itemView.findViewById(R.id.et_content);
            imagesLayout = (LinearLayout) itemView.findViewById(R.id.ll_images);
            // The watcher is added once per holder, not per bind, so listeners never stack; it
            // writes into whichever entity the holder is bound to.
            contentView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // entity is null only before the first bind.
                    if (entity != null) {
                        entity.setInputContent(s.toString());
                        entity.setAtContent(s.toString());
                    }
                }
            });
        }
    }
}
