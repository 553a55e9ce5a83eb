/*
 * Reuses the 24-hour active tab and differs only in requestType, which the constructor sets to 2.
 */
package com.pelmevex.app76899.fragment.pai;

/**
 * Comment: 总活跃 (all-time active users, request type 2; listed like the 24-hour tab)
 */
public class PaiTotalActiveFragment extends Pai24hActiveFragment {

    public PaiTotalActiveFragment() {
        requestType = 2;
    }
}
