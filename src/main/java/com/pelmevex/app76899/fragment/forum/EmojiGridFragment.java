/*
 * Builds a seven-column grid of emoji images for one tab of one emoji type. The list comes from
 * DisplayRules.getAllByType. When MainTabActivity.EMOJI_TAB_CONTENT is above 1, the whole list is
 * shown. Otherwise the grid shows a 20-item slice picked by tab position, with a delete entry
 * added at the end. The constructor fills the list and stores its inputs as arguments, and
 * onCreateView hands the list and the screen width to ImageAdapter.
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
import android.widget.GridView;

import com.pelmevex.app76899.MainTabActivity;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.d.image.ImageAdapter;
import com.pelmevex.app76899.emoji.model.EmojiEntity;
import com.qianfan.DisplayRules;

import java.util.ArrayList;
import java.util.List;

public class EmojiGridFragment extends Fragment {

    private ImageAdapter adapter;
    private List<EmojiEntity> emojiList;
    private GridView gridView;

    public EmojiGridFragment() {
    }

    /**
     * The list is built at construction, before any view exists. The tab and type are kept as
     * arguments, so a fragment that the system recreates builds it again.
     */
    @SuppressLint("ValidFragment")
    public EmojiGridFragment(int tabPosition, int type) {
        loadEmojis(tabPosition, type);
        Bundle arguments = new Bundle();
        arguments.putInt("tabPosition", tabPosition);
        arguments.putInt("type", type);
        setArguments(arguments);
    }

    private void loadEmojis(int tabPosition, int type) {
        emojiList = new ArrayList<EmojiEntity>();

        if (MainTabActivity.EMOJI_TAB_CONTENT> 1) {
            emojiList = DisplayRules.getAllByType(type);
        } else {
            List<EmojiEntity> entities = DisplayRules.getAllByType(type);
            // Each tab gets a slice of 20. For example, tabPosition 2 with 45 entries gives start
            // 40 and end min(60, 45) = 45, so five emojis plus the delete entry. A start at or
            // past the size adds no emojis, which leaves only the delete entry.
            int start = tabPosition * 20;
            int end = Math.min((tabPosition + 1) * 20, entities.size());
            for (int i = start; i < end; i++) {
                emojiList.add(entities.get(i));
            }
            // The delete entry is added only in the paged branch, and it always comes after the
            // slice.
            emojiList.add(new EmojiEntity(R.mipmap.del_on, 1, "delete:"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // emojiList is null only when the no-argument constructor ran. In that case the stored
        // arguments supply the tab and the type.
        if (emojiList == null) {
            loadEmojis(getArguments().getInt("tabPosition"), getArguments().getInt("type"));
        }
        gridView = new GridView(getActivity());
        gridView.setNumColumns(7);
        adapter = new ImageAdapter(getActivity(), emojiList, getScreenWidth());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        // Replaces the grid's default press highlight with the drawable from R.color.transparent.
        Drawable d = ContextCompat.getDrawable(MyApplication.getInstance(), R.color.transparent);
        gridView.setSelector(d);
        return gridView;
    }

    /**
     * Reads the current display width in pixels through the activity's WindowManager. It needs an
     * attached activity, which is why it is called from onCreateView.
     */
    public int getScreenWidth() {
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        return screenWidth;
    }
}
