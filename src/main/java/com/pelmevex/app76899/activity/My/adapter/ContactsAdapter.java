/*
 * Builds a sectioned contact list in which position 0 is always a search bar and every later
 * position maps to rows, a flat list that rebuildRows expands from the grouped contacts as one
 * letter header row followed by that group's contact rows. setContacts loads data by rebuilding
 * rows, letterPositions and sectionLetters together before notifying the view, so all three
 * describe the same list. getPositionForSection uses letterPositions to jump from an index bar
 * letter to its header row, and taps are passed out through the search and contact listener
 * interfaces.
 */
package com.pelmevex.app76899.activity.My.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.chat.ContactsDetailEntity;
import com.pelmevex.app76899.entity.chat.AllContactsEntity;
import com.pelmevex.app76899.entity.my.SelectContactsEntity;
import com.pelmevex.app76899.util.ImageLoader;
import com.pelmevex.app76899.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录适配器 首头部是搜索框类型
 */

public class ContactsAdapter extends BaseAdapter implements SectionIndexer {

    private List<SelectContactsEntity.ContactsEntity> selectedContacts = new ArrayList<SelectContactsEntity.ContactsEntity>(); // 所有联系人分组
    private LayoutInflater inflater;
    private List<AllContactsEntity> rows = new ArrayList<AllContactsEntity>(); // 除首头部外的所有联系人
    /**
     * Values are adapter positions of header rows, one more than their index in rows because of
     * the search bar; "↑" maps to 0.
     */
    private Map<String, Integer> letterPositions = new HashMap<String, Integer>(); // 字母对应的位置的索引
    /**
     * Returned by getSections as the index bar labels; rebuildRows may overwrite the final slot,
     * so the contents can change between loads.
     */
    private String[] sections = new String[]{"↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z","~"};
    private List<String> sectionLetters = new ArrayList<String>(); // 需要显示的字母的汇总

    public ContactsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // With no contacts loaded the count is 1, so the search bar is still shown.
        int count = 0;
        if (selectedContacts != null) {
            if (selectedContacts.size() >= 0) {
                count += rows.size();
            }
        }
        count++; // 首部就一个搜索栏
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (position == 0) { // 首部
            view = inflater.inflate(R.layout.item_contacts_top, parent, false);
            LinearLayout searchBar = (LinearLayout) view.findViewById(R.id.rl_searchbar);
            searchBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (searchClickListener != null) {
                        searchClickListener.OnClick();
                    }
                }
            });
        } else {
            // Positions are shifted by one for the search bar, so adapter position 1 reads
            // rows[0].
            final AllContactsEntity entry = rows.get(position - 1);
            // A row with a letter is a section header; any other row is a contact and must carry a
            // ContactsDetailEntity, which the lines below read directly.
            if (!StringUtils.isEmpty(entry.getLetter())) {
                view = inflater.inflate(R.layout.item_contacts_letter, parent, false);
                TextView textLetter = (TextView) view.findViewById(R.id.tv_letter);
                textLetter.setText("" + entry.getLetter());
            } else {
                view = inflater.inflate(R.layout.item_contacts_detail, parent, false);
                SimpleDraweeView face = (SimpleDraweeView) view.findViewById(R.id.sdv_face);
                TextView textTip = (TextView) view.findViewById(R.id.tv_name);
                View dividerShort = view.findViewById(R.id.divider_short);
                View dividerLong = view.findViewById(R.id.divider_long);
                // rows.get(position) is the row after this one. The last row, or a contact
                // followed by a letter header, gets the long divider; a contact followed by
                // another contact gets the short one. Example: group A with two contacts fills
                // rows 0..2; the contact at position 2 sees rows[2], a contact, so short; the one
                // at position 3 sees rows.size() == 3, so long.
                if(rows.size() <= position){
                    dividerLong.setVisibility(View.VISIBLE);
                    dividerShort.setVisibility(View.GONE);
                }else if(rows.get(position).getContactsDetailEntity()!= null){
                    dividerLong.setVisibility(View.GONE);
                    dividerShort.setVisibility(View.VISIBLE);
                }else{
                    dividerLong.setVisibility(View.VISIBLE);
                    dividerShort.setVisibility(View.GONE);
                }

                ImageLoader.display(face, Uri.parse(entry.getContactsDetailEntity().getAvatar()));
                textTip.setText(entry.getContactsDetailEntity().getNickname());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contactClickListener.onContactClick(entry.getContactsDetailEntity());
                    }
                });
            }
        }
        return view;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Walks back to the nearest earlier letter that has a header, so a letter with no contacts
        // lands on the previous group. Example: with only A and D groups, index 3 ("C") falls back
        // to index 1 and returns A's header position 1. After a rebuild index 0 always matches
        // "↑", so returning 0 below happens only before any data is loaded.
        while (sectionIndex >= 0) { // 上溯找到前面一个字母
            if (sectionLetters.contains(sections[sectionIndex])) {
                return letterPositions.get(sections[sectionIndex]);
            }
            sectionIndex--;
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    public void setContacts(List<SelectContactsEntity.ContactsEntity> contacts) {
        if (selectedContacts != null) {
            selectedContacts.clear();
        }
        // Rows are rebuilt before notifyDataSetChanged so getCount and getView already see the new
        // list.
        selectedContacts.addAll(contacts);
        rebuildRows();
        notifyDataSetChanged();
    }

    /**
     * 每次添加数据时重建当前列表
     */
    private void rebuildRows() {
        sectionLetters.clear(); // 清空之前记录的字母
        sectionLetters.clear();
        letterPositions.clear(); // 清空之前记录的字母位置
        rows.clear(); // 清空之前显示的字母和用户信息

        // Starts at 0 for the search bar and is incremented before each letter is recorded, so a
        // letter's stored value is its header's adapter position.
        int position = 0;
        sectionLetters.add(sections[0]);
        letterPositions.put(sections[0], 0);
        List<String> tempSections = Arrays.asList(sections);
        for (int i = 0; i < selectedContacts.size(); i++) {
            String letter = selectedContacts.get(i).getLetter();
            // Only for the last group: if its letter is not one of the index labels, it replaces
            // the final label so the index bar can reach that group.
            if(i == (selectedContacts.size() -1 ) && !tempSections.contains(letter)){
                sections[sections.length -1] = letter;
            }
            AllContactsEntity letterEntry = new AllContactsEntity();
            letterEntry.setLetter(letter);
            rows.add(letterEntry);
            position++;

            // A repeated letter overwrites the earlier entry, so the index bar jumps to the later
            // group with that letter.
            letterPositions.put(letter, position); // 记录字母对应位置
            sectionLetters.add(letter); // 记录字母
            for (int j = 0; j < selectedContacts.get(i).getList().size(); j++) {
                AllContactsEntity entry = new AllContactsEntity();
                entry.setContactsDetailEntity(selectedContacts.get(i).getList().get(j));
                rows.add(entry);
                position++;
            }
        }
    }

    /**
     * 顶部搜索栏点击事件
     */
    public static interface SearchClickListener {
        void OnClick();
    }

    SearchClickListener searchClickListener;

    public void setSearchClickListener(SearchClickListener searchClickListener) {
        this.searchClickListener = searchClickListener;
    }

    ContactClickListener contactClickListener;

    /**
     * 联系人点击事件接口
     */
    public static interface ContactClickListener {
        void onContactClick(ContactsDetailEntity entry);
    }

    public void setContactClickListener(ContactClickListener contactClickListener) {
        this.contactClickListener = contactClickListener;
    }

    public List<AllContactsEntity> getRows() {
        return rows;
    }
}
