/*
 * A HeaderFragment tab that shows a vertical list backed by NewFragmentAdapter. initData attaches
 * the layout manager and adapter to the bound recyclerView, which getScrollableView also hands to
 * the header logic. loadData, onVisible and onInvisible are empty, so nothing is fetched or
 * refreshed here, and the list shows only what the adapter supplies itself.
 */
package com.pelmevex.app76899.fragment.pai;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.HeaderFragment;
import com.pelmevex.app76899.fragment.pai.adapter.NewFragmentAdapter;

public class PaiCustomFragment_New extends HeaderFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private void initAdapter(){
        LinearLayoutManager layoutManager=new LinearLayoutManager
                (getActivity(),LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        NewFragmentAdapter adapter=new NewFragmentAdapter(context);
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
    public void onVisible() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_paicustom_new;
    }
}
