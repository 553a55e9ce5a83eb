/*
 * Stores the Context it is constructed with in a private field and offers no method that uses it.
 */
package com.pelmevex.app76899.fragment.adapter;

import android.content.Context;

/**
 * Helper of the home board rows (ForumHomePlateAdapter), made with the rows' context; the rows
 * call nothing on it yet.
 */
public class PlateHelper {

    private Context context;

    public PlateHelper(Context context) {
        this.context = context;
    }
}
