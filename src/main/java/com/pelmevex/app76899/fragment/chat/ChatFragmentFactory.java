package com.pelmevex.app76899.fragment.chat;

import com.pelmevex.app76899.base.BaseFragment;
import com.pelmevex.app76899.fragment.home.HomeHotFragment;

/**
 * Builds the page HomeHotActivity shows for the "today hot" chat notice: the hot list.
 */
public class ChatFragmentFactory {

    public static BaseFragment newInstance() {
        return new HomeHotFragment();
    }
}
