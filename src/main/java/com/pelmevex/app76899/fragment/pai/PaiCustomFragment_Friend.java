/*
 * A HeaderFragment tab that shows a vertical list backed by FriendFragmentAdapter. initData builds
 * the layout manager and adapter on the bound recyclerView, so binding must happen before it runs.
 * getScrollableView hands that same list to the header logic. loadData, onVisible and onInvisible
 * are empty, so the list shows only what the adapter supplies on its own.
 */
package com.pelmevex.app76899.fragment.pai;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.HeaderFragment;
import com.pelmevex.app76899.fragment.pai.adapter.FriendFragmentAdapter;

public class PaiCustomFragment_Friend extends HeaderFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private void initAdapter(){
        LinearLayoutManager layoutManager=new LinearLayoutManager
                (getActivity(),LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        FriendFragmentAdapter adapter=new FriendFragmentAdapter(context);
        recyclerView.setAdapter(adapter);
    }
    @Override
    protected void initData() {
        initAdapter();
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_paicustom_friend;
    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onInvisible() {

    }
}
