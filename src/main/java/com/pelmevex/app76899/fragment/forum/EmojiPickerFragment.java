/*
 * Builds a seven-column emoji grid for one tab of one type and reports each tap on the application
 * bus. The list comes from DisplayRules.getAllByType. When MainTabActivity.EMOJI_TAB_CONTENT is
 * above 1, the whole list is used. Otherwise the grid uses a 20-item slice picked by tab position,
 * with a delete entry added at the end. onCreateView rebuilds the list from the stored arguments
 * when needed, wraps it in ImageAdapter with the screen width, and on each tap posts a
 * ForumPostState carrying the list and the tapped position.
 */
package com.pelmevex.app76899.fragment.forum;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.pelmevex.app76899.MainTabActivity;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.d.image.ImageAdapter;
import com.pelmevex.app76899.emoji.model.EmojiEntity;
import com.pelmevex.app76899.event.ForumPostState;
import com.pelmevex.app76899.wedgit.NoScrollGridView;
import com.qianfan.DisplayRules;

import java.util.ArrayList;
import java.util.List;

public class EmojiPickerFragment extends Fragment {

    private ImageAdapter adapter;
    private List<EmojiEntity> emojiList;
    private NoScrollGridView gridView;

    public EmojiPickerFragment() {
    }

    /**
     * The tab and type are kept as arguments, so a fragment that the system recreates builds its
     * list again.
     */
    @SuppressLint("ValidFragment")
    public EmojiPickerFragment(int tabPosition, int type) {
        loadEmojis(tabPosition, type);
        Bundle arguments = new Bundle();
        arguments.putInt("tabPosition", tabPosition);
        arguments.putInt("type", type);
        setArguments(arguments);
    }

    private void loadEmojis(int tabPosition, int type) {
        emojiList = new ArrayList<EmojiEntity>();

        if (MainTabActivity.EMOJI_TAB_CONTENT > 1) {
            emojiList = DisplayRules.getAllByType(type);
        } else {
            List<EmojiEntity> entities = DisplayRules.getAllByType(type);
            // Each tab gets a slice of 20. For example, tabPosition 1 with 30 entries gives start
            // 20 and end min(40, 30) = 30, so ten emojis plus the delete entry. A tab past the end
            // of the list gets only the delete entry.
            int start = tabPosition * 20;
            int end = Math.min((tabPosition + 1) * 20, entities.size());
            for (int i = start; i < end; i++) {
                emojiList.add(entities.get(i));
            }
            emojiList.add(new EmojiEntity(R.mipmap.del_on, 1, "delete:"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // emojiList is null only after the no-argument constructor, as happens when the system
        // recreates the fragment. The arguments then supply the tab and the type.
        if (emojiList == null) {
            loadEmojis(getArguments().getInt("tabPosition"), getArguments().getInt("type"));
        }
        gridView = new NoScrollGridView(getActivity());
        gridView.setNumColumns(7);
        adapter = new ImageAdapter(getActivity(), emojiList, getScreenWidth());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap posts a ForumPostState tagged with the summary "type_emoji". The
                // container is the grid, the options are the whole shown list, and the tapped
                // position travels in maxCount. The tapped entry is therefore
                // emojiList.get(position), and in paged mode the last position is the delete
                // entry.
                ForumPostState forumPostState = new ForumPostState();
                forumPostState.setSummary("type_emoji");
                forumPostState.setContainer(parent);
                forumPostState.setOptions(emojiList);
                forumPostState.setMaxCount(position);
                MyApplication.getBus().post(forumPostState);
            }
        });
        // Replaces the grid's default press highlight with the drawable from R.color.transparent.
        Drawable d = ContextCompat.getDrawable(MyApplication.getInstance(), R.color.transparent);
        gridView.setSelector(d);
        return gridView;
    }

    /**
     * Reads the display width in pixels from the attached activity, so it can only be used while
     * getActivity() is non-null, as in onCreateView.
     */
    public int getScreenWidth() {
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        return screenWidth;
    }
}
