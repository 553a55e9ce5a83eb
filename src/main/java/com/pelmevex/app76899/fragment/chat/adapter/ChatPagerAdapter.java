/*
 * Serves two chat pages, contacts at position 0 and conversation history at any other position,
 * and keeps references to both fragments so callers can refresh a page or check readiness. Refresh
 * calls do nothing, and isContactsReady returns false, until getItem has first created the
 * fragments.
 */
package com.pelmevex.app76899.fragment.chat.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelmevex.app76899.fragment.chat.ChatAllHistoryFragment;
import com.pelmevex.app76899.fragment.chat.ChatContactsFragment;

public class ChatPagerAdapter extends FragmentPagerAdapter {
	private String[] titles;
	private ChatAllHistoryFragment allHistoryFragment;
	private ChatContactsFragment contactsFragment;
	public ChatPagerAdapter(FragmentManager fm, String[] titles) {
		super(fm);
		this.titles=titles;

	}

	@Override
	public CharSequence getPageTitle(int position) {
		// titles needs at least two entries, one for each page that getCount reports.
		return titles[position];
	}

	@Override
	public Fragment getItem(int position) {
		// Both fragments are built on the first call, whatever position is asked for, and the same
		// instances are returned afterwards.
		if(allHistoryFragment ==null){
			allHistoryFragment =new ChatAllHistoryFragment();
		}
		if(contactsFragment==null){
			contactsFragment=new ChatContactsFragment();
		}
		if(position==0){
			return contactsFragment;
		}else {
			return allHistoryFragment;
		}
	}

	public void refreshHistory () {
		if(allHistoryFragment !=null){
			allHistoryFragment.refreshConversations();
		}
	}
	public void refreshPage (int position) {
		// the pages of getItem: contacts at 0, conversations at 1
		if(position==0){
			if(contactsFragment!=null){
				contactsFragment.refresh();
			}
		}else if(allHistoryFragment !=null){
			allHistoryFragment.refresh();
		}
	}
	public void refreshContacts () {
		if(contactsFragment !=null)
			contactsFragment.refreshContacts();
	}

	public boolean isContactsReady() {
		return contactsFragment != null && contactsFragment.isReady();
	}



	@Override
	public int getCount() {
		return 2;
	}
}
