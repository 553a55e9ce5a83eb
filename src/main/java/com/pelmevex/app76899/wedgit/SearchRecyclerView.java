/*
 * The list always has one more row than results: row 0 is a single EditText reused across binds,
 * and rows 1 to n are the matches. Typing runs search, which filters allContacts by nickname and
 * notifies only the result range. setChatData reruns the current query against new data, while
 * updateSelected and refresh rebind every row with the latest selection. setOriginData,
 * setMultiChoose and setHandler take effect only on the next bind or tap, so calling them after
 * rows are shown needs a refresh.
 */
package com.pelmevex.app76899.wedgit;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.app76899.entity.chat.ChatRecentlyEntity;
import com.pelmevex.app76899.entity.chat.ContactsDetailEntity;
import com.pelmevex.app76899.entity.chat.ResultContactsEntity;
import com.pelmevex.app76899.entity.my.SelectContactsEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact search of the contact picker: a search box, then the contacts whose name holds the typed
 * text. A tap on a contact posts message 3 with it (as a ChatRecentlyEntity) to the owner's
 * handler; scrolling posts 1000 (hide the keyboard). In multi-choice mode each row shows whether
 * it is selected; contacts in originData are already chosen and cannot be tapped.
 */
public class SearchRecyclerView extends RecyclerView {

    /**
     * View types: the search box at position 0, and a contact row at every other position.
     */
    private static final int TYPE_SEARCH = 0;
    private static final int TYPE_CONTACT = 1;

    /**
     * Receives message 3 on a contact tap and message 1000 when the user starts dragging the list;
     * while it is null, both are skipped.
     */
    private Handler handler;
    private boolean multiChoose;
    /**
     * Uids, as strings, of contacts chosen before; their rows are shown checked, disabled and not
     * clickable.
     */
    private List<String> originData = new ArrayList<>();
    /**
     * Uids of the current choice, rebuilt by updateSelected; unlike the originData rows, these
     * rows stay tappable.
     */
    private List<String> selectedUids = new ArrayList<>();
    /**
     * The flattened source list; results holds the contacts that match query, in the same order.
     */
    private List<ContactsDetailEntity> allContacts = new ArrayList<>();
    private List<ContactsDetailEntity> results = new ArrayList<>();
    /**
     * The last search text, kept so setChatData can rerun it on new data; an empty query gives no
     * results.
     */
    private String query = "";

    public SearchRecyclerView(Context context) {
        this(context, null);
    }

    public SearchRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new SearchAdapter());
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only the start of a drag posts, so each gesture sends 1000 once rather than once
                // per frame.
                if (newState == SCROLL_STATE_DRAGGING && handler != null) {
                    handler.sendEmptyMessage(1000);
                }
            }
        });
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setMultiChoose(boolean multiChoose) {
        this.multiChoose = multiChoose;
    }

    public void setOriginData(List<String> originData) {
        // A null argument becomes an empty list, so the contains calls in onBindViewHolder never
        // meet null. The given list is kept by reference, so later changes to it show at the next
        // bind.
        this.originData = originData == null ? new ArrayList<String>() : originData;
    }

    /**
     * The contacts searched through, flattened from the server's letter groups.
     */
    public void setChatData(ResultContactsEntity.DataEntity data) {
        // Cleared first so a repeated call replaces the contacts instead of appending to them; a
        // null data or a null group list adds nothing.
        allContacts.clear();
        if (data != null && data.getList() != null) {
            for (SelectContactsEntity.ContactsEntity group : data.getList()) {
                if (group.getList() != null) {
                    allContacts.addAll(group.getList());
                }
            }
        }
        // Reruns the last query so the results match the new contacts without the user typing
        // again.
        search(query);
    }

    public void updateSelected(List<ChatRecentlyEntity> selected) {
        selectedUids.clear();
        // selected must not be null; each getUid value is stored as is and later compared with the
        // String.valueOf uid built at bind time.
        for (ChatRecentlyEntity entity : selected) {
            selectedUids.add(entity.getUid());
        }
        refresh();
    }

    public void refresh() {
        getAdapter().notifyDataSetChanged();
    }

    private void search(String text) {
        query = text;
        int oldCount = results.size();
        results.clear();
        // An empty query matches nothing rather than everything, so only the search box shows
        // until text is typed.
        if (!TextUtils.isEmpty(text)) {
            for (ContactsDetailEntity contact : allContacts) {
                // A case-sensitive substring match, and a null nickname never matches. E.g. the
                // query "an" keeps "Dan" and "Jane" but not "Anna".
                if (contact.getNickname() != null && contact.getNickname().contains(text)) {
                    results.add(contact);
                }
            }
        }
        // Only the result rows change; the search box (row 0) keeps its focus while typing.
        getAdapter().notifyItemRangeRemoved(1, oldCount);
        // Both ranges start at 1 because row 0 is the search box. E.g. going from 5 matches to 2
        // removes rows 1 to 5, then inserts rows 1 to 2.
        getAdapter().notifyItemRangeInserted(1, results.size());
    }

    private void onContactClick(ContactsDetailEntity contact) {
        // Without a handler the tap is dropped before any entity is built.
        if (handler == null) {
            return;
        }
        // Copies the contact into the ChatRecentlyEntity form the handler receives, with the uid
        // turned into a String.
        ChatRecentlyEntity entity = new ChatRecentlyEntity();
        entity.setUid(String.valueOf(contact.getUid()));
        entity.setUserName(contact.getNickname());
        entity.setUserAvatar(contact.getAvatar());
        // Message.obtain takes a message from the pool; what = 3 marks a picked contact.
        Message message = Message.obtain();
        message.what = 3;
        message.obj = entity;
        handler.sendMessage(message);
    }

    private class SearchAdapter extends Adapter<ViewHolder> {

        /**
         * Kept across onCreateViewHolder calls, so a recreated search row reuses the same EditText
         * with its text and its single TextWatcher.
         */
        private EditText searchEdit;

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? TYPE_SEARCH : TYPE_CONTACT;
        }

        @Override
        public int getItemCount() {
            // The +1 is the search row, so an empty result still shows the box.
            return results.size() + 1;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            if (viewType == TYPE_SEARCH) {
                // The watcher is added only when the EditText is first created, so recreating the
                // holder never adds a second watcher that would run search twice.
                if (searchEdit == null) {
                    searchEdit = new EditText(context);
                    searchEdit.setSingleLine(true);
                    searchEdit.setHint("搜索");
                    searchEdit.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Every edit searches at once on the trimmed text, so leading or
                            // trailing spaces do not change the matches.
                            search(s.toString().trim());
                        }
                    });
                }
                // LayoutParams here is RecyclerView's, because the search row sits directly in
                // this list.
                searchEdit.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                return new ViewHolder(searchEdit) {
                };
            }
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            CheckBox checkBox = new CheckBox(context);
            // The check box is not clickable, so taps reach the row's listener, and the box only
            // shows the state set in onBindViewHolder.
            checkBox.setClickable(false);
            row.addView(checkBox);
            int avatarSize = (int) (40 * context.getResources().getDisplayMetrics().density);
            row.addView(new SimpleDraweeView(context), new LinearLayout.LayoutParams(avatarSize, avatarSize));
            TextView name = new TextView(context);
            name.setPadding(padding, 0, 0, 0);
            row.addView(name);
            return new ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Row 0 is the search box and has nothing to bind.
            if (position == 0) {
                return;
            }
            // position - 1 maps a list row to its place in results, skipping the search row.
            final ContactsDetailEntity contact = results.get(position - 1);
            LinearLayout row = (LinearLayout) holder.itemView;
            // Children are read by index in the order onCreateViewHolder added them: check box,
            // avatar, name.
            CheckBox checkBox = (CheckBox) row.getChildAt(0);
            SimpleDraweeView avatar = (SimpleDraweeView) row.getChildAt(1);
            TextView name = (TextView) row.getChildAt(2);
            String uid = String.valueOf(contact.getUid());
            // Both uid lists hold strings, so the contact's uid is turned into one before the
            // lookup.
            boolean chosenBefore = originData.contains(uid);
            checkBox.setVisibility(multiChoose ? View.VISIBLE : View.GONE);
            // A contact chosen before shows as checked even when it is not in the current
            // selection.
            checkBox.setChecked(chosenBefore || selectedUids.contains(uid));
            // Appending "" turns a null avatar into the text "null" instead of passing null to
            // Uri.parse.
            avatar.setImageURI(Uri.parse(contact.getAvatar() + ""));
            name.setText(contact.getNickname());
            row.setEnabled(!chosenBefore);
            // The listener is set or cleared on every bind because rows are recycled; a row reused
            // for a disabled contact must drop its old listener.
            row.setOnClickListener(chosenBefore ? null : new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onContactClick(contact);
                }
            });
        }
    }
}
