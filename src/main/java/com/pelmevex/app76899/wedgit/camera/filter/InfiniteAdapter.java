/*
 * Presents a finite list as Integer.MAX_VALUE items so a RecyclerView can scroll it endlessly.
 */
package com.pelmevex.app76899.wedgit.camera.filter;

import android.support.v7.widget.RecyclerView;

public abstract class InfiniteAdapter<E extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<E> {

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public void onBindViewHolder(E holder, int position) {

        // Maps any position onto the range 0 to realCount - 1; a real count of zero makes this
        // modulo throw.
        bindRealItem(holder, position % getRealItemCount(), position);
    }

    public abstract int getRealItemCount();

    public abstract void bindRealItem(E holder, int realPosition, int finalPosition);
}
