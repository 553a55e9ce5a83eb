/*
 * Supplies two pager pages, the latest-dynamic fragment at 0 and the friend-dynamic fragment at 1,
 * titled from the list passed in. It keeps a reference to each fragment, set in getItem when first
 * created and overwritten in instantiateItem with whatever the FragmentManager returns, so
 * isPageReady, refreshPage and releasePage act on the attached instances.
 */
package com.pelmevex.app76899.fragment.pai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.pelmevex.app76899.fragment.pai.PaiFriendDynamicFragment;
import com.pelmevex.app76899.fragment.pai.PaiLastedDynamicFragment;

import java.util.List;

public class PaiTabPagerAdapter extends FragmentPagerAdapter
{

	private List<String> titles;
	PaiLastedDynamicFragment lastedFragment;
	PaiFriendDynamicFragment friendFragment;

	public PaiTabPagerAdapter(FragmentManager fm,List<String> titles)
	{
		super(fm);
		this.titles = titles;
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		return titles.get(position);
	}

	@Override
	public Fragment getItem(int position)
	{
		switch(position)
		{
			case 0:
				if(lastedFragment == null){
					lastedFragment = new PaiLastedDynamicFragment();
				}
				return lastedFragment;
			case 1:
				if(friendFragment == null){
					friendFragment = new PaiFriendDynamicFragment();
				}
				return friendFragment;
			default:
				// Positions other than 0 and 1 get null; getCount keeps the pager to those two.
				return null;
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		// The superclass may return an existing fragment instead of calling getItem, so the fields
		// are reassigned here.
		Object item = super.instantiateItem(container, position);
		if(item instanceof PaiLastedDynamicFragment){
			lastedFragment = (PaiLastedDynamicFragment) item;
		}else if(item instanceof PaiFriendDynamicFragment){
			friendFragment = (PaiFriendDynamicFragment) item;
		}
		return item;
	}

	@Override
	public int getCount()
	{
		return 2;
	}


	/**
	 * Unknown positions and not-yet-created fragments count as ready; otherwise the page's
	 * canScrollUp decides.
	 */
	public boolean isPageReady(int position){
		boolean isReady = true;
		switch (position){
			case 0:
				if(lastedFragment!=null){
					isReady = lastedFragment.canScrollUp();
				}
				break;
			case 1:
				if(friendFragment != null){
					isReady = friendFragment.canScrollUp();
				}
				break;
			default:
				isReady = true;
				break;
		}
		return isReady;
	}

	public void refreshPage(int position){
		try{
			// Returns early while lastedFragment is null, even for position 1; any position other
			// than 0 reaches friendFragment.
			if(lastedFragment == null){
				return;
			}
			if (position == 0){
				if(lastedFragment!=null){
					lastedFragment.onVisible();
				}
			}else {
				if(friendFragment!=null){
					friendFragment.onVisible();
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}

	}

	public void releasePage(int position){
		try{
			// Same guard and routing as refreshPage, calling onInvisible instead.
			if(lastedFragment == null){
				return;
			}
			if (position == 0){
				if(lastedFragment!=null){
					lastedFragment.onInvisible();
				}
			}else {
				if(friendFragment!=null){
					friendFragment.onInvisible();
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}

	}

}
