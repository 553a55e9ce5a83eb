/*
 * A stateless switch maps a tab type to a new fragment and puts the tab's localized name under one
 * shared argument key before returning it. Home and chat are built with their constructors plus
 * setArguments. Forum, pai and discovery are built through their newInstance methods, which
 * receive the whole bundle. Every call returns a new instance.
 */
package com.pelmevex.app76899.wedgit;

import android.content.Context;
import android.os.Bundle;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.BaseFragment;
import com.pelmevex.app76899.fragment.ChatFragment;
import com.pelmevex.app76899.fragment.HomeFragment;
import com.pelmevex.app76899.fragment.PaiCustomFragment;
import com.pelmevex.app76899.fragment.discover.DiscoveryFragment;
import com.pelmevex.app76899.fragment.forum.ForumFragment;

/**
 * Builds the root fragment of each bottom tab of MainTabActivity from the tab type codes in
 * R.array.tab_arrays: 1 home, 2 forum, 3 pai, 4 chat, 5 discovery. Each gets its tab's name as the
 * "top_tab_name" argument, which it shows as its title when it is not the first tab.
 */
public class TabFragmentFactory {

    /**
     * True when the "my" page is a tab of its own; false (as here) while it is MainTabActivity's
     * left drawer, which the tab pages open from their avatar icon.
     */
    public static boolean isDiscoverTabClicked = false;

    /**
     * Returns the fragment for a tab type, or null for a type without one (0, an icon-only slot).
     * index, the tab's slot in the bottom bar, is not needed to build it.
     */
    public static BaseFragment createTabFragment(Context context, int type, int index) {
        // A new bundle per call; only the branch taken fills it, and the default case leaves it
        // unused.
        Bundle bundle = new Bundle();
        switch (type) {
            case 1:
                bundle.putString("top_tab_name", context.getString(R.string.tab_home));
                HomeFragment homeFragment = new HomeFragment();
                homeFragment.setArguments(bundle);
                return homeFragment;
            case 2:
                bundle.putString("top_tab_name", context.getString(R.string.tab_forum));
                return ForumFragment.newInstance(bundle);
            case 3:
                bundle.putString("top_tab_name", context.getString(R.string.tab_pai));
                return PaiCustomFragment.newInstance(bundle);
            case 4:
                bundle.putString("top_tab_name", context.getString(R.string.tab_chat));
                ChatFragment chatFragment = new ChatFragment();
                chatFragment.setArguments(bundle);
                return chatFragment;
            case 5:
                bundle.putString("top_tab_name", context.getString(R.string.tab_discovery));
                return DiscoveryFragment.newInstance(bundle);
            // Any unlisted type, 0 included, returns null, so callers must check the result before
            // using the fragment.
            default:
                return null;
        }
    }
}
