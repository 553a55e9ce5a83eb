/*
 * Holds the context and one listener, and each show builds a new support AlertDialog listing
 * RANGES. The chosen row's index goes to the listener, and the list dialog closes itself after the
 * pick.
 */
package com.pelmevex.app76899.wedgit;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Age range picker of the nearby filter: a list of the five ranges; picking one tells the
 * OnPickListener its position (0 any age, 1 18-23, 2 24-29, 3 30-34, 4 35 and over).
 */
public class NearbyPicker {

    public interface OnPickListener {
        void onPick(int value);
    }

    /**
     * The listener receives positions in this array, so reordering it changes the meaning of every
     * value it reports.
     */
    private static final String[] RANGES = {"不限", "18岁到23岁", "24岁到29岁", "30岁到34岁", "35岁以上"};

    private Context context;
    private OnPickListener onPickListener;

    public NearbyPicker(Context context) {
        this.context = context;
    }

    public void setOnPickListener(OnPickListener onPickListener) {
        this.onPickListener = onPickListener;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setItems(RANGES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a listener a pick only closes the dialog.
                        if (onPickListener != null) {
                            onPickListener.onPick(which);
                        }
                    }
                })
                .show();
    }
}
