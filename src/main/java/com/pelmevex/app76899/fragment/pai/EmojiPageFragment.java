/*
 * Builds one page of the emoji keyboard as a seven-column grid and writes each tap into the
 * publish text field of the host activity. The two-argument constructor fills the page's emoji
 * list from DisplayRules, and onCreateView rebuilds that list from the saved arguments when it is
 * missing. onCreateView then hands the list to ImageAdapter along with the screen width. When
 * MainTabActivity.EMOJI_TAB_CONTENT is at most 1, a page holds a slice of up to 20 emoji plus a
 * trailing delete cell. A tap on that last cell calls EmojiHelper.deleteLastChar instead of
 * inserting.
 */
package com.pelmevex.app76899.fragment.pai;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.pelmevex.app76899.MainTabActivity;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.d.image.ImageAdapter;
import com.pelmevex.app76899.emoji.model.EmojiEntity;
import com.pelmevex.app76899.d.emoji.EmojiHelper;
import com.qianfan.DisplayRules;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情页的 Fragment
 */
public class EmojiPageFragment extends Fragment {
    private GridView gridView;
    private ImageAdapter emojiAdapter;
    private List<EmojiEntity> emojiList;


    public EmojiPageFragment() {
    }

    /**
     * Only this constructor fills emojiList. The page and type are kept as arguments, so a
     * fragment that the system recreates with the empty one builds it again.
     */
    @SuppressLint("ValidFragment")
    public EmojiPageFragment(int page, int type) {
        initPage(page, type);
        Bundle arguments = new Bundle();
        arguments.putInt("page", page);
        arguments.putInt("type", type);
        setArguments(arguments);
    }

    /**
     * When MainTabActivity.EMOJI_TAB_CONTENT is above 1, the whole list for the type replaces the
     * fresh ArrayList and no delete cell is added. Otherwise the page takes indices page*20 up to
     * the smaller of (page+1)*20 and the list size. For example, page 2 of 45 emoji copies indices
     * 40 to 44, then appends the delete cell, giving 6 cells. A page starting past the end copies
     * nothing and holds only the delete cell.
     */
    private void initPage(int page, int type) {
        emojiList = new ArrayList<>();

        if (MainTabActivity.EMOJI_TAB_CONTENT > 1) {
            emojiList = DisplayRules.getAllByType(type);
        } else {
            // 每页取 20 个表情，末尾追加删除键
            List<EmojiEntity> temp = DisplayRules.getAllByType(type);
            int count = Math.min((page + 1) * 20, temp.size());
            for (int j = page * 20; j < count; j++) {
                emojiList.add(temp.get(j));
            }
            emojiList.add(new EmojiEntity(R.mipmap.del_on, 1, "delete:"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (emojiList == null) {
            // Reads the page and type that the two-argument constructor stored as arguments.
            initPage(getArguments().getInt("page"), getArguments().getInt("type"));
        }
        gridView = new GridView(getActivity());
        // With 20 emoji plus the delete cell, a full page is 21 cells, which is exactly three rows
        // of seven.
        gridView.setNumColumns(7);

        //向GridView中添加数据
        emojiAdapter = new ImageAdapter(getActivity(), emojiList, getScreenWidth());
        gridView.setAdapter(emojiAdapter);
        //为每个GridView的item设置监听
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击之后的事件的处理
                EditText editText = (EditText) getActivity().findViewById(R.id.pai_publish_et_input);
                // In paged mode the last cell deletes one character. Every other cell inserts its
                // emoji.
                if (MainTabActivity.EMOJI_TAB_CONTENT > 1 || position + 1 != emojiList.size()) {
                    // The inserted entity is read back from the adapter at the tapped position.
                    EmojiHelper.insertEmoji(editText, (EmojiEntity) parent.getAdapter().getItem(position));
                } else {
                    EmojiHelper.deleteLastChar(editText);
                }
            }
        });
        // A transparent drawable as the selector keeps pressed cells from showing a highlight.
        gridView.setSelector(ContextCompat.getDrawable(MyApplication.getInstance(), R.color.transparent));
        return gridView;
    }

    /**
     * Needs the fragment to be attached, since the width comes from the activity's window manager
     * and its default display.
     */
    public int getScreenWidth() {
        WindowManager windowManager = getActivity().getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }
}
