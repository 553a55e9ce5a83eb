/*
 * Splits the default emoji set into pages of 20 and builds a seven-column grid for each page when
 * it is needed. Each page gets its own copy of its slice plus a delete entry. Tapping a cell
 * inserts that emoji into the bound EditText through EmojiHelper, and tapping the last cell
 * deletes before the cursor. Grids are added to and removed from the container directly, and each
 * grid also serves as its own page key.
 */
package com.pelmevex.app76899.wedgit;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.d.emoji.EmojiHelper;
import com.pelmevex.app76899.d.image.ImageAdapter;
import com.pelmevex.app76899.emoji.model.EmojiEntity;
import com.qianfan.DisplayRules;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoji panel pages for one text input: 20 emojis of the default set per page, in seven columns,
 * with a delete key last. A tap inserts the emoji into the input, the delete key removes the
 * emoji or character before the cursor. The pages are plain grids, so the fragment manager the
 * owner passes is not needed for them.
 */
public class EmojiPagerAdapter extends PagerAdapter {

    private static final int PAGE_SIZE = 20;

    private EditText editText;
    private List<EmojiEntity> emojis;

    public EmojiPagerAdapter(FragmentManager fragmentManager, EditText editText) {
        this.editText = editText;
        // Fetched once here; getCount and every page read this same list.
        this.emojis = DisplayRules.getAllByType(0);
    }

    @Override
    public int getCount() {
        // Rounds up: 45 emojis give (45 + 19) / 20 = 3 pages, the last holding 5.
        return (emojis.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Copying the slice lets the delete entry be added without touching the shared list.
        final List<EmojiEntity> page = new ArrayList<>(emojis.subList(position * PAGE_SIZE,
                Math.min((position + 1) * PAGE_SIZE, emojis.size())));
        page.add(new EmojiEntity(R.mipmap.del_on, 1, "delete:"));
        NoScrollGridView gridView = new NoScrollGridView(container.getContext());
        gridView.setNumColumns(7);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setAdapter(new ImageAdapter(container.getContext(), page,
                container.getResources().getDisplayMetrics().widthPixels));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The delete entry is always last on its page, so only the final cell deletes; on
                // a full page that is the 21st cell.
                if (position + 1 != page.size()) {
                    EmojiHelper.insertEmoji(editText, page.get(position));
                } else {
                    EmojiHelper.deleteEmoji(editText);
                }
            }
        });
        container.addView(gridView);
        return gridView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
