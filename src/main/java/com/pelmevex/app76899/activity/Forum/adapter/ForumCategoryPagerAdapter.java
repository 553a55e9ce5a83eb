/*
 * Pager adapter that makes one EmojiPickerFragment per page, passing it the page index and 0. The
 * number of pages comes from how many type-0 entries DisplayRules returns, at 20 per page.
 */
package com.pelmevex.app76899.activity.Forum.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelmevex.app76899.fragment.forum.EmojiPickerFragment;
import com.qianfan.DisplayRules;

public class ForumCategoryPagerAdapter extends FragmentPagerAdapter {


    /**
     * 内容适配器构造函数
     */
    public ForumCategoryPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    public EmojiPickerFragment createFragment(int position) {
        return new EmojiPickerFragment(position, 0);
    }

    @Override
    public int getCount() {
        // This rounds up: 45 entries give (44+20)/20 = 3 pages, 20 give 1, and none give 0.
        int ceil;
        // 每页20个，向上取整
        ceil = (DisplayRules.getAllByType(0).size()-1+ 20)/ 20;
        return ceil;
    }

}
